/*
 * Reports a yes/no outcome of a Unity Ads load, show or initialization.
 */
package com.pelvenor.spinthewheelgame.spinwinads;

public interface AdResultCallback {
    void onResult(boolean success);
}
