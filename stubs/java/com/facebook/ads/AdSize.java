// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

/** A banner size: its height in dp. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
