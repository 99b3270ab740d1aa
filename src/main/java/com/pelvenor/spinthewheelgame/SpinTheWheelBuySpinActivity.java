/*
 * Lets the user pick a spin count and buy that many spins, with the price, limit and on/off state
 * taken from the stored config. Subclasses change only the four hooks rateType, rate, enabledFlag
 * and title, which onCreate and the spinner listener call, so the hooks may rely on config being
 * parsed. A purchase goes out as a buy_spin request with code 1. onResponse stores the returned
 * remaining spins and star balance under the same cache keys that showBalance reads, so this
 * screen and others see the new values.
 */
package com.pelvenor.spinthewheelgame;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.SpinLabelArrayAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.ApiResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.UserSpinInfo;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import org.json.JSONObject;

/**
 * Buys spins for stars at the config's rate, up to the daily limit (the server enforces both).
 * The diamond screens are the same job at their own rate and rate_type.
 */
public class SpinTheWheelBuySpinActivity extends AppCompatActivity implements ResponseListener {
    AppConfig2 config;
    Spinner spinCountSpinner;
    TextView titleText, balanceText, spinsText, rateText, costText;
    Button buyButton;
    /**
     * Labels "1" up to the daily limit; the selected label is parsed back into selectedSpins.
     */
    String spinCounts[];
    /**
     * Starts at 1 to match the spinner's first label before any selection event arrives.
     */
    int selectedSpins = 1;

    /** The server's rate_type for this screen. */
    protected String rateType() {
        return "buy";
    }

    /** Stars per spin: the IN rate or the rate for other countries. */
    protected String rate() {
        // Any country code other than "IN" gets the out-of-country rate.
        return config.getCountry().getCode().equals("IN") ? config.getData().getBuySpinSpinCoinRate() : config.getData().getBuySpinSpinCoinRateOut();
    }

    /** "0" turns buying off. */
    protected String enabledFlag() {
        return config.getData().getBuySpinCoinFunctionality();
    }

    protected int title() {
        return R.string.buy_spin_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_buy_spin);
        config = new Gson().fromJson(AppUtils.getString(this, AppKeys.USER_DATA), AppConfig2.class);
        titleText = findViewById(R.id.tv_title);
        balanceText = findViewById(R.id.tv_balance);
        spinsText = findViewById(R.id.tv_spins);
        rateText = findViewById(R.id.tv_rate);
        costText = findViewById(R.id.tv_cost);
        spinCountSpinner = findViewById(R.id.spn_spin_count);
        buyButton = findViewById(R.id.btn_buy);
        titleText.setText(title());
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));

        // The daily limit sets the spinner's size: a limit of 5 yields the labels "1" to "5".
        int limit = Integer.parseInt(config.getData().getBuySpinPerDayLimit());
        spinCounts = new String[limit];
        for (int i = 0; i < limit; i++) {
            spinCounts[i] = "" + (i + 1);
        }
        spinCountSpinner.setAdapter(new SpinLabelArrayAdapter(this, spinCounts));
        spinCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpins = Integer.parseInt(spinCounts[position]);
                // Cost is the count times the per-spin rate: 3 spins at rate "20" show 60. rate()
                // is parsed again on every selection, so it must stay a whole-number string.
                costText.setText(getString(R.string.buy_spin_cost, selectedSpins * Integer.parseInt(rate())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rateText.setText(getString(R.string.buy_spin_rate, rate(), limit));
        // Set here as well because the listener may not have fired yet; at this point it shows 1 ×
        // rate, matching the first label.
        costText.setText(getString(R.string.buy_spin_cost, selectedSpins * Integer.parseInt(rate())));
        showBalance();

        // Only the exact string "0" disables buying. The rate line is then replaced by the off
        // message, while the click listener below is still attached to the disabled button.
        if (enabledFlag().equals("0")) {
            buyButton.setEnabled(false);
            rateText.setText(R.string.buy_spin_off);
        }
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // Only the count and rate_type are sent; the price is not part of the request.
                params.put("spins", selectedSpins);
                params.put("rate_type", rateType());
                try {
                    // The final 1 is the request code that onResponse checks for.
                    new ServerRequest(SpinTheWheelBuySpinActivity.this, SpinTheWheelBuySpinActivity.this).execute(true, ApiClient.getUrl("buy_spin", SpinTheWheelBuySpinActivity.this), params, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void showBalance() {
        // Prefers the values cached after a purchase and falls back to the totals in the stored
        // user config.
        balanceText.setText(getString(R.string.buy_spin_balance, AppUtils.getStringOrDefault(this, "tv_total_coin_balance", "" + config.getUser().getTotalCoins())));
        spinsText.setText(getString(R.string.buy_spin_spins, AppUtils.getStringOrDefault(this, "total_remaining", config.getUser().getTotalSpin())));
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                // On status 1 the "data" object holds the new remaining spins and coin balance.
                // They are cached before showBalance runs so that it reads the fresh values.
                UserSpinInfo info = new Gson().fromJson(response.optJSONObject("data").toString(), UserSpinInfo.class);
                AppUtils.putString(this, "total_remaining", info.getTotalRemaining());
                AppUtils.putString(this, "tv_total_coin_balance", info.getTotalCoinBalance());
                showBalance();
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_success), apiResponse.getMessage());
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only shows the alert on resume; the screen built in onCreate stays as it is.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
