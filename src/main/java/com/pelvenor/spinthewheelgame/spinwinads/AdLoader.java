/*
 * Builds and loads ads for screens: a Facebook rewarded video that reports whether it was watched
 * to the end, a Facebook interstitial for AdDisplayer to show (with an AppLovin interstitial
 * preloaded as a fallback), a Facebook native ad rendered into a given container, and a banner
 * from Facebook or AppLovin. Interstitial and banner choices come from the settings JSON stored in
 * preferences, which Gson parses into AppConfig2 on each such call. The static fields share the
 * reward flag, the current native ad and its inflated view, and the last adSetting read. While a
 * banner or native ad loads, the container shows a shimmering "Loading Ads..." placeholder, and
 * the success listener replaces it.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.shimmer.ShimmerHelper;
import com.pelvenor.spinthewheelgame.shimmer.ShimmerTextView;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AdLoader {
    /**
     * Overwritten by each loadInterstitialAd and loadBannerAd call, and null when no settings have
     * been saved.
     */
    private static AppConfig2 settings;
    /**
     * Copied from the settings by loadBannerAd, or set back to "0" when there are none.
     */
    static String adSetting = "0";

    /**
     * Returns the ad at once while it loads in the background. callback fires when the video is
     * closed, with true only if onRewardedVideoCompleted ran before the close.
     */
    public static RewardedVideoAd loadRewardedVideo(final Activity activity, final RewardResultCallback callback) {
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, AppUtils.rewardedAdId);

        // Reset here because the flag is static and shared. Without the reset, a completion left
        // over from an earlier video would grant this one's reward. Two rewarded videos in flight
        // at once would share the same flag.
        rewardCompleted = false;
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            // A load failure is not passed to callback.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression
            }

            @Override
            public void onRewardedVideoClosed() {
                // The rewarded video ad was closed; report whether it was watched to the end.
                callback.onRewardResult(rewardCompleted);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Called after the video has completed. You can reward
                // the user.
                rewardCompleted = true;
            }
        };

        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());


        return rewardedVideoAd;
    }

    /**
     * Static so that this method and the listener of the latest loadRewardedVideo call share it.
     * It becomes true once the current video has completed.
     */
    static boolean rewardCompleted;

    /**
     * Returns a loading Facebook interstitial when getFullFbFlag() is "1", and null otherwise. In
     * both cases the AppLovin interstitial is also preloaded when getFullApFlag() is "1", which
     * gives AdDisplayer its fallback. callback is tied to the Facebook ad being dismissed, not to
     * a failed load.
     */
    public static InterstitialAd loadInterstitialAd(final Activity activity, final AdFinishedCallback callback) {
        // With no stored settings Gson returns null, which takes the else branch and returns null
        // without loading anything.
        settings = new Gson().fromJson(AppUtils.getPrefString(activity, AppKeys.SETTINGS), AppConfig2.class);
        if (settings != null && settings.getData().getFullFbFlag().equals("1")) {
            InterstitialAd interstitialAd = new InterstitialAd(activity, AppUtils.fbInterstitialAdId);
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }


                // Dismissal is where AdDisplayer's Facebook branch hands control back to the
                // caller.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    callback.onFinished();

                }


            };

            // CacheFlag.VIDEO asks the SDK to cache video creatives as part of the load.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build());
            if (settings != null && settings.getData().getFullApFlag().equals("1")) {
                AppLovinInterstitialManager.loadInterstitial(activity);
            }
            return interstitialAd;
        } else {

            if (settings != null && settings.getData().getFullApFlag().equals("1")) {
                AppLovinInterstitialManager.loadInterstitial(activity);
            }
        }
        return null;
    }

    public static InterstitialAd fbInterstitialAd;
    /**
     * Holds the native ad from the latest loadNativeAd call, and its listener compares against it
     * to ignore loads from superseded requests.
     */
    public static NativeAd fbNativeAd;
    /**
     * The inflated native layout from the latest populateNativeAd call.
     */
    public static LinearLayout nativeAdContainer;

    /**
     * Rebuilds adContainer from scratch. It inflates ad_unified_fb inside a NativeAdLayout, fills
     * the views from the ad's metadata, and registers the tree for clicks and impressions. The
     * layout must provide every id looked up below, or the setText calls fail on null.
     */
    public static void populateNativeAd(final Activity activity, NativeAd nativeAd, LinearLayout adContainer) {
        // Unregistering first lets the same NativeAd be populated again into a new view tree.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        adContainer.removeAllViews();
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        adContainer.addView(nativeAdLayout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.ad_unified_fb, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clearing first stops repeated populates from stacking ad-options views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks. The media and icon views
        // are passed so the SDK renders the ad's image or video into them.
        nativeAd.registerViewForInteraction(
                nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


    }

    /**
     * Shows a 255 dp grey placeholder with shimmering text, then requests a new Facebook native ad
     * into the static fbNativeAd. When the ad loads, populateNativeAd replaces the placeholder. On
     * error nothing changes, so the placeholder keeps shimmering.
     */
    public static void loadNativeAd(final Activity activity, final LinearLayout adContainer) {
        adContainer.removeAllViews();
        // Changing the existing LayoutParams requires the container to have them already, and
        // requestLayout applies the new height.
        adContainer.getLayoutParams().height = (int) AppUtils.dpToPx(activity, 255);
        adContainer.postInvalidate();
        adContainer.requestLayout();
        adContainer.setBackgroundColor(Color.parseColor("#DCDBDB"));
        adContainer.setGravity(Gravity.BOTTOM);
        // Sized to the full 255 dp so the centred text sits in the middle of the placeholder.
        final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(activity, 255));

        final ShimmerTextView tv = new ShimmerTextView(activity);
        tv.setText("Loading Ads...");
        tv.setPadding(10, 0, 10, 0);
        tv.setTextSize(14);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(mParams);
        tv.setGravity(Gravity.CENTER);
        final ShimmerHelper shimmerHelper = new ShimmerHelper();
        shimmerHelper.start(tv);
        adContainer.addView(tv);

        // Instantiate a NativeAd object.
        fbNativeAd = new NativeAd(activity, AppUtils.nativeAdId);

// Create a NativeAdListener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                shimmerHelper.stop();
                adContainer.removeAllViews();
                // The identity check drops a load from an earlier request that a newer
                // loadNativeAd call has replaced. In that case the container stays empty, because
                // the placeholder was already removed above.
                if (fbNativeAd == null || fbNativeAd != ad) {

                } else {
                    populateNativeAd(activity, fbNativeAd, adContainer);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Plain alias for loadBannerAd.
     */
    public static void loadBanner(Activity activity, LinearLayout adContainer) {
        loadBannerAd(activity, adContainer);
    }

    /**
     * Chooses a banner from the stored settings. Missing settings, or any getBannerFlag() other
     * than "1", hide the container. With "1", getBannerType() "0" loads an AppLovin banner, and
     * any other type tries Facebook first and falls back to AppLovin on error. In every loading
     * branch a 60 dp shimmer placeholder shows until an ad arrives.
     */
    public static void loadBannerAd(final Activity activity, final LinearLayout adContainer) {
        settings = new Gson().fromJson(AppUtils.getPrefString(activity, AppKeys.SETTINGS), AppConfig2.class);
        if (settings != null && settings.getData().getBannerFlag().equals("0")) {
            adContainer.setVisibility(View.GONE);
        }
        // adSetting is refreshed here even when banners are turned off.
        if (settings != null) {
            adSetting = settings.getData().getAdSetting();
        } else {
            adSetting = "0";
        }
        if (settings != null && settings.getData().getBannerFlag().equals("1")) {
            if (settings != null && settings.getData().getBannerType().equals("0")) {
                adContainer.removeAllViews();
                // Same precondition as in loadNativeAd: the container must already have layout
                // params.
                adContainer.getLayoutParams().height = (int) AppUtils.dpToPx(activity, 60);
                adContainer.postInvalidate();
                adContainer.requestLayout();
                adContainer.setBackgroundColor(Color.parseColor("#DCDBDB"));
                adContainer.setGravity(Gravity.BOTTOM);
                final ShimmerTextView tv = new ShimmerTextView(activity);
                tv.setText("Loading Ads...");
                tv.setPadding(10, 0, 10, 0);
                tv.setTextSize(12);
                final RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(activity, 60));
                tv.setTextColor(Color.BLACK);
                tv.setLayoutParams(mParam);
                tv.setGravity(Gravity.CENTER);
                final ShimmerHelper shimmerHelper = new ShimmerHelper();
                shimmerHelper.start(tv);
                adContainer.addView(tv);
                // The banner view is added only in adReceived, replacing the placeholder. On
                // failure the placeholder keeps shimmering.
                final AppLovinAdView appLovinBanner = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
                appLovinBanner.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(final AppLovinAd ad) {
                        shimmerHelper.stop();
                        adContainer.removeAllViews();
                        adContainer.addView(appLovinBanner);
                    }

                    @Override
                    public void failedToReceiveAd(final int code) {
                    }
                });

                appLovinBanner.loadNextAd();
            } else {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = (int) AppUtils.dpToPx(activity, 60);

                adContainer.postInvalidate();
                adContainer.requestLayout();
                adContainer.setBackgroundColor(Color.parseColor("#DCDBDB"));
                adContainer.setGravity(Gravity.BOTTOM);

                final ShimmerTextView tv = new ShimmerTextView(activity);
                tv.setText("Loading Ads...");
                tv.setPadding(10, 0, 10, 0);
                tv.setTextSize(12);
                final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(activity, 60));
                tv.setTextColor(Color.BLACK);
                tv.setLayoutParams(mParams);
                tv.setGravity(Gravity.CENTER);
                final ShimmerHelper shimmerHelper = new ShimmerHelper();
                shimmerHelper.start(tv);
                adContainer.addView(tv);
                // BANNER_HEIGHT_50 fits inside the 60 dp container set above.
                final AdView fbBanner = new AdView(activity, AppUtils.fbBannerAdId, AdSize.BANNER_HEIGHT_50);
                AdListener listener = new AdListener() {


                    // A new AppLovin banner is requested into the same container, so the
                    // placeholder stays until that banner arrives. If it also fails, nothing more
                    // is tried.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to an AppLovin banner.
                        final AppLovinAdView appLovinBanner = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
                        appLovinBanner.setAdLoadListener(new AppLovinAdLoadListener() {
                            @Override
                            public void adReceived(final AppLovinAd ad) {
                                shimmerHelper.stop();
                                adContainer.removeAllViews();
                                adContainer.addView(appLovinBanner);
                            }

                            @Override
                            public void failedToReceiveAd(final int code) {
                            }
                        });

                        appLovinBanner.loadNextAd();
                    }

                    // Success swaps the placeholder for the Facebook banner view.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        shimmerHelper.stop();
                        adContainer.removeAllViews();
                        adContainer.addView(fbBanner);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }


                };
                fbBanner.loadAd(
                        fbBanner.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build());
            }
        } else {

            adContainer.setVisibility(View.GONE);
        }
    }

}
