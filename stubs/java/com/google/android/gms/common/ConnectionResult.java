// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.common;

/** Why a connection failed; this stand-in's client never fails to connect, so none is ever made. */
public final class ConnectionResult {
    /**
     * Nothing can create one here, and it holds no error code.
     */
    private ConnectionResult() {
    }
}
