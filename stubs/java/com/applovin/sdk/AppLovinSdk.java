// Stand-in for the AppLovin SDK (legacy, non-MAX API): not the real SDK. Every load fills at once with a blank
// ad (posted on the main thread); every show completes at once through the listeners the code gave.
package com.applovin.sdk;

import android.content.Context;

/** One SDK per application, holding its ad service. */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context application;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(Context application) {
        this.application = application;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
