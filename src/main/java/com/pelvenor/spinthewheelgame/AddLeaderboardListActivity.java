/*
 * Routes a tap on either diamond button to that board's list or to the not-enough screen by
 * comparing the cached balance with a threshold. The stored user config is parsed once in onCreate
 * and captured by both click listeners. Each listener passes its board's minimum to open. open
 * takes the larger of that minimum and the user's required coins, and passes the balance on as an
 * extra in both cases.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinINUser;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinOutUser;
import com.pelvenor.spinthewheelgame.spinwincoinreport.NotEnoughStartsActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * The dashboard's request button: the two diamond leaderboards to add your name to. Blue Diamond
 * opens the coin-in list and Green Diamond the coin-out list when the balance reaches that
 * board's minimum (and at least the user's required coins); otherwise the not-enough-stars screen.
 */
public class AddLeaderboardListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_add_leaderboard_list);
        // Parsed once and shared by the listeners below; it is final so the anonymous classes can
        // capture it.
        final AppConfig2 config = new Gson().fromJson(AppUtils.getString(this, AppKeys.USER_DATA), AppConfig2.class);
        findViewById(R.id.btn_blue_diamond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ActivitySpinWinCoinINUser.class, config.getData().getMinBalInLeaderboard(), config);
            }
        });
        findViewById(R.id.btn_green_diamond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ActivitySpinWinCoinOutUser.class, config.getData().getMinBalOutLeaderboard(), config);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void open(Class<?> list, String boardMinimum, AppConfig2 config) {
        // The balance is the cached "tv_total_coin_balance" string, which the buy-spin screen
        // rewrites after each purchase; with nothing cached it counts as "0".
        String balance = AppUtils.getStringOrDefault(this, "tv_total_coin_balance", "0");
        // Example: a board minimum of "500" and required coins of "300" give 500, so a balance of
        // 450 opens the not-enough screen with min_bal "500". All three strings must hold whole
        // numbers, since parseInt throws otherwise.
        int minBalance = Math.max(Integer.parseInt(boardMinimum), Integer.parseInt(config.getUser().getRequiredCoins()));
        Intent i;
        if (Integer.parseInt(balance) >= minBalance) {
            i = new Intent(this, list);
        } else {
            i = new Intent(this, NotEnoughStartsActivity.class);
            i.putExtra("min_bal", "" + minBalance);
        }
        i.putExtra("balance", balance);
        startActivity(i);
    }
}
