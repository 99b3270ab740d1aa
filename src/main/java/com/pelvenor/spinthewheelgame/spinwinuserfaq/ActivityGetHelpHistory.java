/*
 * Shows the user's past support queries in a scrolling list. onCreate sets the layout, binds a
 * ChatHelpAdapter to historyItems, posts a history request with request code 1 and loads a banner.
 * The reply refills the same list in place and tells the adapter. Unlike the query screen, the
 * layout is built even on a rooted or VPN device, because the check runs only in onResume.
 */
package com.pelvenor.spinthewheelgame.spinwinuserfaq;

import android.os.Bundle;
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
import com.pelvenor.spinthewheelgame.spinwindataadapter.ChatHelpAdapter;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.HistoryItem;
import com.pelvenor.spinthewheelgame.spinwinmodel.HistoryResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityGetHelpHistory extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    RecyclerView historyList;
    ApiClient apiClient;
    ImageView backButton;
    ChatHelpAdapter historyAdapter;
    /**
     * Handed to the adapter in setupList and afterwards only cleared and refilled, never
     * reassigned.
     */
    List<HistoryItem> historyItems = new ArrayList<>();

    // Encrypted request URL, decrypted before use.
    public String getCipherKey() {
        return "rzjEC/+uhNAREBlE+SrJW6iOSHeuYvZMZSdGKTaE25H0Z/aslwEZeIz4iZj3elzu2dVgXODeF+lBpm1IY1ecmQ==";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_the_wheel_get_help_history);
        apiClient = new ApiClient(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        setupList();
        // Runs after setupList, because onResponse calls notifyDataSetChanged on historyAdapter.
        loadHistory();
        loadBanner();
    }

    private void setupList(){
        historyList = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(mLayoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyAdapter = new ChatHelpAdapter(this, this.historyItems);
        historyList.setAdapter(historyAdapter);
    }

    private void loadHistory() {
        // No screen-specific parameters are added here; ServerRequest adds the user, device and
        // session fields.
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        try {
            // The history request uses code 1, which is the only code onResponse acts on.
            request.execute(true, ApiClient.decrypt(getCipherKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner(){
        LinearLayout bannerContainer=findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this,bannerContainer);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Parsed before the request code is checked, so every reply is converted to a
        // HistoryResponse.
        HistoryResponse historyResponse=new Gson().fromJson(response.toString(),HistoryResponse.class);
        if (requestCode == 1) {
            if (historyResponse.getStatus()==1) {
                // Clearing before addAll keeps repeated replies from doubling entries. When the
                // status is not 1, the list keeps its current items.
                historyItems.clear();
                historyItems.addAll(historyResponse.getHistory());
                historyAdapter.notifyDataSetChanged();
            }
            else{
                AppUtils.showMessageDialog(this,this.getResources().getString(R.string.msg_oops),historyResponse.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showRootVpnAlert(this,this.getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
