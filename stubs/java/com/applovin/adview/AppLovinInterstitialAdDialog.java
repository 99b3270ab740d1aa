// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/** A full-screen ad: it loads as soon as it is made; show() displays and hides it at once. */
public interface AppLovinInterstitialAdDialog {
    void setAdLoadListener(AppLovinAdLoadListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    boolean isAdReadyToDisplay();

    void show();
}
