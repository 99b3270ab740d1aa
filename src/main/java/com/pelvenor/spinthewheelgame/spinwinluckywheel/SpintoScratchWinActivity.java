/*
 * Shows one scratch card for a box picked on the list screen, and when the card is fully scratched
 * it reports the win to the server and records it on the device. onCreate reads the box index from
 * the intent, takes that box from SpintoScratchListActivity.scratchBoxes, parses the app config
 * stored in preferences and picks which ad to show. setupViews wires the scratch view so that a
 * full reveal calls submitReward, which sends request code 1. onResponse, on status 1, rewrites
 * the stored box_data array, adds the box's coins to total_remaining and opens showResultDialog,
 * whose button ends the activity. A rooted device or an active VPN, checked in onCreate and
 * onResume, gets a security alert instead.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchTextView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinBox;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpintoScratchWinActivity extends AppCompatActivity implements ResponseListener {

    ApiClient apiClient;

    LinearLayout bannerContainer;
    RelativeLayout adsLayout;
    ImageView adsImage;
    ImageView backButton, lockIcon;
    /**
     * Kept as a field so the OK button's listener can check and dismiss the dialog that
     * showResultDialog built most recently.
     */
    Dialog dialog;
    ScratchTextView scratchView;
    /**
     * The box being scratched. Its box_no and box_coin are sent to the server, and after a win it
     * is serialized to replace its stored entry.
     */
    SpinBox spinBox;
    /**
     * Position of the box both in SpintoScratchListActivity.scratchBoxes and in the stored
     * box_data array. It is -1 when the intent has no "index" extra, and then onCreate sets no box
     * and skips the ad setup.
     */
    int boxIndex;

    AppConfig2 appConfig;
    /**
     * Ad image URLs, taken from the config string split on "xxx". onCreate shows the one that
     * getRandomIndex picks.
     */
    String[] adUrls;

    /**
     * Looks up the views, hides the lock icon and makes the back arrow finish the activity. The
     * reveal listener starts the reward flow: onRevealed fires once the card counts as fully
     * scratched and calls submitReward. Progress updates are ignored.
     */
    private void setupViews() {
        bannerContainer = findViewById(R.id.banner_container);
        adsImage = findViewById(R.id.iv_ads);
        adsLayout = findViewById(R.id.rl_banner_ads);
        backButton = findViewById(R.id.iv_back);
        lockIcon = findViewById(R.id.iv_lock);

        lockIcon.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scratchView = findViewById(R.id.scratchTextView);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setText("Scratch\nCompletely\nto win Spin Chance");
        scratchView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView scratchTextView) {
               submitReward();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {

            }
        });
    }

    /**
     * Hands the banner container to AdLoader to fill. It is called only on the branches that make
     * that container visible.
     */
    private void loadBanner() {
        AdLoader.loadBannerAd(SpintoScratchWinActivity.this, findViewById(R.id.banner_container));
    }

    /**
     * Picks a uniform index into adUrls. With three URLs, max is 2, so nextInt(3) + 0 gives 0, 1
     * or 2.
     */
    public int getRandomIndex() {
        Random random = new Random();
        int min = 0;
        int max = adUrls.length - 1;
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * The dialog can't be cancelled by back or an outside touch. Its one button closes both the
     * dialog and the activity, so the screen always ends after a result. When isWin is false, coin
     * is not used.
     */
    public void showResultDialog(boolean isWin, String coin) {
        dialog = new Dialog(this);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background means only the layout's own drawing shows, and the
        // MATCH_PARENT width set above makes the dialog span the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView tv_cong = dialog.findViewById(R.id.tv_cong);
        ImageView iv_cong = dialog.findViewById(R.id.iv_cong);

        if (isWin) {

            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You Won " + coin + " free Spin Chance");
        } else {
            iv_cong.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            tv_cong.setText("Better Luck\n Next Time!");
        }

        Button btn_ok = dialog.findViewById(R.id.btn_close);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });


        // Showing a dialog on a finishing or destroyed activity can throw BadTokenException. The
        // isFinishing check avoids the common case, and the catch drops the dialog otherwise,
        // which leaves the screen open with no result shown.
        try {
            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Posts the scratched box to the server. user_box_id falls back to "Not stored yet" when that
     * preference is missing, and the numbers are sent as strings by appending "". Request code 1
     * is the value onResponse checks to treat the reply as this submission.
     */
    public void submitReward() {
        RequestParams params = new RequestParams();
        params.put("user_box_id", AppUtils.getPrefOrDefault(SpintoScratchWinActivity.this, "user_box_id", "Not stored yet") + "");
        params.put("box_no", spinBox.getBoxNo() + "");
        params.put("box_coin", spinBox.getBoxCoin() + "");
        params.put(AppKeys.TASK_ID, AppUtils.getPref(SpintoScratchWinActivity.this, "task_id"));
        params.put("freespinchance","SpinToScratchChance");
        ServerRequest request = new ServerRequest(this, this);
        try {

            // The URL comes from ApiClient.buildUrl with the fixed key from getRequestKey. An
            // exception while building or sending is only printed, so the user then sees no
            // dialog.
            request.execute(true, ApiClient.buildUrl(getRequestKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        try {
            if (requestCode == 1 && response.getInt("status") == 1) {
                String box_string = AppUtils.getPrefOrDefault(SpintoScratchWinActivity.this, "box_data", "Not stored yet");
                System.out.println("box_string===" + box_string);
                // Parsing fails when box_data is missing, because the default "Not stored yet" is
                // not a JSON array. The catch below then skips the whole update.
                JSONArray jsonArray = new JSONArray(box_string);
                System.out.println("box_string===" + jsonArray.toString());
                Gson gson = new Gson();
                String boxNewData = gson.toJson(spinBox);
                JSONArray jsonArr = new JSONArray();
                System.out.println("box_string===" + boxNewData);
                // Replace the scratched box with a copy marked as already used
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == boxIndex) {
                        JSONObject jObject = new JSONObject(boxNewData);
                        jObject.put("clickable", 2);
                        jsonArr.put(jObject);
                    } else {
                        jsonArr.put(jsonArray.getJSONObject(i));
                    }
                }
                System.out.println("JsonArray===" + jsonArr);
                AppUtils.setPref(SpintoScratchWinActivity.this, "box_data", "" + jsonArr.toString());

                // Adds the won chances to the total kept on the device: a stored "5" and a
                // box_coin of "3" become "8". A missing preference counts as 0. box_coin must
                // parse as an int, or this step throws before the result dialog appears.
                int count = Integer.parseInt(AppUtils.getPrefOrDefault(SpintoScratchWinActivity.this, "total_remaining", "0"));
                AppUtils.setPref(SpintoScratchWinActivity.this, "total_remaining", "" + (count + Integer.parseInt(spinBox.getBoxCoin())));
                scratchView.setText("You won\n" + spinBox.getBoxCoin() + "\n free spin chance.");
                showResultDialog(true, spinBox.getBoxCoin() + "");
            } else {
                // This branch is also reached for any requestCode other than 1, and it shows the server's
                // "msg".
                AppUtils.showMessageDialog(SpintoScratchWinActivity.this, getResources().getString(R.string.msg_oops), response.getString("msg"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);


        if (AppUtils.isRootedOrVpn(SpintoScratchWinActivity.this)) {
            AppUtils.showSecurityAlert(SpintoScratchWinActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_hourly_scratch_chance);
            apiClient = new ApiClient(this);

            Gson gson = new Gson();
            appConfig = gson.fromJson(AppUtils.getPref(SpintoScratchWinActivity.this, AppKeys.APP_CONFIG), AppConfig2.class);
            boxIndex = getIntent().getIntExtra("index", -1);
            adUrls = appConfig.getSettings().getAdImageUrls().split("xxx");
            setupViews();
            if (boxIndex != -1) {
                spinBox = SpintoScratchListActivity.scratchBoxes.get(boxIndex);
                // Show either a custom image ad or a network banner, depending on config and country
                if (appConfig.getSettings().getIsCustomAd().equalsIgnoreCase("0")) {
                    adsLayout.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.VISIBLE);
                    loadBanner();
                } else {
                    // With custom ads on, the image is shown whenever the location's country code
                    // is "IN", whatever getIsCustomAdForAll says. For any other country,
                    // getIsCustomAdForAll must be "1"; otherwise the network banner is used.
                    if (appConfig.getLocation().getCountryCode().equalsIgnoreCase("IN")) {
                        adsLayout.setVisibility(View.VISIBLE);
                        com.squareup.picasso.Picasso.with(this).load("" + adUrls[getRandomIndex()]).placeholder(R.drawable.loading_nat_ads).into(adsImage);
                        bannerContainer.setVisibility(View.GONE);
                    } else {
                        if (appConfig.getSettings().getIsCustomAdForAll().equalsIgnoreCase("1")) {
                            adsLayout.setVisibility(View.VISIBLE);
                            com.squareup.picasso.Picasso.with(this).load("" + adUrls[getRandomIndex()]).placeholder(R.drawable.loading_nat_ads).into(adsImage);
                            bannerContainer.setVisibility(View.GONE);
                        } else {
                            bannerContainer.setVisibility(View.VISIBLE);
                            loadBanner();
                            adsLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // The listener is set even when the image is hidden. It opens AppUtils.adLink in
                // Chrome first. When Chrome is absent, startActivity throws
                // ActivityNotFoundException, and the link then goes to any app that resolves VIEW,
                // or nowhere if none does.
                adsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri webpage = Uri.parse(AppUtils.adLink);
                        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AppUtils.adLink));
                        openURL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openURL.setPackage("com.android.chrome");
                        try {
                            startActivity(openURL);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.isRootedOrVpn(SpintoScratchWinActivity.this)) {
            AppUtils.showSecurityAlert(SpintoScratchWinActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Fixed key that submitReward passes, together with this activity, to ApiClient.buildUrl to
     * form the reward URL.
     */
    public String getRequestKey() {
        return "rzjEC/+uhNAREBlE+SrJW9biRcXimMPhIWef1CaXe5G6mw9ohQfEk9AyXCpSf1nOgj8HU1hTuHCe6baGh5TD5A==";
    }
}
