// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
