/*
 * Fetches the leaderboard from the server and shows it in a vertical list above a banner ad.
 * onCreate sets up the list with an empty backing list, then sends a request with no parameters
 * under code 1. onResponse either replaces the list contents with the returned data and refreshes
 * the adapter, or shows the server message in a toast.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.LeaderBoardAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxListResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxInfo;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpinWinTopLeaderBoardActivity extends AppCompatActivity implements ResponseListener {

    // Encoded value, decoded by ApiClient before the request is sent
    public String getEncodedValue() {
        return "rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHnLTsn5a3PZsvEeVDgltxlsP3/RY6UrwLuL3w6U8zr23Q==";
    }

    RecyclerView recyclerView;
    AppConfig2 userInfo;
    ApiClient apiClient;
    ImageView backButton;
    LeaderBoardAdapter leaderAdapter;
    /**
     * This is the backing list handed to the adapter in initViews. onResponse refills this same
     * object rather than assigning a new list, so the adapter keeps reading the updated entries.
     */
    List<BoxInfo> leaderboardEntries = new ArrayList<>();

    /**
     * Request code 1 ties the reply to onResponse. A thrown exception is only printed, which
     * leaves the list empty with no message.
     */
    private void requestLeaderboard() {
        RequestParams requestParams = new RequestParams();
        ServerRequest mServerRequest = new ServerRequest(SpinWinTopLeaderBoardActivity.this, SpinWinTopLeaderBoardActivity.this);
        try {
            mServerRequest.execute(true, ApiClient.decode(getEncodedValue(), this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SpinWinTopLeaderBoardActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        leaderAdapter = new LeaderBoardAdapter(SpinWinTopLeaderBoardActivity.this, leaderboardEntries, "3");
        recyclerView.setAdapter(leaderAdapter);
    }

    private void loadBannerAd() {
        LinearLayout bannerAdLayout = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerAdLayout);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            BoxListResponse moduleResponse = new Gson().fromJson(response.toString(), BoxListResponse.class);
            // On status 1 the old entries are cleared before the new ones are added, so a repeated
            // response replaces the list rather than appending to it.
            if (moduleResponse.getStatus() == 1) {
                leaderboardEntries.clear();
                leaderboardEntries.addAll(moduleResponse.getData());
                leaderAdapter.notifyDataSetChanged();
            } else {
                // A failure leaves the current entries in place and shows the server message as a
                // long toast.
                Toast.makeText(SpinWinTopLeaderBoardActivity.this, moduleResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or under a VPN, the alert is shown and onCreate returns before the
        // layout, the list or the request is set up.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_top_user_leader_board);
        apiClient = new ApiClient(this);
        userInfo = new Gson().fromJson(AppUtils.getStringPref(SpinWinTopLeaderBoardActivity.this, AppKeys.APP_CONFIG), AppConfig2.class);
        // initViews must run before requestLeaderboard because onResponse notifies leaderAdapter,
        // which initViews creates.
        initViews();
        requestLeaderboard();
        loadBannerAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only warns, and the screen keeps running.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
