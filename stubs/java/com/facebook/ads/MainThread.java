// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the listener calls on the main thread, as the SDK delivers them. */
final class MainThread {
    private MainThread() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
