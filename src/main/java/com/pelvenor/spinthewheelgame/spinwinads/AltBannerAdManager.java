/*
 * Passes straight through to AdLoader.loadBannerAd with the same activity and container, adding
 * nothing.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The banner the wheel screens show when their banner type is "1": AdLoader's banner.
 */
public class AltBannerAdManager {

    public static void loadBannerAd(Activity activity, LinearLayout adContainer) {
        AdLoader.loadBannerAd(activity, adContainer);
    }
}
