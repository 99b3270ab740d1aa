// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

/** A listener with every callback empty; the code overrides the ones it needs. */
public abstract class AbstractAdListener implements InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
