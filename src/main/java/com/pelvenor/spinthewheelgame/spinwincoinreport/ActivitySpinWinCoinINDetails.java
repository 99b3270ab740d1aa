/*
 * Shows one coin option chosen on the list screen and sends the server a request for it. onCreate
 * reads the option's position from the "index" extra and looks it up in the static coinList of
 * ActivitySpinWinCoinINUser, whose static userBalance also feeds the balance check. Pressing
 * submit first shows an interstitial through AdDisplayer, and its onFinished callback runs
 * validateAndSubmit. That method checks the balance and the mobile field before submitRequest
 * sends the form through ServerRequest. The server's reply comes back in onResponse under request
 * code 1.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySpinWinCoinINDetails extends AppCompatActivity implements ResponseListener, AdFinishedCallback {
    ImageView backButton;
    CustomTextView ctAmount;
    CustomEditText etMobile, etState, etCity, etFfId;
    ApiClient apiClient;
    CustomButton btnSubmit;
    InterstitialAd interstitialAd;

    /**
     * Position of the chosen option in ActivitySpinWinCoinINUser.coinList, or -1 when the intent
     * carries no "index" extra.
     */
    int index;

    /**
     * Builds the form from the selected option and the mobile and ff_id fields, then runs it as
     * request code 1 so that onResponse can match the reply. City and state are sent as the fixed
     * text "NILL", not as the contents of their fields. Numbers are turned into strings by
     * appending "".
     */
    private void submitRequest() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put("amount", ActivitySpinWinCoinINUser.coinList.get(index).getAmount() + "");
        params.put("city_name", "NILL");
        params.put("state_name", "NILL");
        params.put("mobile", etMobile.getText().toString().trim());
        params.put("ff_id", etFfId.getText().toString().trim());
        params.put("coin", ActivitySpinWinCoinINUser.coinList.get(index).getCoin() + "");
        // Exceptions from building the URL or starting the request are only logged, so the user
        // sees no alert in that case.
        try {
            serverRequest.execute(true, ApiClient.buildUrl(getEncryptionKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed string that submitRequest passes to ApiClient.buildUrl to get the request
     * URL.
     */
    public String getEncryptionKey() {
        return "rzjEC/+uhNAREBlE+SrJW82zJ+rSyM9VaPtbbyEY8tzMgx3JgqRV/Qeq0SeeqsOBkuQ3HgW7K6r9QLbXhreIsqjCemEx175Xz31iNvfZTGo=";
    }

    private void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerContainer);
    }

    /**
     * Keeps the returned ad so the submit button can pass it to AdDisplayer. This activity is
     * given as the callback, so onFinished runs after the ad.
     */
    private void loadInterstitial() {
        interstitialAd = AdLoader.loadInterstitialAd(this, this);
    }

    /**
     * Checks the balance before the input. For example, userBalance 500 against an option coin of
     * 300 gives 500 >= 300.0, and the mobile check follows; a coin of 600 gives the
     * not-enough-stars alert. Only an empty mobile field is rejected, and its format is not
     * checked.
     */
    public void validateAndSubmit() {
        if (ActivitySpinWinCoinINUser.userBalance >= Double.parseDouble(ActivitySpinWinCoinINUser.coinList.get(index).getCoin() + "")) {
            if (AppUtils.isEmpty(etMobile)) {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), "Please enter valid Mobile Number");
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
                    etMobile.setText("");
                    etState.setText("");
                    etCity.setText("");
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
        // On a compromised device only an error dialog is shown. Returning before setContentView
        // leaves every view field null.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_coin_expance_in_details);
        apiClient = new ApiClient(this);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        index = getIntent().getIntExtra("index", -1);
        // After the process was killed the list's static options are gone: back to the list, which reads them again.
        if (index >= ActivitySpinWinCoinINUser.coinList.size()) {
            finish();
            return;
        }
        etState = findViewById(R.id.et_state);
        etFfId = findViewById(R.id.et_ff_id);
        ctAmount = findViewById(R.id.ct_amount);
        etCity = findViewById(R.id.et_city);
        etMobile = findViewById(R.id.et_mobile);
        btnSubmit = findViewById(R.id.btn_submit);

        loadBanner();
        loadInterstitial();

        // The amount label is filled only when the intent carried an index.
        if (index != -1) {
            ctAmount.setText(ActivitySpinWinCoinINUser.coinList.get(index).getAmount() + "");
        }

        // The click does not submit directly; the request goes out from onFinished once the ad is
        // done.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDisplayer.showInterstitial(interstitialAd, ActivitySpinWinCoinINDetails.this, ActivitySpinWinCoinINDetails.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check each time the screen returns to the foreground, but here it
        // only shows the dialog and leaves the screen running.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
