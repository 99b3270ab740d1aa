/*
 * Lists the user's invites from the server and links to the invite screen. onCreate wires an empty
 * list into InvitesAdapter and then sends a my_invites request with code 1. onResponse hands the
 * reply to AppUtils.showListReply together with the element type, the adapter, the empty-state
 * text and the same list object the adapter was built on.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.InvitesAdapter;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinInviteAndGetCoinActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.InviteItem;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The friends who joined with the user's refer code, and the way to invite more.
 */
public class SpinTheWheelMyInvitesActivity extends AppCompatActivity implements ResponseListener {
    RecyclerView recyclerView;
    TextView emptyText;
    /**
     * The single list object given both to the adapter and to showListReply.
     */
    List<InviteItem> invites = new ArrayList<>();
    InvitesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_my_invites);
        emptyText = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitesAdapter(this, invites);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the invite screen on top of this one, so Back returns to the list.
                startActivity(new Intent(SpinTheWheelMyInvitesActivity.this, SpinWinInviteAndGetCoinActivity.class));
            }
        });
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        try {
            // Empty params mean the request carries no fields of its own; request code 1 is what
            // onResponse matches.
            new ServerRequest(this, this).execute(true, ApiClient.getUrl("my_invites", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            // The anonymous TypeToken subclass keeps the generic List<InviteItem> type at runtime,
            // so Gson can parse the reply into that element type.
            AppUtils.showListReply(this, response, invites, new TypeToken<List<InviteItem>>() {}.getType(), adapter, emptyText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            // Repeated on every resume, only showing the alert without returning.
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
