// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

/** What to cache before onAdLoaded; a blank ad has nothing to cache. */
public enum CacheFlag {
    VIDEO
}
