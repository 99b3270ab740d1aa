// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.content.Context;

/**
 * A blank rewarded video. loadAd fills it; show() plays it to the end at once: the listener gets
 * onRewardedVideoCompleted then onRewardedVideoClosed, on the main thread. A shown ad is used up
 * until it is loaded again; loadAd() without a config loads again for the last listener given.
 */
public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    /**
     * Never fails here; the real SDK can call onError instead of onAdLoaded.
     */
    public void loadAd() {
        loaded = false;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns false, and calls nothing, when no loaded ad is waiting. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        // The real video plays in its own activity and calls onLoggingImpression, which this stub
        // never calls; onRewardedVideoCompleted comes only if it is watched to the end.
        loaded = false;
        final RewardedVideoAdListener shownTo = listener;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (shownTo != null) {
                    shownTo.onRewardedVideoCompleted();
                    shownTo.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
