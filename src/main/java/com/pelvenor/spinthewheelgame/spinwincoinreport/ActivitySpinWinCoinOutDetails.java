/*
 * Shows one coin-out option and sends a payout request with the user's email. The option is looked
 * up by the "index" extra in the static coinList of ActivitySpinWinCoinOutUser, and that class's
 * static userBalance decides whether the request may be sent. Pressing submit shows an
 * interstitial, and its onFinished callback runs validateAndSubmit, which checks the balance and
 * the email. If both pass, submitRequest sends the form through ServerRequest as request code 1,
 * and onResponse handles the reply.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySpinWinCoinOutDetails extends AppCompatActivity implements ResponseListener, AdFinishedCallback {
    ImageView backButton;
    CustomTextView ctPayUsd, tvPayCoins;
    ApiClient apiClient;
    CustomEditText etEmail, etFfId;
    CustomButton btnSubmit;
    InterstitialAd interstitialAd;

    /**
     * Filled from intent extras in onCreate. The labels and the request take their values from
     * coinList instead.
     */
    String amount, unpaidCoin, coin;
    /**
     * Position of the chosen option in ActivitySpinWinCoinOutUser.coinList, or -1 when the extra
     * is absent.
     */
    int index;

    /**
     * Sends coin and amount as the option's integer values, ff_id exactly as typed and the email
     * trimmed. The request runs as code 1 so onResponse can match the reply.
     */
    private void submitRequest() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put("coin", ActivitySpinWinCoinOutUser.coinList.get(index).getCoin());
        params.put("ff_id", etFfId.getText().toString());
        params.put("amount", ActivitySpinWinCoinOutUser.coinList.get(index).getAmount());
        params.put("email", etEmail.getText().toString().trim());
        // Failures from building the URL or sending are only logged, with no alert to the user.
        try {
            serverRequest.execute(true, ApiClient.buildUrl(getEncryptionKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed string that submitRequest passes to ApiClient.buildUrl.
     */
    public String getEncryptionKey() {
        return "rzjEC/+uhNAREBlE+SrJW72MAylMZBibdHsz83NRCs7UgnQXbp+XUgAwtrgN8pEjpF14B+f1Zfev3Vws78FxJL8tS+rERJ51lR8u85nxbfE=";
    }

    private void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerContainer);
    }

    /**
     * The returned ad is kept for the submit button. This activity is the callback, so onFinished
     * follows the ad.
     */
    private void loadInterstitial() {
        interstitialAd = AdLoader.loadInterstitialAd(this, this);
    }

    /**
     * Checks the balance first. For example, with userBalance 1000 and an option coin of 1200,
     * 1000 >= 1200.0 fails and the not-enough-stars alert shows without checking the email.
     * Otherwise the trimmed email must be non-empty and pass AppUtils.isValidEmail.
     */
    public void validateAndSubmit() {
        if (ActivitySpinWinCoinOutUser.userBalance >= Double.parseDouble(ActivitySpinWinCoinOutUser.coinList.get(index).getCoin() + "")) {
            if (AppUtils.isEmpty(etEmail) || !AppUtils.isValidEmail(etEmail.getText().toString().trim())) {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), "Please enter valid email address");
            } else {
                submitRequest();
            }
        } else {
            AppUtils.showAlert(this, "Alert", "You don't have enough star to make this request. Play and collect stars first");
        }
    }

    @Override
    public void onResponse(JSONObject jsonResponse, int requestCode) {
        if (requestCode == 1) {
            try {
                if (jsonResponse.getInt("status") == 1) {
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_success), jsonResponse.getString("msg"));
                    etEmail.setText("");
                } else {
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), jsonResponse.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinished() {
        validateAndSubmit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set, leaving every view field null and only the error
        // dialog on screen.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_coin_expance_out_details);
        apiClient = new ApiClient(this);

        // An index of -1 passes the size check below, so the screen still opens, and a toast
        // appears in place of the labels.
        index = getIntent().getIntExtra("index", -1);
        // After the process was killed the list's static options are gone: back to the list, which reads them again.
        if (index >= ActivitySpinWinCoinOutUser.coinList.size()) {
            finish();
            return;
        }

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadBanner();
        loadInterstitial();

        amount = getIntent().getStringExtra("amount");
        unpaidCoin = getIntent().getStringExtra("unpaidcoin");
        coin = getIntent().getStringExtra("coin");

        ctPayUsd = findViewById(R.id.ct_pay_usd);
        tvPayCoins = findViewById(R.id.tv_paycoins);
        etEmail = findViewById(R.id.et_email);
        etFfId = findViewById(R.id.et_ff_id);
        btnSubmit = findViewById(R.id.btn_submit);

        // Fills the amount and coin labels from the option. Without an index a short toast appears
        // and the labels keep their layout text.
        if (index != -1) {
            ctPayUsd.setText(ActivitySpinWinCoinOutUser.coinList.get(index).getAmount() + "");
            tvPayCoins.setText(ActivitySpinWinCoinOutUser.coinList.get(index).getCoin() + "");
        } else {
            Toast.makeText(getApplicationContext(), "Please check letter this screen", Toast.LENGTH_SHORT).show();
        }

        // Tapping submit starts the ad; the request waits for onFinished.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDisplayer.showInterstitial(interstitialAd, ActivitySpinWinCoinOutDetails.this, ActivitySpinWinCoinOutDetails.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the compromise check on each return to the foreground, but only shows the
        // dialog.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
