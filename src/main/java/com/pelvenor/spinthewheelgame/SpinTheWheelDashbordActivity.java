/*
 * Shows the signed-in player's dashboard, built from the user profile cached in preferences as
 * JSON, and sends each icon to another screen. onCreate checks the device, starts an async fetch
 * that refills ExitActivity's shared static app list, and builds an auto-managed Google sign-in
 * client. It then decodes the cached profile with Gson, binds views, copies ad unit ids into
 * AppUtils statics, and fills in name, refer code and picture. Logout runs in this order:
 * confirmation dialog, server request tagged 1, onResponse, then Google sign-out, wiping of stored
 * session values and a restart at the login screen. userData must be decoded before bindViews
 * runs, because bindViews reads the show-help setting.
 */
package com.pelvenor.spinthewheelgame;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.moreapps.AdApp;
import com.pelvenor.spinthewheelgame.moreapps.ExitActivity;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinBalance;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.MainLeaderBoardActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.ApiResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinuserfaq.ActivityGameHelp;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.CircleTransform;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseListener so ServerRequest can hand the logout reply back here,
 * OnConnectionFailedListener because enableAutoManage needs one, and AdFinishedCallback, whose
 * onFinished is empty.
 */
public class SpinTheWheelDashbordActivity extends AppCompatActivity implements ResponseListener, GoogleApiClient.OnConnectionFailedListener, AdFinishedCallback {
    ImageView profileImage, playButton, accountButton, requestButton, helpButton, logoutButton, alertButton, friendsButton, rankingButton, invitesButton, rateUsButton, suggestionButton;
    ApiClient apiClient;
    AppConfig2 userData;
    TextView nameText, referCodeText;
    private GoogleApiClient googleApiClient;
    LinearLayout accountLayout;
    /**
     * Spin counts are parsed from the settings in onCreate; coinBalance and requiredCoins get
     * values only when the request icon is tapped.
     */
    int maxSpins = 0, spinsUsed = 0, coinBalance = 0, requiredCoins = 0;
    /**
     * Keeps "0" until onCreate replaces it with the settings reward text.
     */
    String rewardText = "0";
    /**
     * Each status helper compares the cached user's status string with one code, ignoring case,
     * and relies on userData having been loaded in onCreate.
     */
    private boolean hasStatusOne() {
        return userData.getUser().getStatus().equalsIgnoreCase("1");
    }

    private boolean hasStatusTwo() {
        return userData.getUser().getStatus().equalsIgnoreCase("2");
    }

    private boolean hasStatusZero() {
        return userData.getUser().getStatus().equalsIgnoreCase("0");
    }

