/*
 * Lets a user send a support query of 21 to 499 trimmed characters after an interstitial ad has
 * played, and opens the list of past queries. On create it builds nothing on a rooted or VPN
 * device and only shows an alert. Otherwise it wires the views, loads a banner and an
 * interstitial, and enables submit only when the cached coin balance is above 5000. Submitting
 * shows the interstitial, and the ad code's onFinished callback calls sendQuery, which posts the
 * query through ServerRequest with request code 1. A successful reply lowers the cached balance by
 * 50 and clears the input.
 */
package com.pelvenor.spinthewheelgame.spinwinuserfaq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.ResponseModel;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import org.json.JSONObject;

public class ActivityGameHelp extends AppCompatActivity implements ResponseListener, AdFinishedCallback {
    /**
     * Parsed from preferences in onCreate. The balance check uses its coin balance, and onResponse
     * uses its total coin balance, when no cached balance has been stored.
     */
    AppConfig2 userData;
    ApiClient apiClient;
    ImageView backButton;
    TextView alertText,problemText;
    EditText queryInput;
    Button submitButton;
    CustomTextView historyButton;
    /**
     * Set by loadInterstitial and passed to showInterstitial. This activity is the finish
     * callback, so the query is sent from onFinished.
     */
    InterstitialAd interstitialAd;

    // Encrypted request URL, decrypted before use.
    public String getCipherKey() {
        // Decrypted by ApiClient.decrypt each time sendQuery runs.
        return "rzjEC/+uhNAREBlE+SrJW425cdbT5Putn6GK5BXYzxleBD+PpjP2gA/bbQY/Xo18vDBQ8Qw39HEuOsW5XdaqQw==";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this branch no layout is set and no view or field is initialised; only the alert
        // appears.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showRootVpnAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }
        else {
            setContentView(R.layout.activity_spin_the_wheel_user_help);
            apiClient = new ApiClient(this);
            backButton = findViewById(R.id.iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
            // Must be parsed before the balance check below, which falls back to its value.
            userData = new Gson().fromJson(AppUtils.getPreference(this, AppKeys.USER_DATA), AppConfig2.class);

            initViews();

            loadBanner();
            loadInterstitial();

            // Sending a query is only allowed above this balance: the cached one the charge below
            // lowers (the stored user data's until a game or a query changes it).
            if (Integer.parseInt(AppUtils.getPreferenceOrDefault(this,"tv_total_coin_balance",userData.getUser().getCoinBalance()))> 5000){
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.stw_bg_my_balance);
                alertText.setVisibility(View.GONE);
            }else{
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.stw_play_bg_grey);
                alertText.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initViews(){
        problemText = findViewById(R.id.tv_my_problem);
        alertText = findViewById(R.id.txt_alert);
        queryInput=findViewById(R.id.et_query);
        submitButton=findViewById(R.id.btn_submit);
        historyButton=findViewById(R.id.btn_show_history);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is read twice and must be 21 to 499 characters long. For
                // example, 20 characters after trimming shows the error dialog, while 21 shows the
                // ad.
                if (queryInput.getText().toString().trim().length()>20&&queryInput.getText().toString().trim().length()<500){
                    // The query is sent once the interstitial has finished.
                    AdDisplayer.showInterstitial(interstitialAd, ActivityGameHelp.this, ActivityGameHelp.this);
                }else{
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(ActivityGameHelp.this,SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Oops...").setContentText("Please enter your message between 20 to 500 character long");
                    sweetAlertDialog.show();
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityGameHelp.this, ActivityGetHelpHistory.class);
                startActivity(intent);
            }
        });
    }

    private void loadBanner(){
        LinearLayout bannerContainer=findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this,bannerContainer);
    }

    private void loadInterstitial(){
        interstitialAd=AdLoader.loadInterstitialAd(this,this);
    }

    private void sendQuery() {
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        // Read when the ad finishes, not when submit was pressed, so it sends the field's current
        // trimmed text.
        params.put(AppKeys.QUERY_TEXT, queryInput.getText().toString().trim());
        try {
            // Request code 1 selects the branch in onResponse. If decrypting or sending throws,
            // the error is only printed, so nothing is sent and no dialog appears.
            request.execute(true, ApiClient.decrypt(getCipherKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            ResponseModel reply = new Gson().fromJson(response.toString(), ResponseModel.class);
            if (reply.getStatus() == 1) {
                // Deducts 50 from the cached balance string, for example "6000" becomes "5950".
                // The submit button's state is not recomputed here; only onCreate sets it.
                AppUtils.setPreference(this,"tv_total_coin_balance", ""+(Integer.parseInt(AppUtils.getPreferenceOrDefault(this,"tv_total_coin_balance",userData.getUser().getTotalCoinBalance()))-50));
                AppUtils.showMessageDialog(this,this.getResources().getString(R.string.msg_success),reply.getMessage());
                queryInput.setText("");
            } else {
                AppUtils.showMessageDialog(this,this.getResources().getString(R.string.msg_oops),reply.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a VPN turned on after creation still raises the alert.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showRootVpnAlert(this,this.getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onFinished() {
        sendQuery();
    }

}
