/*
 * Shows the details screen for one option from ActivitySpinWinCoinOutUser's static coinList,
 * chosen by the "index" intent extra. It displays the option's amount and coin cost and asks for a
 * mobile number. Submitting passes the interstitial to AdDisplayer, with this activity as the
 * AdFinishedCallback. onFinished compares the shared static userBalance with the coin cost and
 * either sends the encrypted fixed payload through ServerRequest under request code 1 or shows an
 * alert; onResponse handles that same code. If the device is rooted or on a VPN, a dialog replaces
 * the screen, and the check repeats on every resume.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class FKActivitySpinWinCoinOutDetails extends AppCompatActivity implements ResponseListener, AdFinishedCallback {
    /**
     * Read from the "amount", "unpaidcoin" and "coin" intent extras in onCreate; each is null when
     * its extra is absent.
     */
    String amount,unpaidCoin,coin;
    CustomTextView usdTextView,paidCoinsTextView,labelTextView,label2TextView;
    CustomEditText mobileEditText,ffIdEditText;
    CustomButton submitButton;
    ApiClient apiClient;
    InterstitialAd interstitialAd;
    /**
     * Position in ActivitySpinWinCoinOutUser.coinList, read from the "index" extra; -1 when the
     * extra is missing.
     */
    int selectedIndex;

    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this,adContainer);
    }

    private void loadInterstitialAd() {
        interstitialAd = AdLoader.loadInterstitialAd(this,this);
    }

    public void checkStarsAndSubmit(){
        // selectedIndex must be a valid position here. With userBalance 120 and a coin value of
        // "150", 120 >= 150.0 is false, so the alert appears and nothing is sent. A coin value
        // that does not parse as a number throws NumberFormatException.
        if (ActivitySpinWinCoinOutUser.userBalance>=Double.parseDouble(ActivitySpinWinCoinOutUser.coinList.get(selectedIndex).getCoin()+""))
        {
            sendCoinRequest();
        }else
        {
            AppUtils.showAlert(FKActivitySpinWinCoinOutDetails.this,"Alert", "You don't have enough star to make this request. Play and collect stars first");
        }
    }

    /**
     * Encrypts the fixed payload and executes it with request code 1, which onResponse matches.
     * Exceptions are caught and only printed.
     */
    private void sendCoinRequest() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(FKActivitySpinWinCoinOutDetails.this, FKActivitySpinWinCoinOutDetails.this);

        try {
            String encodedData = ApiClient.encrypt(getRequestData(), FKActivitySpinWinCoinOutDetails.this);

            serverRequest.execute(true, encodedData, params, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Responses for any other request code get no action.
        if (requestCode == 1) {
            AppUtils.showAlert(FKActivitySpinWinCoinOutDetails.this, getResources().getString(R.string.msg_alert), "Facing server error, Try after some time..");
        }
    }

    public String getRequestData() {
        return "rzjEC/+uhNAREBlE+SrJW72MAylMZBibdHsz83NRCs7UgnQXbp+XUgAwtrgN8pEjpF14B+f1Zfev3Vws78FxJL8tS+rERJ51lR8u85nxbfE=";
    }

    @Override
    public void onFinished() {
        checkStarsAndSubmit();
    }

    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the device is rooted or on a VPN, setContentView and all setup are skipped, so
        // every view field stays null.
        if (AppUtils.isRootedOrVpn(FKActivitySpinWinCoinOutDetails.this)) {
            AppUtils.showDialog(FKActivitySpinWinCoinOutDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_the_wheel_coin_expance_out_details);
            apiClient = new ApiClient(this);

            selectedIndex = getIntent().getIntExtra("index",-1);
            // After the process was killed the list's static options are gone: back to the list, which reads them again.
            if (selectedIndex >= ActivitySpinWinCoinOutUser.coinList.size()) {
                finish();
                return;
            }
            backButton = findViewById(R.id.iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            loadBannerAd();
            loadInterstitialAd();
            amount = getIntent().getStringExtra("amount");
            unpaidCoin = getIntent().getStringExtra("unpaidcoin");
            coin = getIntent().getStringExtra("coin");

            usdTextView = findViewById(R.id.ct_pay_usd);
            paidCoinsTextView = findViewById(R.id.tv_paycoins);
            labelTextView = findViewById(R.id.ct_lable);
            label2TextView = findViewById(R.id.ct_lable2);
            // The view id is et_email, but the field is set up below as a phone-number input.
            mobileEditText = findViewById(R.id.et_email);
            ffIdEditText = findViewById(R.id.et_ff_id);
            submitButton = findViewById(R.id.btn_submit);

            mobileEditText.setHint("Mobile");
            labelTextView.setText("Enter your mobile number below");
            label2TextView.setText("Add your mobile number to integrate Green Diamond leaderboard with your profile");
            mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);

            if (selectedIndex!=-1)
            {
                usdTextView.setText(ActivitySpinWinCoinOutUser.coinList.get(selectedIndex).getAmount()+"");
                paidCoinsTextView.setText(ActivitySpinWinCoinOutUser.coinList.get(selectedIndex).getCoin()+"");
            } else {
                // Reached when the "index" extra was missing; the screen stays open with the
                // amount and coin views empty.
                Toast.makeText(getApplicationContext(), "Please check letter this screen",Toast.LENGTH_SHORT).show();
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDisplayer.showInterstitial(interstitialAd,FKActivitySpinWinCoinOutDetails.this,FKActivitySpinWinCoinOutDetails.this);
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Repeats the check each time the activity returns to the foreground, which catches a VPN
        // turned on after onCreate.
        if (AppUtils.isRootedOrVpn(FKActivitySpinWinCoinOutDetails.this))
        {
            AppUtils.showDialog(FKActivitySpinWinCoinOutDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
