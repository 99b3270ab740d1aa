// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.common.api;

/** A result that arrives later: the callback gets it on the main thread, once. */
public abstract class PendingResult<R extends Result> {
    /**
     * Only the callback form exists here; there is no await or cancel.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
