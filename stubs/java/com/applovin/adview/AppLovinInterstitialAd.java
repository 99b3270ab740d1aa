// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** Makes interstitial dialogs. */
public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    /**
     * The context argument is ignored here, unlike the real SDK, which uses it to show the ad.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog(sdk);
    }

    /**
     * Starts loading when made; the load listener set by the time the ad arrives gets adReceived.
     * show() on a ready ad uses it up and, on the main thread, tells the display listener set by
     * then adDisplayed and adHidden, once. show() with no ready ad does nothing.
     */
    private static final class Dialog implements AppLovinInterstitialAdDialog {
        private AppLovinAdLoadListener loadListener;
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAd readyAd;

        Dialog(AppLovinSdk sdk) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    readyAd = ad;
                    if (loadListener != null) {
                        loadListener.adReceived(ad);
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    if (loadListener != null) {
                        loadListener.failedToReceiveAd(errorCode);
                    }
                }
            });
        }

        @Override
        public void setAdLoadListener(AppLovinAdLoadListener listener) {
            loadListener = listener;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public boolean isAdReadyToDisplay() {
            return readyAd != null;
        }

        @Override
        public void show() {
            final AppLovinAd shown = readyAd;
            if (shown == null) {
                return;
            }
            readyAd = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (displayListener != null) {
                        displayListener.adDisplayed(shown);
                        displayListener.adHidden(shown);
                    }
                }
            });
        }
    }
}