    /**
     * Asks for confirmation first. Only "Yes" sends the logout request, tagged with request code
     * 1, which onResponse matches. If decoding or sending throws, the error is only printed and
     * the user stays signed in.
     */
    public void showLogoutDialog() {
        // Built before the dialog so the Yes handler can capture them; params stays empty, so the
        // logout call carries no extra fields.
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        new AlertDialog.Builder(this)
                .setTitle("Logout ?")
                .setMessage("Are you sure to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The fixed string from getEncodedLogoutRequest goes through
                            // ApiClient.decode with this activity as context, and ServerRequest
                            // was built with this activity as listener.
                            serverRequest.execute(true, ApiClient.decode(getEncodedLogoutRequest(), SpinTheWheelDashbordActivity.this), params, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Fetches the cross-promotion list for this package with an async GET. When the reply has
     * status 1, the shared ExitActivity.adApps list is cleared and refilled. Any other status, or
     * a network failure, leaves the previous contents. A JSON error after the clear leaves only
     * the rows added before it.
     */
    public void loadAdsApps() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = getString(R.string.more_apps_url) + "apis/getAdsApps/"+getPackageName();
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                super.onFailure(statusCode, headers, e, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        ExitActivity.adApps.clear();
                        // org.json's getString turns a nested array into its JSON text, so
                        // ads_data parses the same whether the server sends an array or a string
                        // that holds one.
                        JSONArray data = new JSONArray(response.getString("ads_data"));
                        for (int a = 0; a < data.length(); a++) {
                            JSONObject row = data.getJSONObject(a);
                            // Each row becomes one AdApp built from its JSON object, and rows are
                            // added in server order.
                            AdApp app = new AdApp(row);
                            ExitActivity.adApps.add(app);
                        }
                    }
                } catch (Exception w) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * The result of sign-out is ignored. Local session data is cleared in onResponse whether or
     * not the Google sign-out succeeds.
     */
    public void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            public void onResult(Status status) {
            }
        });
    }

    /**
     * Looks up the dashboard views and wires the icons that only open another screen; icons tied
     * to profile values are wired in onCreate. It has to run after userData is decoded, because it
     * reads the show-help setting.
     */
    public void bindViews() {
        nameText = findViewById(R.id.tv_name);
        referCodeText = findViewById(R.id.tv_referelcode);
        profileImage = findViewById(R.id.iv_profile);
        playButton = findViewById(R.id.imgv_play);
        accountButton = findViewById(R.id.imgv_account);
        requestButton = findViewById(R.id.imgv_request);
        helpButton = findViewById(R.id.imgv_help);
        logoutButton = findViewById(R.id.imgv_logout);
        alertButton = findViewById(R.id.imgv_alert);
        suggestionButton = findViewById(R.id.imgv_suggestion);
        friendsButton = findViewById(R.id.imgv_friends);
        rankingButton = findViewById(R.id.imgv_ranking);
        invitesButton = findViewById(R.id.imgv_invites);
        rateUsButton = findViewById(R.id.imgv_rateus);

        // Only the exact string "0" hides help; "00", " 0" or any other value leaves the icon
        // visible.
        if (userData.getSettings().getShowHelp().equals("0")) {
            helpButton.setVisibility(View.GONE);
        } else {
            helpButton.setVisibility(View.VISIBLE);
        }
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinTheWheelDashbordActivity.this, SpinTheWheelNotificationActivity.class);
                startActivity(i);
            }
        });

        accountLayout = findViewById(R.id.account);

        friendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinTheWheelDashbordActivity.this, SpinTheWheelMyInvitesActivity.class);
                startActivity(i);
            }
        });
        rankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinTheWheelDashbordActivity.this, MainLeaderBoardActivity.class);
                startActivity(i);
            }
        });
        invitesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinTheWheelDashbordActivity.this, SpinTheWheelInviteAFriendActivity.class);
                startActivity(i);
            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme targets the store app. NO_HISTORY keeps the store page off
                // the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }

    /**
     * setCancelable(false) means back or an outside tap does not close the dialog; only OK does.
     */
    public void showAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                signOutGoogle();
                // The login flag, stored profile and token are each reset before clearPreferences
                // runs, so those three keys end up blank or false whatever clearPreferences
                // covers.
                AppUtils.putBoolean(this, AppKeys.IS_LOGGED_IN, false);
                AppUtils.putString(this, AppKeys.USER_DATA, "");
                AppUtils.putString(this, AppKeys.USER_TOKEN, "");
                AppUtils.clearPreferences(this);
                Intent loginIntent = new Intent(this, SpinTheWheelLoginActivity.class);
                // CLEAR_TOP with NEW_TASK removes screens stacked above an existing login
                // activity, and finish() drops this dashboard so back cannot return to it.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                finish();
            } else {
                AppUtils.showTitledAlert(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_main_dashbord);
        // Started before the rest of setup; its result arrives asynchronously and only touches
        // ExitActivity.adApps.
        loadAdsApps();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        apiClient = new ApiClient(this);
        // The profile is read from the USER_DATA preference. Gson returns null for an empty or
        // missing string, and the calls below assume a profile was stored.
        userData = new Gson().fromJson(AppUtils.getString(this, AppKeys.USER_DATA), AppConfig2.class);
        bindViews();
        // Caches the total coins under tv_total_coin_balance; the request icon reads this back
        // later, with "0" as the default.
        AppUtils.putString(this, "tv_total_coin_balance", "" + userData.getUser().getTotalCoins());
        // Ad unit ids from the settings overwrite the static fields in AppUtils each time the
        // dashboard is created.
        AppUtils.bannerAdId = userData.getSettings().getBannerAdId();
        AppUtils.interstitialAdId = userData.getSettings().getInterstitialAdId();
        AppUtils.fbBannerAdId = userData.getSettings().getFbBannerAdId();
        AppUtils.fbInterstitialAdId = userData.getSettings().getFbInterstitialAdId();
        AppUtils.nativeAdId = userData.getSettings().getNativeAdId();
        AppUtils.rewardedAdId = userData.getSettings().getRewardedAdId();
        if (userData != null) {
            // The settings hold spin counts as strings, so a non-numeric value makes parseInt
            // throw NumberFormatException.
            maxSpins = Integer.parseInt(userData.getSettings().getMaxSpins());
            spinsUsed = Integer.parseInt(userData.getSettings().getSpinsUsed());
            rewardText = userData.getSettings().getRewardText();
        } else {
            maxSpins = 0;
            spinsUsed = 0;
        }

        // The bundled default picture is used for an empty URL or for "#" with optional spaces
        // around it; anything else loads remotely. Both paths are cropped by CircleTransform.
        if (!userData.getUser().getProfileImage().equalsIgnoreCase("") && !userData.getUser().getProfileImage().trim().equalsIgnoreCase("#"))
            Picasso.with(this).load("" + userData.getUser().getProfileImage()).transform(new CircleTransform()).into(profileImage);
        else
            Picasso.with(this).load(R.drawable.spinthewheel_default_profile).transform(new CircleTransform()).into(profileImage);
        nameText.setText("" + userData.getUser().getName());
        referCodeText.setText("Refer Code: " + userData.getUser().getReferCode());
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinTheWheelDashbordActivity.this, ActivitySpinWinCoinBalance.class);
                startActivity(i);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpinTheWheelDashbordActivity.this, SpinTheWheelPlayActivity.class));
            }
        });

        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpinTheWheelDashbordActivity.this, ActivitySpinWinCoinBalance.class));
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached coin total (default "0") and the user's required coins as
                // integers before opening the next screen, so a non-numeric value throws.
                coinBalance = Integer.parseInt(AppUtils.getStringOrDefault(SpinTheWheelDashbordActivity.this, "tv_total_coin_balance", "0"));
                requiredCoins = Integer.parseInt(userData.getUser().getRequiredCoins());
                startActivity(new Intent(SpinTheWheelDashbordActivity.this, AddLeaderboardListActivity.class));
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpinTheWheelDashbordActivity.this, ActivityGameHelp.class));
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpinTheWheelDashbordActivity.this, SuggestionActivity.class));
            }
        });
    }

    /**
     * Required by enableAutoManage; a failed connection is not acted on, and logout still clears
     * local data in onResponse.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Returns a fixed encoded value; showLogoutDialog passes it through ApiClient.decode before
     * sending the request.
     */
    public String getEncodedLogoutRequest(){
        return "rzjEC/+uhNAREBlE+SrJWwbm4PYLE8grx+0mxfnMAiOsFmqhPI1shk0BWkW5p3bZ4dYzHN2Ecsj/HzpSeBTxTw==";
    }
}
