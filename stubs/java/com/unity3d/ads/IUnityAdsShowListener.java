// Stand-in for Unity Ads: not the real SDK. initialize completes, every load fills and every show completes
// (COMPLETED) at once, each reported once to the listener given, posted on the main thread.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
