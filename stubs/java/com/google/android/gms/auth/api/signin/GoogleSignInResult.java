// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.auth.api.signin;

/** A sign-in's outcome: the account, or none when the chooser was left without signing in. */
public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Success means only that an account is present; the real result also carries a Status.
     */
    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
