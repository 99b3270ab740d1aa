/*
 * Shows the names in the static adApps list and opens the store page of the tapped app. An Exit
 * button appears only when the launching intent sets is_exit to true.
 */
package com.pelvenor.spinthewheelgame.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-apps list (filled by the dashboard); tapping an app opens its store page. With the
 * "is_exit" extra an Exit button leaves the app.
 */
public class ExitActivity extends AppCompatActivity {
    /**
     * Static and shared: whatever fills it before this activity starts decides the rows, since
     * this screen only reads it.
     */
    public static List<AdApp> adApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_exit);
        // Names are copied in list order, so a row's position is the same index into adApps that
        // the click handler uses.
        List<String> names = new ArrayList<>();
        for (AdApp app : adApps) {
            names.add(app.appName);
        }
        ListView appsList = findViewById(R.id.lv_apps);
        appsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adApps is read at tap time, so its order must match the names copied when the
                // screen was built.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adApps.get(position).packageName)));
            }
        });
        Button exitButton = findViewById(R.id.btn_exit);
        // Without the extra the default is false, and the button is GONE so it takes no space.
        exitButton.setVisibility(getIntent().getBooleanExtra("is_exit", false) ? View.VISIBLE : View.GONE);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the task, so the
                // app is left instead of going back.
                finishAffinity();
            }
        });
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
