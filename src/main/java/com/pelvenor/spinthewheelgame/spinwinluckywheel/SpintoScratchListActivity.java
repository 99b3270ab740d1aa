/*
 * Lists scratch cards for the spin-to-scratch feature, caching the card data in saved preferences
 * between visits. Every onResume rebuilds the list from the cached JSON. If no card is still
 * clickable, it resets the watch state to 0 and asks the server for fresh state. onResponse stores
 * the server's watch state, wait value or new card array, and for state 1 reloads the list through
 * the same cache path.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxWaitResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinBox;
import com.pelvenor.spinthewheelgame.spinwindataadapter.ScratchCardAdapter;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpintoScratchListActivity extends AppCompatActivity
        implements ResponseListener {
    RecyclerView recyclerView;
    ImageView backButton;
    ApiClient apiClient;
    AppConfig2 appConfig;
    /**
     * Static and public, so one list is shared by every instance and outlives this activity.
     * loadBoxesFromStorage clears and refills it in place rather than replacing it.
     */
    public static List<SpinBox> scratchBoxes = new ArrayList<>();
    ScratchCardAdapter boxAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showWarningDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            // Returning here leaves the layout unset and recyclerView null.
            return;
        }
        setContentView(R.layout.activity_scratch_list);
        apiClient = new ApiClient(this);
        Gson gson = new Gson();
        appConfig = gson.fromJson(AppUtils.getSavedString(this, AppKeys.APP_CONFIG), AppConfig2.class);
        setupViews();
        loadBanner();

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
    }

    private void loadBanner() {
        LinearLayout adContainerView = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, adContainerView);
    }

    /**
     * Asks the server for the current box state. Request code 1 must match the check in
     * onResponse, and a failure to start the request is only logged.
     */
    public void fetchBoxData() {

        RequestParams params = new RequestParams();
        params.put(AppKeys.USER_TOKEN, AppUtils.getUserToken());
        ServerRequest request = new ServerRequest(this, this);
        params.put(AppKeys.USER_TOKEN, AppUtils.getUserToken());
        try {
            request.execute(true, ApiClient.decode("rzjEC/+uhNAREBlE+SrJWwA0/IIDCQzSLYDoa3yfcHOXc0AfEx/uZv5+0BAyXTkY0HaZKWWVqqXUZgTHjTcY1LbJMxxtdmcNXHej4eouBUw=", this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            Gson gson = new Gson();
            BoxWaitResponse boxStatus = gson.fromJson(response.toString(), BoxWaitResponse.class);
            if (boxStatus.getStatus() == 1) {
                // State 0 means there are no cards to show. A positive wait value is saved
                // together with the current time, so the wait can later be measured from that
                // moment.
                if (boxStatus.getIsBoxWatch() == 0) {
                    AppUtils.saveInt(this, "is_box_watch", 0);
                    if (boxStatus.getMinWait() > 0) {
                        AppUtils.saveInt(this, "spin_to_scratch_wait", boxStatus.getMinWait());
                        AppUtils.saveString(this, "spin_to_scratch_save_time", AppUtils.getCurrentTime());

                    }
                }
                // State 1 caches the raw box_data array as a string, then rebuilds the list from
                // that cache rather than from the parsed response object.
                if (boxStatus.getIsBoxWatch() == 1) {
                    AppUtils.saveString(this, "user_box_id", "" + boxStatus.getUserBoxId());
                    try {
                        JSONObject jObject = new JSONObject(response.toString());
                        AppUtils.saveString(this, "box_data", "" + jObject.getJSONArray("box_data").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppUtils.saveInt(this, "is_box_watch", 1);
                    loadBoxesFromStorage();
                }
                // State 2 is only recorded; the list is left as it was.
                if (boxStatus.getIsBoxWatch() == 2) {
                    AppUtils.saveInt(this, "is_box_watch", 2);

                }
            } else {
                // A non-1 status shows the server's message and changes no saved state.
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), boxStatus.getMessage());
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the list from the cached JSON. With nothing cached, the sentinel default causes an
     * early return that leaves the list and adapter unchanged. A malformed entry stops parsing but
     * keeps the cards read so far. Each call creates a new adapter with the "1" argument.
     */
    void loadBoxesFromStorage() {
        String box_data = AppUtils.getSavedStringOrDefault(this, "box_data", "Not stored yet");
        if (box_data.equals("Not stored yet")) {
            return;
        }
        scratchBoxes.clear();
        try {
            JSONArray jsonArray = new JSONArray(box_data);
            for (int i = 0; i < jsonArray.length(); i++) {
                SpinBox box = new SpinBox();
                box.setBoxCoin(jsonArray.getJSONObject(i).getString("box_coin"));
                box.setBoxNo(jsonArray.getJSONObject(i).getInt("box_no"));
                box.setClickable(jsonArray.getJSONObject(i).getInt("clickable"));
                scratchBoxes.add(box);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boxAdapter = new ScratchCardAdapter(this, scratchBoxes, "1");
        recyclerView.setAdapter(boxAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showWarningDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            // This return also skips the list load and the fetch. In the same case onCreate
            // stopped before binding recyclerView.
            return;
        }

        loadBoxesFromStorage();
        Boolean isFreeBoxAvailable = false;
        // One card with clickable 1 is enough to use the cached list and send no request. For
        // example, cards with clickable 0, 0, 1 skip the fetch.
        for (int i = 0; i < scratchBoxes.size(); i++) {
            if (scratchBoxes.get(i).getClickable() == 1) {
                isFreeBoxAvailable = true;
                break;
            } else {
                continue;
            }
        }
        if (isFreeBoxAvailable) {
            AppUtils.saveInt(this, "is_box_watch", 1);

        } else {
            // With an empty cache or all cards used, the state is reset to 0 before fetching.
            // onResponse then overwrites it with the server's value.
            AppUtils.saveInt(this, "is_box_watch", 0);
            fetchBoxData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
