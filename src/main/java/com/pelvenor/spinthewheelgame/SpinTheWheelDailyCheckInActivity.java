/*
 * Shows a nine-day check-in grid: it loads each day's coin amount and state from the server, draws
 * the grid, and lets the user claim an open day after an interstitial ad finishes. Both server
 * calls report to the same onResponse callback, told apart by request code 1 (list) and 2 (claim).
 * A tap stores its slot in pendingIndex, the ad's onFinished callback passes it to claimDay, and
 * claimDay sets selectedIndex and pendingCoins so the claim reply can mark that slot claimed and
 * add the coins to the locally stored balance. The banner area shows either an ad-network banner
 * or a randomly chosen house-ad image, depending on the stored app config.
 */
package com.pelvenor.spinthewheelgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.WheelSlot;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener to receive both server replies, and AdFinishedCallback so that
 * closing an ad can start a claim.
 */
public class SpinTheWheelDailyCheckInActivity extends Activity implements ResponseListener, AdFinishedCallback {

    LinearLayout mainLayout, bannerContainer, dayLayout1, dayLayout2, dayLayout3, dayLayout4, dayLayout5, dayLayout6, dayLayout7, dayLayout8, dayLayout9;
    RelativeLayout bannerAdsLayout;
    ApiClient apiClient;
    AppConfig2 config;

    /**
     * Holds the parsed rows in server order, so row t drives slot t of the view arrays below. The
     * grid is only drawn when there are exactly nine rows.
     */
    ArrayList<WheelSlot> days = new ArrayList<>();

    ImageView bg1, smallBg1, adsImage, bg2, bg3, bg4, bg5, bg6, bg7, bg8, bg9;
    CustomTextView coinText1, coinText2, coinText3, coinText4, coinText5, coinText6, coinText7, coinText8, coinText9;

    ImageView backButton, smallBg2, smallBg3, smallBg4, smallBg5, smallBg6, smallBg7, smallBg8, smallBg9;

    /**
     * bindViews fills these arrays so that index t in each one refers to the views of the same
     * day. Valid indices are 0 to 8.
     */
    CustomTextView coinTexts[] = new CustomTextView[9];
    LinearLayout dayLayouts[] = new LinearLayout[9];
    ImageView dayImages[] = new ImageView[9];
    ImageView dayStatusImages[] = new ImageView[9];


    /**
     * claimDay sets selectedIndex and pendingCoins, and the claim reply reads them. The tap
     * listeners set pendingIndex, and onFinished reads it.
     */
    int pendingCoins = 0, selectedIndex = 0, pendingIndex = 0;
    InterstitialAd interstitialAd;

    private void showBannerAd() {
        AdLoader.loadBannerAd(this, bannerContainer);
    }

