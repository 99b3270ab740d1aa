/*
 * Shows a server-supplied leaderboard in a vertical list, with a banner ad below it. onCreate
 * first runs the root/VPN check and stops there if it reports true. Otherwise it builds the views,
 * sends one request under code 1 with this activity as the ResponseListener, and loads the ad.
 * onResponse refills leaderboardList in place and notifies the adapter. setupViews must therefore
 * run before the request, so the adapter already holds the same list.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.LeaderBoardAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxInfo;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxListResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GreenLeaderboardActivity extends AppCompatActivity implements ResponseListener {
    ApiClient apiClient;
    AppConfig2 appConfig;
    ImageView backButton;
    RecyclerView recyclerView;
    /**
     * The adapter is given this exact list, so it is only ever cleared and refilled and never
     * reassigned. A new list object would no longer be the one the adapter draws from.
     */
    List<BoxInfo> leaderboardList = new ArrayList<>();
    LeaderBoardAdapter adapter;

    /**
     * Sends an empty parameter set to the endpoint that ApiClient.decode returns. Any exception is
     * only printed, so the list simply stays empty.
     */
    private void fetchLeaderboard() {
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        try {
            request.execute(true,
                    ApiClient.decode(
                            "rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHlxs4V5HW/ztOq7s+QO3vxriAIa44k7Z30ojGXnI46QAyq18aAAJLpWUCs2C3Pnk04=",
                            GreenLeaderboardActivity.this),
                    params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }


        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The "2" argument is passed to the adapter as it stands.
        adapter = new LeaderBoardAdapter(this, leaderboardList, "2");
        recyclerView.setAdapter(adapter);
    }


    private void loadBannerAd() {
        LinearLayout bannerAdContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerAdContainer);
    }

    @Override
    public void onResponse(JSONObject object, int requestCode) {
        // Only request code 1 is handled; responses under any other code are ignored.
        if (requestCode == 1) {

            Gson gson = new Gson();
            BoxListResponse response = gson.fromJson(object.toString(), BoxListResponse.class);

            // A status of 1 replaces the whole list with the returned data. Any other status keeps
            // the current rows and shows the server's message in a long toast.
            if (response.getStatus() == 1) {
                leaderboardList.clear();
                leaderboardList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check reports true, the alert is shown and setup stops here. No layout, request
        // or ad load follows.
        if (AppUtils.isRootedOrVpn(GreenLeaderboardActivity.this)) {
            AppUtils.showAlert(GreenLeaderboardActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_green_leaderboard);
        apiClient = new ApiClient(this);
        appConfig = new Gson().fromJson(AppUtils.getPrefString(this, AppKeys.APP_CONFIG), AppConfig2.class);
        setupViews();
        fetchLeaderboard();
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home item closes the screen, but the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the check on every resume; this time it only shows the alert and does not stop
        // the activity.
        if (AppUtils.isRootedOrVpn(GreenLeaderboardActivity.this)) {
            AppUtils.showAlert(GreenLeaderboardActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
