// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * A client for the APIs added to it. The stand-in's services are local, so the client is always
 * connected and OnConnectionFailedListener is never called.
 */
public final class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult);
    }

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /** The context the client was built with (the sign-in API starts its chooser from it). */
    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Both arguments are ignored, so nothing follows the activity's lifecycle, unlike the real
         * client, which connects and disconnects with it.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
