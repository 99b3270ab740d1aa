/*
 * Lists the coin options read from the stored config and shows the user's balance, publishing both
 * through static fields for the details screen. onCreate parses the config saved under
 * AppKeys.KEY_CONFIG to get a balance string for the adapter and the app token. loadCoinOptions
 * then parses that config again and builds the static coinList from its coin-in JSON. The balance
 * passed in the "balance" extra is shown and stored in the static userBalance, which
 * ActivitySpinWinCoinINDetails compares with an option's coin count. The history card opens
 * ActivitySpinWinCoinExpanceHistoryList.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.CoinExpenseAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.CoinItem;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivitySpinWinCoinINUser extends AppCompatActivity {

    ApiClient apiClient;
    ImageView backButton;
    RecyclerView recyclerView;
    ImageView cardHistory;
    LinearLayout llMain;
    CustomTextView ctNotAvailable, tvCoins;
    AppConfig2 config;
    CoinExpenseAdapter adapter;
    /**
     * Shared with ActivitySpinWinCoinINDetails, which reads options by position. Each
     * loadCoinOptions call replaces it with a new list, so positions refer to the latest load.
     */
    public static List<CoinItem> coinList = new ArrayList<>();
    /**
     * Balance string from the stored config, handed to CoinExpenseAdapter. It is separate from the
     * balance passed in the intent.
     */
    private String coins = "0";
    String balance = "0";
    /**
     * Parsed from the "balance" extra at the end of onCreate and read by the details screen for
     * its balance check.
     */
    public static Double userBalance = 0.0;

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        cardHistory = findViewById(R.id.card_history);
        llMain = findViewById(R.id.ll_main);
        ctNotAvailable = findViewById(R.id.ct_not_available);
        tvCoins = findViewById(R.id.tv_coins);
        // Lays the options out in a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        cardHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivitySpinWinCoinINUser.this, ActivitySpinWinCoinExpanceHistoryList.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each array element must hold integer gst, amount, bonus and coin values. A parse failure
     * ends the loop but keeps the items already added. For example, if the third of five elements
     * lacks "bonus", the list holds two items and the grid shows those two.
     */
    private void loadCoinOptions() {
        coinList = new ArrayList<>();
        Gson gson = new Gson();
        AppConfig2 storedConfig = gson.fromJson(AppUtils.getPrefString(this, AppKeys.KEY_CONFIG), AppConfig2.class);

        String coinInJson = storedConfig.getData().getCoinInJson();
        try {
            JSONArray coinsInArray = new JSONArray(coinInJson);
            for (int i = 0; i < coinsInArray.length(); i++) {
                CoinItem coinItem = new CoinItem();
                coinItem.setGst(coinsInArray.getJSONObject(i).getInt("gst"));
                coinItem.setAmount(coinsInArray.getJSONObject(i).getInt("amount"));
                coinItem.setBonus(coinsInArray.getJSONObject(i).getInt("bonus"));
                coinItem.setCoin(coinsInArray.getJSONObject(i).getInt("coin"));
                coinList.add(coinItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With an empty list no adapter is attached and the not-available text shows.
        if (coinList.size() > 0) {
            // Besides the list, the adapter gets the balance string from the config.
            adapter = new CoinExpenseAdapter(this, coinList, coins);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            ctNotAvailable.setVisibility(View.VISIBLE);
        }
    }

    private void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set, so only the error dialog appears.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_coin_expance_in_list);
        apiClient = new ApiClient(this);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initViews();
        loadBanner();

        Gson gson = new Gson();
        // The app token from the config is stored in the static AppUtils.appToken.
        config = gson.fromJson(AppUtils.getPrefString(this, AppKeys.KEY_CONFIG), AppConfig2.class);
        coins = config.getData().getBalance();
        AppUtils.appToken = config.getSettings().getToken();

        // The views are reset to visible before loadCoinOptions runs, because that method may then
        // show the not-available text. Doing this after it would hide that text again.
        recyclerView.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.VISIBLE);
        ctNotAvailable.setVisibility(View.GONE);

        loadCoinOptions();

        // The balance text from the intent is shown as given and parsed into userBalance; for
        // example, "250.5" becomes 250.5.
        balance = getIntent().getStringExtra("balance");
        tvCoins.setText("" + balance);
        userBalance = Double.parseDouble(balance);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check on each return to the foreground, but only shows the dialog.
        if (AppUtils.isDeviceCompromised(this)) {
            AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