    /**
     * Sends an empty parameter set to the list URL with request code 1, and the reply is handled
     * in onResponse. Any exception from decoding the URL or executing the request is printed and
     * swallowed, so the grid keeps its layout defaults.
     */
    public void fetchCheckInStatus() {

        RequestParams rp = new RequestParams();

        ServerRequest req = new ServerRequest(this, this);

        try {
            req.execute(true, ApiClient.decodeUrl(getListUrl(), this), rp, 1);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void claimDay(int position) {

        selectedIndex = position;

        // A claim needs the full nine-day list. If the list is missing or short, or the position
        // is 9 or above, the user sees an alert and no request is sent.
        if (days == null || days.size() != 9 || position >= 9) {

            AppUtils.showAlert(this, "Sorry", "Please try after some time");
            return;

        }

        WheelSlot wheelSlot = days.get(position);

        RequestParams rp = new RequestParams();
        rp.put("coin", wheelSlot.getCoin() + "");
        rp.put("day", wheelSlot.getDay() + "");


        // Parses the slot's coin string to an int, e.g. "50" gives 50. The claim reply adds this
        // to the stored balance only on success.
        pendingCoins = Integer.parseInt(wheelSlot.getCoin() + "");

        ServerRequest req = new ServerRequest(this, this);

        try {
            // Request code 2 sends the reply to the claim branch of onResponse.
            req.execute(true, ApiClient.decodeUrl(getClaimUrl(), this), rp, 2);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Must run after setContentView and before the listeners are registered or updateDayViews
     * runs, since both use these fields and arrays.
     */
    public void bindViews() {
        mainLayout = findViewById(R.id.ll_main_daily_check_in);

        bannerContainer = findViewById(R.id.banner_container);
        adsImage = findViewById(R.id.iv_ads);
        bannerAdsLayout = findViewById(R.id.rl_banner_ads);

        dayLayout1 = findViewById(R.id.ll_1);
        dayLayout2 = findViewById(R.id.ll_2);
        dayLayout3 = findViewById(R.id.ll_3);
        dayLayout4 = findViewById(R.id.ll_4);
        dayLayout5 = findViewById(R.id.ll_5);
        dayLayout6 = findViewById(R.id.ll_6);
        dayLayout7 = findViewById(R.id.ll_7);
        dayLayout8 = findViewById(R.id.ll_8);
        dayLayout9 = findViewById(R.id.ll_9);

        dayLayouts[0] = dayLayout1;
        dayLayouts[1] = dayLayout2;
        dayLayouts[2] = dayLayout3;
        dayLayouts[3] = dayLayout4;
        dayLayouts[4] = dayLayout5;
        dayLayouts[5] = dayLayout6;
        dayLayouts[6] = dayLayout7;
        dayLayouts[7] = dayLayout8;
        dayLayouts[8] = dayLayout9;

        backButton = findViewById(R.id.iv_back);
        bg1 = findViewById(R.id.imgv_bg1);
        bg2 = findViewById(R.id.imgv_bg2);
        bg3 = findViewById(R.id.imgv_bg3);
        bg4 = findViewById(R.id.imgv_bg4);
        bg5 = findViewById(R.id.imgv_bg5);
        bg6 = findViewById(R.id.imgv_bg6);
        bg7 = findViewById(R.id.imgv_bg7);
        bg8 = findViewById(R.id.imgv_bg8);
        bg9 = findViewById(R.id.imgv_bg9);

        dayImages[0] = bg1;
        dayImages[1] = bg2;
        dayImages[2] = bg3;
        dayImages[3] = bg4;
        dayImages[4] = bg5;
        dayImages[5] = bg6;
        dayImages[6] = bg7;
        dayImages[7] = bg8;
        dayImages[8] = bg9;

        smallBg1 = findViewById(R.id.imgv_sm_bg1);
        smallBg2 = findViewById(R.id.imgv_sm_bg2);
        smallBg3 = findViewById(R.id.imgv_sm_bg3);
        smallBg4 = findViewById(R.id.imgv_sm_bg4);
        smallBg5 = findViewById(R.id.imgv_sm_bg5);
        smallBg6 = findViewById(R.id.imgv_sm_bg6);
        smallBg7 = findViewById(R.id.imgv_sm_bg7);
        smallBg8 = findViewById(R.id.imgv_sm_bg8);
        smallBg9 = findViewById(R.id.imgv_sm_bg9);

        dayStatusImages[0] = smallBg1;
        dayStatusImages[1] = smallBg2;
        dayStatusImages[2] = smallBg3;
        dayStatusImages[3] = smallBg4;
        dayStatusImages[4] = smallBg5;
        dayStatusImages[5] = smallBg6;
        dayStatusImages[6] = smallBg7;
        dayStatusImages[7] = smallBg8;
        dayStatusImages[8] = smallBg9;

        coinText1 = findViewById(R.id.ct_coin1);
        coinText2 = findViewById(R.id.ct_coin2);
        coinText3 = findViewById(R.id.ct_coin3);
        coinText4 = findViewById(R.id.ct_coin4);
        coinText5 = findViewById(R.id.ct_coin5);
        coinText6 = findViewById(R.id.ct_coin6);
        coinText7 = findViewById(R.id.ct_coin7);
        coinText8 = findViewById(R.id.ct_coin8);
        coinText9 = findViewById(R.id.ct_coin9);

        coinTexts[0] = coinText1;
        coinTexts[1] = coinText2;
        coinTexts[2] = coinText3;
        coinTexts[3] = coinText4;
        coinTexts[4] = coinText5;
        coinTexts[5] = coinText6;
        coinTexts[6] = coinText7;
        coinTexts[7] = coinText8;
        coinTexts[8] = coinText9;
    }

    String bannerUrls[];

    /**
     * The bound works out to (length - 1 - 0) + 1 = length, and the offset is + 0, so the result
     * is uniform over 0..length-1. For example, three URLs give 0, 1 or 2. bannerUrls must already
     * be set, which onCreate does before calling this.
     */
    public int randomBannerIndex() {
        return new Random().nextInt((bannerUrls.length - 1 - 0) + 1) + 0;
    }

    /**
     * Maps each day's check-in state to its views. State 0 shows green with a lock and is not
     * clickable. State 1 shows blue with the status icon hidden and is clickable. State 2 shows
     * yellow with a tick and is not clickable. Any other value leaves that slot's images and
     * clickability unchanged.
     */
    public void updateDayViews() {

        for (int t = 0; t < days.size(); t++) {

            WheelSlot day = days.get(t);
            // The coin value is a String, so setText shows it as text rather than treating it as a
            // resource id.
            coinTexts[t].setText(day.getCoin());

            if (day.getCheckinState() == 0) {

                dayImages[t].setImageResource(R.drawable.spinthewheel_ic_dc_green);
                dayStatusImages[t].setImageResource(R.drawable.spinthewheel_ic_dc_lock);
                dayLayouts[t].setClickable(false);

            }

            if (day.getCheckinState() == 1) {

                dayImages[t].setImageResource(R.drawable.spinthewheel_ic_dc_blue);
                dayStatusImages[t].setVisibility(View.GONE);
                dayLayouts[t].setClickable(true);
            }

            if (day.getCheckinState() == 2) {
                dayImages[t].setImageResource(R.drawable.spinthewheel_ic_dc_yellow);
                dayStatusImages[t].setImageResource(R.drawable.spinthewheel_ic_dc_true);
                dayLayouts[t].setClickable(false);
            }

        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {

        if (requestCode == 1) {

            // The list is replaced before parsing. If parsing fails part-way, the list is left
            // partial or empty, and claimDay's size check then rejects claims.
            days = new ArrayList<>();
            try {
                if (response.getInt("status") == 1) {
                    mainLayout.setVisibility(View.VISIBLE);

                    // The "data" field is read as a string and then parsed into a JSON array of
                    // day rows.
                    JSONArray rows = new JSONArray(response.getString("data"));

                    for (int t = 0; t < rows.length(); t++) {
                        WheelSlot slot = new WheelSlot();
                        JSONObject row = rows.getJSONObject(t);
                        slot.setDay(row.getInt("day"));
                        slot.setCoin(row.getString("coin"));
                        slot.setCheckinState(row.getInt("checkin"));

                        days.add(slot);
                    }

                    // With any row count other than nine, the grid keeps its layout defaults even
                    // though mainLayout has just been made visible.
                    if (days.size() == 9) updateDayViews();

                } else {
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), response.getString("msg"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (requestCode == 2) {
            try {
                if (response.getInt("status") == 1) {
                    showCongratsDialog(true, response.getString("msg"));

                    // Gives the claimed slot the same look as state 2. The status image is made
                    // visible again because state 1 had set it to GONE.
                    dayImages[selectedIndex].setImageResource(R.drawable.spinthewheel_ic_dc_yellow);
                    dayStatusImages[selectedIndex].setImageResource(R.drawable.spinthewheel_ic_dc_true);
                    dayStatusImages[selectedIndex].setVisibility(View.VISIBLE);
                    dayLayouts[selectedIndex].setClickable(false);

                    // The stored balance is used, falling back to the config user's coin balance.
                    // For example, a stored "120" plus pendingCoins 50 saves "170".
                    String pastCoins = AppUtils.getPrefOrDefault(this, "tv_total_coin_balance", config.getUser().getCoinBalance() + "");
                    int spast = Integer.parseInt(pastCoins);
                    int coins = spast + pendingCoins;


                    AppUtils.putPref(this, "tv_total_coin_balance", coins + "");
                } else {
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), response.getString("msg"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinished() {

        // Runs once the ad flow finishes and claims the slot recorded by the most recent tap.
        claimDay(pendingIndex);
    }

    /**
     * Builds a dialog that cannot be cancelled, so only the close button dismisses it. When won is
     * false, the layout's default image and text stay in place. The dialog is only shown while the
     * activity is not finishing, so it is never attached to a window that is going away.
     */
    public void showCongratsDialog(boolean won, String msg) {

        final Dialog congDialog = new Dialog(this);
        congDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        congDialog.setContentView(R.layout.dialog_spin_the_wheel_box_point);
        congDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        congDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        congDialog.setCancelable(false);

        ImageView congImage = congDialog.findViewById(R.id.iv_cong);
        TextView congTv = congDialog.findViewById(R.id.tv_cong);
        TextView moreSpinTv = congDialog.findViewById(R.id.tv_morespin);
        TextView coinTv = congDialog.findViewById(R.id.tv_coins);
        Button closeButton = congDialog.findViewById(R.id.btn_close);

        if (won) {
            congImage.setImageResource(R.drawable.spinthewheel_ic_coin);
            congTv.setText(msg);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (congDialog != null && congDialog.isShowing()) {
                    congDialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            congDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root/VPN check runs before setContentView. Returning here skips all view binding,
        // loading and listener setup.
        if (AppUtils.isRootedOrVpn(SpinTheWheelDailyCheckInActivity.this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;

        }

        setContentView(R.layout.activity_spin_the_wheel_daily_check_in);

        // The interstitial is loaded up front with this activity as its finish callback, so it can
        // be ready by the first tap.
        interstitialAd = AdLoader.loadInterstitialAd(this, this);
        apiClient = new ApiClient(this);
        bindViews();

        fetchCheckInStatus();
        // Config is parsed from the preference stored under AppKeys.appConfig. The banner logic
        // below uses it, and so does the claim reply, for its default balance.
        config = new Gson().fromJson(AppUtils.getPref(this, AppKeys.appConfig), AppConfig2.class);

        // Each of the nine listeners only records its index and shows the interstitial. The claim
        // itself is started from onFinished.
        dayLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 0;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 1;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 2;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 3;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 4;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 5;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 6;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 7;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });
        dayLayout9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingIndex = 8;
                AdDisplayer.showInterstitial(interstitialAd,SpinTheWheelDailyCheckInActivity.this, SpinTheWheelDailyCheckInActivity.this);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Splits the config's banner URL string on the "xxx" separator. For example, "urlAxxxurlB"
        // gives two entries, and randomBannerIndex picks one of them.
        bannerUrls = config.getAdSettings().getBannerUrls().split("xxx");


        // If house ads are disabled ("0"), the network banner is shown. Otherwise, users with
        // country code "IN" see a house ad, and other users see one only when the other-countries
        // flag is "1"; the rest get the network banner.
        if (config.getAdSettings().getHouseAdsEnabled().equalsIgnoreCase("0")) {
            bannerAdsLayout.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            showBannerAd();
        } else {
            // Check ads show condition
            if (config.getUser().getCountryCode().equalsIgnoreCase("IN")) {
                // india own house ads

                bannerAdsLayout.setVisibility(View.VISIBLE);

                Picasso.with(this).load(bannerUrls[randomBannerIndex()] + "").placeholder(com.pelvenor.spinthewheelgame.R.drawable.loading_banner_ads).into(adsImage);

                bannerContainer.setVisibility(View.GONE);

            } else {

                // check ads show to other country users

                if (config.getAdSettings().getHouseAdsOtherCountries().equalsIgnoreCase("1")) {
                    bannerAdsLayout.setVisibility(View.VISIBLE);

                    Picasso.with(this).load(bannerUrls[randomBannerIndex()] + "").placeholder(com.pelvenor.spinthewheelgame.R.drawable.loading_banner_ads).into(adsImage);

                    bannerContainer.setVisibility(View.GONE);
                } else {
                    bannerContainer.setVisibility(View.VISIBLE);
                    showBannerAd();
                    bannerAdsLayout.setVisibility(View.GONE);
                }
            }

        }

        adsImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens AppUtils.adClickUrl in a new task, first trying the package set below. If
                // that throws ActivityNotFoundException, a fresh intent with no package (and no
                // NEW_TASK flag) is started only if some activity resolves it. If nothing resolves
                // it, the click does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adClickUrl));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                try {
                    // Prefer the Chrome browser
                    browserIntent.setPackage("com.android.chrome");
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // If Chrome is not available, try without package restriction
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adClickUrl));
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        // Repeats the check every time the activity returns to the foreground. Unlike onCreate, it
        // only shows the alert and does not stop anything else.
        super.onResume();
        // Check root/VPN on resume as well
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }


    /**
     * Returns the list endpoint string, which is always passed through ApiClient.decodeUrl before
     * the request is made.
     */
    public String getListUrl() {

        String m = "rzjEC/+uhNAREBlE+SrJW7Ruw7szErPtykv4Agn0XVZ0WqRZDW+hEUZZmKQkougCXokk9WWM+r/KjJQr+YqGGQ==";

        return m;
    }

    /**
     * Returns the claim endpoint string, which claimDay passes through ApiClient.decodeUrl before
     * sending.
     */
    public String getClaimUrl() {

        String m = "rzjEC/+uhNAREBlE+SrJW4WwcoXkhAGcnc3BCeop88SPPrxTZkNevQsQ+jGeTeEI69RJA+wMWHGfOTf+tJbOjw==";

        return m;
    }
}
