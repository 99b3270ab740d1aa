/*
 * Holds AppLovin interstitial state in static fields shared across the process. When the saved
 * settings enable it, loadInterstitial requests an interstitial into loadedAd and creates the
 * dialog that AdDisplayer later checks and shows. Both fields stay null until loadInterstitial has
 * run with the flag on, so callers null-check the getters.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

public class AppLovinInterstitialManager {

    static AppLovinInterstitialAdDialog interstitialDialog;
    static AppLovinAd loadedAd;

    public static AppLovinInterstitialAdDialog getInterstitialDialog() {
        return interstitialDialog;
    }

    public static void loadInterstitial(final Activity activity) {
        // Load an ad
        AppConfig2 settings = new Gson().fromJson(AppUtils.getPrefString(activity, AppKeys.SETTINGS), AppConfig2.class);
        // Settings are read again from preferences on each call. With none stored, Gson returns
        // null and nothing loads.
        if (settings != null && settings.getData().getFullApFlag().equals("1")) {
            AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    // Stored for getLoadedAd, while a failed request leaves the previous value in
                    // place.
                    loadedAd = ad;
                }

                @Override
                public void failedToReceiveAd(final int code) {
                }
            });


            // Each call replaces the previous dialog with a fresh one bound to this activity.
            interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
            interstitialDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    System.out.println("Ad load success");
                }

                @Override
                public void failedToReceiveAd(final int code) {
                    System.out.println("Ad load success" + code);
                }
            });


        }
    }

    /**
     * The activity argument is not read: this returns whatever adReceived last stored, or null.
     */
    public static AppLovinAd getLoadedAd(Activity activity) {
        return loadedAd;
    }
}
