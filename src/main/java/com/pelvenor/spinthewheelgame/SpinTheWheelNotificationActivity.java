/*
 * Shows the server's notifications in a list. onCreate wires an empty list into
 * NotificationAdapter and then sends a notifications request with code 1. onResponse passes the
 * reply, that same list, the element type, the adapter and the empty-state text to
 * AppUtils.showListReply.
 */
package com.pelvenor.spinthewheelgame;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.NotificationAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.NotificationData;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The messages the server has for the user.
 */
public class SpinTheWheelNotificationActivity extends AppCompatActivity implements ResponseListener {
    RecyclerView recyclerView;
    TextView emptyText;
    /**
     * The one list object handed both to the adapter and to showListReply.
     */
    List<NotificationData> notifications = new ArrayList<>();
    NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_notification);
        emptyText = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(this, notifications);
        recyclerView.setAdapter(adapter);
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        try {
            // No parameters are sent; code 1 is the only request code onResponse handles.
            new ServerRequest(this, this).execute(true, ApiClient.getUrl("notifications", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            // The TypeToken subclass carries List<NotificationData> at runtime for Gson, since a
            // plain List.class would lose the element type.
            AppUtils.showListReply(this, response, notifications, new TypeToken<List<NotificationData>>() {}.getType(), adapter, emptyText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume this only alerts; the list already loaded stays on screen.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
