/*
 * Shows a leaderboard list fetched from the server in a RecyclerView, with a banner ad below it.
 * onCreate first checks for root or VPN and, if found, only shows an alert and builds no views.
 * Otherwise it lays out the screen, builds the list and adapter, posts the request with code 1 and
 * loads the banner. The reply comes back through ResponseListener.onResponse, which refills the
 * list the adapter already holds. setupViews must run before requestLeaderboard so the adapter
 * exists when the reply arrives.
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
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlueLeaderbordActivity extends AppCompatActivity implements ResponseListener {
    RecyclerView recyclerView;
    ApiClient apiClient;
    ImageView backButton;
    AppConfig2 userData;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<BoxInfo> items = new ArrayList<>();
    LeaderBoardAdapter adapter;

    /**
     * Posts an empty parameter set to an endpoint obtained through ApiClient.decrypt. Any
     * exception while building or sending is only printed, so the list then stays empty.
     */
    private void requestLeaderboard() {
        RequestParams requestParams = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        try {
            request.execute(true, ApiClient.decrypt("rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHkDWjzNjgSyV++E15zhun8WNGIxNWsuEWvBb3BFeKYAq3agN034WAEfGUFUkv6rQd8=", this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LeaderBoardAdapter(this, items, "1");
        recyclerView.setAdapter(adapter);
    }
    private void loadBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBanner(this, bannerContainer);
    }
    @Override
    public void onResponse(JSONObject jsonResponse, int requestCode) {
        // Only code 1 is handled, matching the code passed in requestLeaderboard.
        if (requestCode == 1) {
            Gson gson = new Gson();
            BoxListResponse result = gson.fromJson(jsonResponse.toString(), BoxListResponse.class);
            // Status 1 means success. Any other status shows the server message in a long toast
            // and leaves the current rows untouched.
            if (result.getStatus() == 1) {
                items.clear();
                items.addAll(result.getData());
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootOrVpn(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            setContentView(R.layout.activity_blue_leaderbord);

            apiClient = new ApiClient(this);
            Gson gson = new Gson();
            userData = gson.fromJson(AppUtils.getPref(this, AppKeys.PREF_USER_DATA), AppConfig2.class);
            setupViews();
            requestLeaderboard();
            loadBannerAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the root or VPN check each time the screen returns to the foreground, not only
        // on creation.
        if (AppUtils.isRootOrVpn(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
