// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A blank native ad. It has no link, so binding it to the code's views (and unbinding) leaves
 * those views as they are.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    /**
     * Adds no click handling; the real call makes the listed views open the ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
