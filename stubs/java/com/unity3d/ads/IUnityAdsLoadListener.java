// Stand-in for Unity Ads: not the real SDK. initialize completes, every load fills and every show completes
// (COMPLETED) at once, each reported once to the listener given, posted on the main thread.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
