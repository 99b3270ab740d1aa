/*
 * Shows the details screen for one option from ActivitySpinWinCoinINUser's static coinList, chosen
 * by the "index" intent extra, and submits a request for it to the server. Tapping submit passes
 * the interstitial to AdDisplayer, with this activity as the AdFinishedCallback. onFinished then
 * compares the shared static userBalance with the option's coin cost and either sends the
 * encrypted request through ServerRequest or shows an alert. The request carries code 1, the same
 * code onResponse tests. If the device is rooted or on a VPN, onCreate and onResume show a dialog
 * instead.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomButton;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomEditText;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import org.json.JSONObject;

public class FKActivitySpinWinCoinINDetails extends AppCompatActivity implements ResponseListener, AdFinishedCallback
{
    ImageView backButton;
    /**
     * Position in ActivitySpinWinCoinINUser.coinList, read from the "index" extra; -1 when the
     * extra is missing.
     */
    int selectedIndex;
    CustomEditText stateEditText,cityEditText,mobileEditText,ffIdEditText;
    CustomTextView amountTextView,labelTextView;
    CustomButton submitButton;
    ApiClient apiClient;
    /**
     * Interstitial created in onCreate and handed to AdDisplayer when submit is tapped.
     */
    InterstitialAd interstitialAd;

    /**
     * Builds a ServerRequest that reports back to this activity, encrypts the fixed payload with
     * ApiClient.encrypt and executes it with request code 1. An exception from encryption or
     * execution is only printed, so the user sees no message.
     */
    private void sendCoinRequest() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(FKActivitySpinWinCoinINDetails.this, FKActivitySpinWinCoinINDetails.this);

        try {
            String encodedData = ApiClient.encrypt(getRequestData(), FKActivitySpinWinCoinINDetails.this);

            serverRequest.execute(true, encodedData, params, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this,adContainer);
    }

    private void loadInterstitialAd() {
        interstitialAd = AdLoader.loadInterstitialAd(this,this);
    }

    public void checkStarsAndSubmit(){
        // selectedIndex must be a valid position in coinList here. getCoin() is turned into text
        // and parsed, so it must read as a number. With userBalance 500 and a coin value of 300,
        // 500 >= 300.0 sends the request; with a balance of 200, only the alert is shown.
        if (ActivitySpinWinCoinINUser.userBalance>=Double.parseDouble(ActivitySpinWinCoinINUser.coinList.get(selectedIndex).getCoin()+""))
        {
            sendCoinRequest();
        }else
        {
            AppUtils.showAlert(FKActivitySpinWinCoinINDetails.this,"Alert", "You don't have enough star to make this request. Play and collect stars first");
        }
    }
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Handles only responses to the request sent with code 1; any other code is ignored.
        if (requestCode == 1) {
            AppUtils.showAlert(FKActivitySpinWinCoinINDetails.this, getResources().getString(R.string.msg_alert), "Facing server error, Try after some time..");
        }
    }

    @Override
    public void onFinished() {
        checkStarsAndSubmit();
    }

    public String getRequestData() {
        // Fixed payload that sendCoinRequest encrypts before sending.
        return "rzjEC/+uhNAREBlE+SrJW82zJ+rSyM9VaPtbbyEY8tzMgx3JgqRV/Qeq0SeeqsOBkuQ3HgW7K6r9QLbXhreIsqjCemEx175Xz31iNvfZTGo=";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or an active VPN only the dialog is shown: no layout is set and no
        // listeners or ads are set up.
        if (AppUtils.isRootedOrVpn(FKActivitySpinWinCoinINDetails.this)) {
            AppUtils.showDialog(FKActivitySpinWinCoinINDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_the_wheel_coin_expance_in_details);
            apiClient = new ApiClient(this);

            backButton = findViewById(R.id.iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            selectedIndex = getIntent().getIntExtra("index",-1);
            // After the process was killed the list's static options are gone: back to the list, which reads them again.
            if (selectedIndex >= ActivitySpinWinCoinINUser.coinList.size()) {
                finish();
                return;
            }
            stateEditText = findViewById(R.id.et_state);
            ffIdEditText = findViewById(R.id.et_ff_id);
            amountTextView = findViewById(R.id.ct_amount);
            labelTextView = findViewById(R.id.ct_lable);
            cityEditText = findViewById(R.id.et_city);
            mobileEditText = findViewById(R.id.et_mobile);
            submitButton = findViewById(R.id.btn_submit);

            loadBannerAd();
            loadInterstitialAd();
            labelTextView.setText("Add your email to integrate Blue Diamond leaderboard with your profile");
            // The mobile field is reused here as a plain-text email field.
            mobileEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mobileEditText.setHint("Email");
            if (selectedIndex!=-1)
            {
                amountTextView.setText(ActivitySpinWinCoinINUser.coinList.get(selectedIndex).getAmount()+"");
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDisplayer.showInterstitial(interstitialAd,FKActivitySpinWinCoinINDetails.this,FKActivitySpinWinCoinINDetails.this);
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (AppUtils.isRootedOrVpn(FKActivitySpinWinCoinINDetails.this))
        {
            AppUtils.showDialog(FKActivitySpinWinCoinINDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
