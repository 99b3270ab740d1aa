/*
 * Shows whichever interstitial is ready, preferring the Facebook ad passed in over the AppLovin
 * dialog held by AppLovinInterstitialManager, after a three-second "Ads Loading" dialog that
 * cannot be cancelled. The callback tells the caller it may carry on. With no ready ad it runs at
 * once. For AppLovin it runs when the ad is hidden. For Facebook it is left to the listener that
 * AdLoader.loadInterstitialAd attached to the ad.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.InterstitialAd;

public class AdDisplayer {
    public static void showInterstitial(final InterstitialAd interstitialAd, final AdFinishedCallback callback, Activity activity) {
        System.out.println("Method AD");
        String fbReady, appLovinReady;
        // These two strings only feed the debug prints below, and the branches re-check the same
        // conditions directly.
        fbReady = interstitialAd != null && !interstitialAd.isAdInvalidated() && interstitialAd.isAdLoaded()
                ? "true" : "false";
        appLovinReady = AppLovinInterstitialManager.getInterstitialDialog() != null && AppLovinInterstitialManager.getInterstitialDialog().isAdReadyToDisplay()
                ? "true" : "false";
        System.out.println("Method AD====" + fbReady);
        System.out.println("Method AD====" + appLovinReady);
        // Facebook wins when both are ready, and isAdInvalidated keeps out an ad the SDK reports
        // as invalidated even though it loaded.
        if (interstitialAd != null && !interstitialAd.isAdInvalidated() && interstitialAd.isAdLoaded()) {
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "Ads Loading", "Please wait...", true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The ad is shown 3000 ms later on the main thread, right after the dialog is
            // dismissed. This branch never calls callback itself, so the caller hears of the close
            // through the onInterstitialDismissed listener set in loadInterstitialAd.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            }, 3000);
        } else if (AppLovinInterstitialManager.getInterstitialDialog() != null && AppLovinInterstitialManager.getInterstitialDialog().isAdReadyToDisplay()) {
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "Ads Loading", "Please wait...", true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    AppLovinInterstitialManager.getInterstitialDialog().show();
                    // adHidden hands control back to the caller, and adDisplayed needs no action.
                    AppLovinInterstitialManager.getInterstitialDialog().setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adHidden(AppLovinAd ad) {
                            callback.onFinished();
                        }

                        @Override
                        public void adDisplayed(AppLovinAd ad) {

                        }
                    });
                }
            }, 3000);
        }
        else {
            // Agar ad na load ho ya null ho toh instant finished callback
            callback.onFinished();
        }
    }
}
