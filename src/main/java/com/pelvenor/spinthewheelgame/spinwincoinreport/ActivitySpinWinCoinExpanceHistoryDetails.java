/*
 * Fills a detail screen for one withdrawal request, picked by index from the static historyList of
 * ActivitySpinWinCoinExpanceHistoryList. The index arrives as an int extra that defaults to 0, and
 * an out-of-range index closes the screen at once. Codes in the request are turned into labels
 * before display.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.WithdrawRequest;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * One coin in/out request, the row tapped in the history list (its position under extraKey).
 */
public class ActivitySpinWinCoinExpanceHistoryDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_win_coin_expance_history_details);
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        // After the process was killed the list's static requests are gone: back to the list, which loads them again.
        if (getIntent().getIntExtra(AppKeys.extraKey, 0) >= ActivitySpinWinCoinExpanceHistoryList.historyList.size()) {
            // The check runs before the get below, so an index equal to the size, including 0 on
            // an empty list, never reaches it.
            finish();
            return;
        }
        // The same extra is read again, and with no extra the first row is shown. Payment type "1"
        // shows as Blue Diamond and any other value as Green Diamond; status "0" is Pending, "1"
        // Approved and anything else Rejected.
        WithdrawRequest request = ActivitySpinWinCoinExpanceHistoryList.historyList.get(getIntent().getIntExtra(AppKeys.extraKey, 0));
        ((TextView) findViewById(R.id.tv_type)).setText(request.getPaymentType().equals("1") ? "Blue Diamond" : "Green Diamond");
        ((TextView) findViewById(R.id.tv_amount)).setText("Amount: " + request.getAmount());
        ((TextView) findViewById(R.id.tv_status)).setText(request.getIsStatus().equals("0") ? "Pending" : request.getIsStatus().equals("1") ? "Approved" : "Rejected");
        ((TextView) findViewById(R.id.tv_date)).setText("Date: " + AppUtils.formatValue(request.getTodayDate()));
        ((TextView) findViewById(R.id.tv_email)).setText("Email: " + request.getEmail());
        ((TextView) findViewById(R.id.tv_mobile)).setText("Mobile: " + request.getMobile());
        ((TextView) findViewById(R.id.tv_remarks)).setText("Remarks: " + request.getRemarks());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            // On resume this only alerts; the details already shown stay.
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
