package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinINUser;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinOutUser;
import com.pelvenor.spinthewheelgame.spinwincoinreport.NotEnoughStartsActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * The dashboard's request button: with enough stars (the config's minimum for the user's country,
 * and at least the user's required coins) it opens the coin-in list (IN users) or the coin-out
 * list; otherwise the not-enough-stars screen. It shows nothing itself.
 */
public class AddLeaderboardListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        AppConfig2 config = new Gson().fromJson(AppUtils.getString(this, AppKeys.USER_DATA), AppConfig2.class);
        boolean inUser = config.getCountry().getCode().equals("IN");
        String balance = AppUtils.getStringOrDefault(this, "tv_total_coin_balance", "0");
        int minBalance = Math.max(Integer.parseInt(inUser ? config.getData().getMinBalInLeaderboard() : config.getData().getMinBalOutLeaderboard()),
                Integer.parseInt(config.getUser().getRequiredCoins()));
        Intent i;
        if (Integer.parseInt(balance) >= minBalance) {
            i = new Intent(this, inUser ? ActivitySpinWinCoinINUser.class : ActivitySpinWinCoinOutUser.class);
        } else {
            i = new Intent(this, NotEnoughStartsActivity.class);
            i.putExtra("min_bal", "" + minBalance);
        }
        i.putExtra("balance", balance);
        startActivity(i);
        finish();
    }
}
