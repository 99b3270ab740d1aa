package com.pelvenor.spinthewheelgame.spinwinads;

/**
 * true only when the rewarded video reached completion before it was closed.
 */
public interface RewardResultCallback {
    void onRewardResult(boolean success);
}
