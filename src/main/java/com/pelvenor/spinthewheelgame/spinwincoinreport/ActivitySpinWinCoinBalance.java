/*
 * Shows the star balance, read again on every resume so that a change made on another screen
 * appears on return. onCreate only finds the view and loads the banner, and onResume fills in the
 * text.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * The user's star balance: the cached balance, else the stored user's total.
 */
public class ActivitySpinWinCoinBalance extends AppCompatActivity {
    TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_win_coin_balance);
        // Only the view is looked up here; the text is set in onResume, which always follows
        // onCreate.
        balanceText = findViewById(R.id.tv_balance);
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            // Returning here skips balanceText, which is still null when onCreate returned before
            // setContentView.
            return;
        }
        // The config is parsed again on each resume rather than kept, so it reflects the latest
        // stored user data.
        AppConfig2 userData = new Gson().fromJson(AppUtils.getString(this, AppKeys.USER_DATA), AppConfig2.class);
        // The cached balance wins; the user's total from config shows only when nothing is cached.
        balanceText.setText(AppUtils.getStringOrDefault(this, "tv_total_coin_balance", "" + userData.getUser().getTotalCoins()));
    }
}
