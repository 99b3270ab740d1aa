// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The AdChoices corner of a native ad: a plain blank view (the blank ad has no choices). */
public class AdOptionsView extends LinearLayout {
    /**
     * Both ads are ignored; the real view shows the ad's AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
