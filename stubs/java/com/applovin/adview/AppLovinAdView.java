// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A banner: a plain blank view of the banner's height that the code adds to its layout. */
public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
        if (size.getHeight() > 0) {
            setMinimumHeight((int) (size.getHeight() * context.getResources().getDisplayMetrics().density));
        }
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** Fills at once; the listener set at delivery time gets adReceived. */
    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }
}
