// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for. The stand-in's chooser always asks for a name and an email. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        /**
         * The argument is ignored and requestEmail records nothing, unlike the real builder, which
         * keeps the requested scopes.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
