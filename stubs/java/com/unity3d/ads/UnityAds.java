// Stand-in for Unity Ads: not the real SDK. initialize completes, every load fills and every show completes
// (COMPLETED) at once, each reported once to the listener given, posted on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    /** The failure kinds the listeners name; this stand-in never fails, so it has none. */
    public enum UnityAdsInitializationError {
    }

    /**
     * These enums are empty here; in the real SDK each lists failure reasons such as
     * INTERNAL_ERROR.
     */
    public enum UnityAdsLoadError {
    }

    public enum UnityAdsShowError {
    }

    /** How a shown ad ended; here every show is watched to the end. */
    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    private UnityAds() {
    }

    /**
     * The context, game id and test mode are ignored, and no network is used.
     */
    public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    /**
     * This fills even before initialize or for an unknown placement, where the real SDK reports a
     * load failure.
     */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    /** Starts the ad and plays it to the end: onUnityAdsShowStart, then onUnityAdsShowComplete(COMPLETED). */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        // Nothing is displayed and the activity is unused, so onUnityAdsShowClick is never called.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsShowStart(placementId);
                    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
