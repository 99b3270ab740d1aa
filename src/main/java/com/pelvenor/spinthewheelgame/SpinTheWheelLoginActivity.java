/*
 * Decides at launch whether to skip sign-in, and otherwise runs Google Sign-In and hands the
 * account to registration. A stored logged-in flag together with non-empty stored user data sends
 * the user to the dashboard. Otherwise a GoogleApiClient is built with the email scope, and the
 * button starts the sign-in intent under RC_SIGN_IN. onActivityResult then passes the account's
 * name, email, id and ID token on as extras.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * The launcher. A signed-in user goes straight to the dashboard; anyone else signs in with Google
 * and goes on to the register screen with the account's details.
 */
public class SpinTheWheelLoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code that ties the sign-in intent to its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 101;
    private GoogleApiClient googleApiClient;
    Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        // Both conditions are needed: the flag alone, with empty user data, still shows the
        // sign-in screen.
        if (AppUtils.getBoolean(this, AppKeys.loggedInKey, false) && !AppUtils.getString(this, AppKeys.userDataKey).equals("")) {
            startActivity(new Intent(this, SpinTheWheelDashbordActivity.class));
            finish();
            // Returning here skips building the sign-in client for a user who goes straight on.
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_login);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        signInButton = findViewById(R.id.btn_google_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The null check covers a result intent that carries no sign-in result, before
            // isSuccess is read.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                Intent i = new Intent(this, SpinTheWheelRegisterActivity.class);
                i.putExtra(AppKeys.userName, account.getDisplayName());
                i.putExtra(AppKeys.emailKey, account.getEmail());
                i.putExtra(AppKeys.socialIdKey, account.getId());
                i.putExtra("id_token", account.getIdToken());
                // A new sign-in always starts with an empty refer code and zero spins.
                i.putExtra(AppKeys.referCodeKey, "");
                i.putExtra(AppKeys.spinsKey, 0);
                startActivity(i);
                // finish() removes the login screen, so Back from registration leaves the app
                // instead of returning here.
                finish();
            } else {
                // Any failed or cancelled sign-in only shows a toast and leaves the button ready
                // for another try.
                Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
