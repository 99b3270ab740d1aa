/*
 * Wraps the Unity Ads SDK for one instance. initialize or initializeWithPlacement starts the SDK
 * and stores a result callback, and onInitializationComplete then either preloads the stored
 * placement or reports success directly. Loads are ignored until initialized is true. The
 * one-argument loadAd reports through the stored callback, with this instance as its listener,
 * while the show methods and the two-argument loadAd take their own callbacks. Exceptions thrown
 * by callbacks are caught and dropped, so they do not propagate into the SDK.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsManager implements IUnityAdsInitializationListener, IUnityAdsLoadListener {
    /**
     * Set to true by onInitializationComplete, and gates both loadAd overloads.
     */
    boolean initialized = false;
    /**
     * Non-null means initialization is followed by a load of this placement instead of an
     * immediate success report.
     */
    private String placementId;
    private String gameId="YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Shared by initialization and by the load callbacks on this instance. Each initialize call
     * replaces it, so the latest caller receives the results.
     */
    AdResultCallback callback;

    public UnityAdsManager() {

    }

    /**
     * Results arrive through onUnityAdsAdLoaded or onUnityAdsFailedToLoad on this instance and go
     * to the stored callback. Before initialization the call is dropped with no callback at all.
     */
    public void loadAd(String placementId) {
        if (initialized) {
            UnityAds.load(placementId, this);
        }
    }

    /**
     * Same gate as above, but the outcome goes to resultCallback. If the SDK is not yet
     * initialized, resultCallback is never called, so callers waiting on it must allow for that.
     */
    public void loadAd(String placementId, final AdResultCallback resultCallback) {
        if (initialized) {
            UnityAds.load(placementId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    // Ad has loaded and can be shown.
                    try {

                        resultCallback.onResult(true);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    // Ad failed to load.
                    try {
                        resultCallback.onResult(false);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Reports true only when the completion state is COMPLETED. A failure to show, or any other
     * completion state, reports false. Start and click events are ignored.
     */
    public void showRewardedAd(Activity activity, String placementId, final AdResultCallback resultCallback) {
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                try {
                    resultCallback.onResult(false);
                } catch (Exception e) {
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                try {
                    if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                        resultCallback.onResult(true);
                    } else {
                        resultCallback.onResult(false);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Unlike showRewardedAd, both branches of the completion handler report true, so only a
     * failure to show reports false.
     */
    public void showAd(Activity activity, String placementId, final AdResultCallback resultCallback) {
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                try {

                    resultCallback.onResult(false);
                } catch (Exception e) {
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                try {
                    if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                        // User has watched the ad.

                        resultCallback.onResult(true);
                    } else {
                        resultCallback.onResult(true);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Clears any placement left by initializeWithPlacement, so that completion reports success
     * straight away.
     */
    public void initialize(Activity activity, final AdResultCallback resultCallback) {
        placementId = null;
        UnityAds.initialize(activity, gameId, testMode, this);
        callback = resultCallback;
    }

    /**
     * With a placement set, completion triggers loadAd(placementId), so the callback receives the
     * load result rather than the initialization result.
     */
    public void initializeWithPlacement(Activity activity, String placementId, final AdResultCallback resultCallback) {
        this.placementId = placementId;
        UnityAds.initialize(activity, gameId, testMode, this);
        callback = resultCallback;
    }

    /**
     * finishedCallback runs on a failure to show and on completion of any kind, so the caller
     * continues whether or not the ad played.
     */
    public void showInterstitialAd(Activity activity, String placementId, final AdFinishedCallback finishedCallback) {
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                finishedCallback.onFinished();
            }

            @Override

            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                finishedCallback.onFinished();
            }
        });

    }

    @Override
    public void onInitializationComplete() {
        // Initialization complete: load the pending placement, or report success.
        try {
            // The flag is set before loading because loadAd does nothing while it is false.
            initialized = true;
            if (placementId != null) {
                loadAd(placementId);
            } else {
                callback.onResult(true);
            }
        } catch (Exception e) {

        }

        System.out.println("Isunityadsload==isintilize==" + initialized);

    }

    public void reset() {
    }

    /**
     * Failure is only logged: initialized stays false and the stored callback is not called.
     */
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        System.out.println("Isunityadsload==isintilize==" + message);
    }

    /**
     * Receives the result of the one-argument loadAd, which registers this instance as its
     * listener.
     */
    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        System.out.println("onInitializationComplete====" + placementId);
        try {
            callback.onResult(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        try {
            callback.onResult(false);
        } catch (Exception e) {
        }

    }


}
