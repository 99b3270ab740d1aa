// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.SignInChooserActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/** Sign-in through the stand-in's account chooser (Auth.GoogleSignInApi is the one instance). */
public interface GoogleSignInApi {
    /** An Intent for the account chooser; start it for a result. */
    default Intent getSignInIntent(GoogleApiClient client) {
        // The client only supplies the context; here the local chooser opens instead of Google's
        // own account picker.
        return new Intent(client.getContext(), SignInChooserActivity.class);
    }

    /** The account from the chooser's result; no account when it was left without signing in. */
    default GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInChooserActivity.EXTRA_NAME);
        String email = data == null ? null : data.getStringExtra(SignInChooserActivity.EXTRA_EMAIL);
        if (name == null || email == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(name, email));
    }

    /** Always succeeds: the callback gets a success Status on the main thread. */
    default PendingResult<Status> signOut(GoogleApiClient client) {
        // The client argument is ignored and no account is cleared here, unlike the real API,
        // which reports the actual sign-out Status.
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Status> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Status(0));
                    }
                });
            }
        };
    }
}
