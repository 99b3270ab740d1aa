// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/**
 * A blank full-screen ad. loadAd fills it; show() "displays" and closes it at once: the listener
 * gets onInterstitialDisplayed then onInterstitialDismissed, on the main thread. A shown ad is
 * used up until it is loaded again.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Always fills; the real SDK fetches over the network and may call onError instead of
     * onAdLoaded.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** True once destroyed; a blank ad never expires. */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    /** Returns false, and calls nothing, when no loaded ad is waiting. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        // The real ad stays on screen in its own activity until the user closes it, and it calls
        // onLoggingImpression; here onLoggingImpression is never called.
        loaded = false;
        final InterstitialAdListener shownTo = listener;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (shownTo != null) {
                    shownTo.onInterstitialDisplayed(InterstitialAd.this);
                    shownTo.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
