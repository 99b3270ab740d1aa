/*
 * Signals that an ad flow has ended, whether an ad was shown or not.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

public interface AdFinishedCallback {
    void onFinished();
}
