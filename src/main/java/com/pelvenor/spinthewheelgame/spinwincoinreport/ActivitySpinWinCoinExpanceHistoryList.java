/*
 * Shows the user's coin in/out request history in a vertical list. onCreate stops before building
 * any views when AppUtils.isRootedOrVpn reports true. Otherwise it binds a CoinHistoryAdapter to
 * the shared static historyList and sends one coin_history request tagged with code 1. The reply
 * comes back through onResponse, which hands the list, adapter and empty-state view to
 * AppUtils.showListReply to fill them.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.CoinHistoryAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.WithdrawRequest;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's coin in/out requests. historyList is static because the details screen reads a row
 * from it by position.
 */
public class ActivitySpinWinCoinExpanceHistoryList extends AppCompatActivity implements ResponseListener {
    public static List<WithdrawRequest> historyList = new ArrayList<>();
    RecyclerView recyclerView;
    TextView emptyText;
    CoinHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView, so the views, the adapter and the request are never
        // set up on such a device.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_win_coin_expance_history_list);
        emptyText = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Cleared before the adapter is bound because the static list outlives any one activity,
        // so rows from an earlier instance would otherwise show.
        historyList.clear();
        adapter = new CoinHistoryAdapter(this, historyList);
        recyclerView.setAdapter(adapter);
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        try {
            // The trailing 1 is the request code that onResponse matches. An exception while
            // building or sending is only printed, so the list stays as cleared above.
            new ServerRequest(this, this).execute(true, ApiClient.getUrl("coin_history", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only request code 1 is handled. The anonymous TypeToken subclass keeps the full generic
        // type List<WithdrawRequest> available at runtime for parsing.
        if (requestCode == 1) {
            AppUtils.showListReply(this, response, historyList, new TypeToken<List<WithdrawRequest>>() {}.getType(), adapter, emptyText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, but only an alert is shown here; a list that is already
        // built stays on screen.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
