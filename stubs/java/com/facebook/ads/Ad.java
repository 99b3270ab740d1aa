// Stand-in for Facebook Audience Network: not the real SDK. Every load fills at once with a blank ad
// (onAdLoaded posted on the main thread); every show completes at once through the listener the code gave.
package com.facebook.ads;

/** What the listeners are handed: the ad that loaded, showed or failed. */
public interface Ad {
}
