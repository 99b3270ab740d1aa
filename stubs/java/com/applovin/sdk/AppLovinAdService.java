// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads: every load fills with a blank ad of the asked size, delivered on the main thread. */
public class AppLovinAdService {
    AppLovinAdService() {
    }

    /**
     * Never fails here; the real SDK loads over the network and can call failedToReceiveAd.
     */
    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adReceived(new BlankAd(size));
                }
            }
        });
    }
}
