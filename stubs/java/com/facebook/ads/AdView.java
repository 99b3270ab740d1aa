// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: a plain blank view of the banner's height that the code adds to its layout. */
public class AdView extends View implements Ad {
    private boolean destroyed;

    /**
     * The placement id is ignored and nothing is drawn; the real AdView fills with the ad it
     * fetches for that id.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Always fills, on the main thread; the real SDK requests over the network and may call
     * onError instead of onAdLoaded.
     */
    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.listener;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
