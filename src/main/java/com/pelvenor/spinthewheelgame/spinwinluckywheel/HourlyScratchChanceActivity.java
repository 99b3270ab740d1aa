/*
 * Runs a scratch card that grants a random number of spin chances, with either a native ad or an
 * image ad. onCreate fixes randomIndex into spinChanceValues and splits the ad image URLs. It then
 * wires the views and picks which ad area to show. A full reveal calls requestScratchReward, which
 * posts the chosen value under request code 1. onResponse stores the hourly-scratch settings from
 * the reply, adds the same value to the "total_remaining" preference, and opens a result dialog
 * whose close button ends the activity. Because the index is chosen once before any reveal, the
 * value sent to the server is always the value credited locally.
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
import android.view.Window;
import android.view.WindowManager;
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
import com.pelvenor.spinthewheelgame.spinwinmodel.ServerStatusResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.squareup.picasso.Picasso;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HourlyScratchChanceActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Ten entries give the odds of each reward under a uniform index pick. Four appears four times
     * (0.4), five three times (0.3) and three three times (0.3).
     */
    int[] spinChanceValues = {4, 5, 3, 3, 4, 5, 5, 4, 3, 4};
    /**
     * Set once in onCreate and read both when building the request and when crediting the reward.
     */
    int randomIndex = 0;
    ScratchTextView scratchText;
    ApiClient apiClient;
    AppConfig2 appConfig;
    LinearLayout bannerContainer;
    RelativeLayout adsLayout;
    ImageView adsImage;
    /**
     * Filled in onCreate by splitting the configured URL string on "xxx".
     */
    String[] imgAdsUrl;
    Dialog alertDialogWinSpinChance;
    ImageView backButton, lockIconImage;

    private void setupViews() {

        bannerContainer = findViewById(R.id.banner_container);
        backButton = findViewById(R.id.iv_back);
        lockIconImage = findViewById(R.id.iv_lock);
        // The lock icon is always hidden on this screen.
        lockIconImage.setVisibility(View.GONE);
        adsImage = findViewById(R.id.iv_ads);
        adsLayout = findViewById(R.id.rl_banner_ads);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }


        });

        scratchText = findViewById(R.id.scratchTextView);
        scratchText.setVisibility(View.VISIBLE);
        scratchText.setText("Scratch\nCompletely\nto win Spin Chance");

        // The reward request is sent only when the library reports the card fully revealed;
        // partial scratch progress is ignored.
        scratchText.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView stView) {
                requestScratchReward();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView stView, float percent) {
            }
        });


    }

    private void showBannerAd() {
        LinearLayout bannerAdContainer = findViewById(R.id.banner_container);
        AdLoader.loadNativeAd(this, bannerAdContainer);
    }

    /**
     * nextInt(max - min + 1) + min yields 0 through length - 1 inclusive; with ten values that is
     * nextInt(10), so 0 to 9. A new Random is created on each call.
     */
    public int pickRandomIndex() {
        int min = 0;
        int max = spinChanceValues.length - 1;
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Same inclusive range over imgAdsUrl. For example, "axxxb" splits into two URLs, so this
     * returns nextInt(2), either 0 or 1.
     */
    public int pickRandomAdIndex() {
        int min = 0;
        int max = imgAdsUrl.length - 1;
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * The dialog cannot be cancelled, so its close button is the only way out, and that button
     * also finishes the activity.
     */
    public void showResultDialog(boolean won, int spinChanceValue) {
        alertDialogWinSpinChance = new Dialog(this);
        alertDialogWinSpinChance.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogWinSpinChance.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        // The window size and transparent background are set after setContentView so the layout
        // fills the width with no default frame.
        alertDialogWinSpinChance.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialogWinSpinChance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogWinSpinChance.setCancelable(false);

        TextView congratulationTextView = alertDialogWinSpinChance.findViewById(R.id.tv_cong);
        ImageView congratulationImageView = alertDialogWinSpinChance.findViewById(R.id.iv_cong);
        if (won) {

            congratulationImageView.setImageResource(R.drawable.spinthewheel_small_spinner);
            congratulationTextView.setText("You won " + spinChanceValue + " Spin Chance");
        } else {
            congratulationImageView.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            congratulationTextView.setText("Better Luck\n Next Time!");
        }

        alertDialogWinSpinChance.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialogWinSpinChance != null && alertDialogWinSpinChance.isShowing()) {
                    alertDialogWinSpinChance.dismiss();
                }
                finish();
            }
        });
        try {
            // Showing a dialog for a finishing activity can raise BadTokenException. It is skipped
            // when finishing, and the exception is ignored if it still occurs.
            if (!isFinishing() && alertDialogWinSpinChance != null) {
                alertDialogWinSpinChance.show();
            }
        } catch (WindowManager.BadTokenException e) {
            // Ignored.
        }

    }

    /**
     * Sends the chosen spin count as a string, the client id, the task id stored under "task_id"
     * and a fixed "hourlyScratch" tag.
     */
    public void requestScratchReward() {
        RequestParams param = new RequestParams();

        param.put("hourly_scratch_spin", "" + spinChanceValues[randomIndex]);
        param.put(AppKeys.CLIENT_ID, AppUtils.getClientId());
        param.put(AppKeys.TASK_ID, AppUtils.getPrefString(this, "task_id"));
        param.put("freespinchance", "hourlyScratch");

        ServerRequest request = new ServerRequest(this, this);
        try {
            // If this throws, the error is only printed: no dialog appears, nothing is credited
            // and the card stays revealed.
            request.execute(true, ApiClient.decode(getRequestKey(), HourlyScratchChanceActivity.this), param, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResponse(JSONObject object, int requestCode) {
        if (requestCode == 1) {
            Gson gson = new Gson();
            ServerStatusResponse response = gson.fromJson(object.toString(), ServerStatusResponse.class);
            if (response.getStatus() == 1) {
                try {
                    // If either key is missing, JSONException replaces both values with 0 and 60.
                    // A watch flag already written from the reply is overwritten with 0 when only
                    // the minutes key is absent.
                    AppUtils.putPrefInt(this, "is_hourly_scratch_watch", object.getInt("is_hourly_scratch_watch"));
                    AppUtils.putPrefInt(this, "hourly_scratch_min", object.getInt("hourly_scratch_min"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.putPrefInt(this, "is_hourly_scratch_watch", 0);
                    AppUtils.putPrefInt(this, "hourly_scratch_min", 60);
                }

                if (spinChanceValues[randomIndex] != 0 && spinChanceValues[randomIndex] != 0) {

                    // The running total is stored as a string. It is parsed with "0" as the
                    // default, increased by the won value and written back. For example, "7" plus
                    // 4 becomes "11", and a missing value plus 4 becomes "4".
                    AppUtils.putPrefString(this, "total_remaining", "" + (Integer.parseInt(AppUtils.getPrefStringOrDefault(this, "total_remaining", "0")) + spinChanceValues[randomIndex]));
                    scratchText.setText("You won\n" + spinChanceValues[randomIndex] + "\n Spin Chance.");
                    showResultDialog(true, spinChanceValues[randomIndex]);
                } else {

                    showResultDialog(true, spinChanceValues[randomIndex]);
                }

            } else {
                // Any status other than 1 shows the server's message in a dialog and credits
                // nothing.
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), response.getMessage());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.isRootedOrVpn(HourlyScratchChanceActivity.this)) {
            AppUtils.showAlert(HourlyScratchChanceActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_hourly_scratch_chance);
        apiClient = new ApiClient(this);
        appConfig = new Gson().fromJson(AppUtils.getPrefString(this, AppKeys.APP_CONFIG), AppConfig2.class);
        // Picked before setupViews, so the index is already fixed when the reveal listener can
        // fire.
        randomIndex = pickRandomIndex();
        // The configuration is read back from preferences and parsed with Gson. The ad URL list
        // splits on the literal "xxx".
        imgAdsUrl = appConfig.getSettings().getAdImageUrls().split("xxx");
        setupViews();

        // Checked in order: ad mode "0" always uses the native ad. Otherwise, country code "IN"
        // forces the image ad whatever the image flag says. Otherwise image flag "1" chooses the
        // image ad. Anything else falls back to the native ad. Each branch shows one area and
        // hides the other.
        if (appConfig.getSettings().getAdMode().equalsIgnoreCase("0")) {
            adsLayout.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            showBannerAd();
        } else if (appConfig.getGeoInfo().getCountryCode().equalsIgnoreCase("IN")) {
            adsLayout.setVisibility(View.VISIBLE);

            // Loads one randomly chosen image URL, showing the placeholder until it arrives.
            Picasso.with(this)
                    .load("" + imgAdsUrl[pickRandomAdIndex()])
                    .placeholder(R.drawable.loading_nat_ads)
                    .into(adsImage);
            bannerContainer.setVisibility(View.GONE);
        } else if (appConfig.getSettings().getImageAdsEnabled().equalsIgnoreCase("1")) {
            adsLayout.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load("" + imgAdsUrl[pickRandomAdIndex()])
                    .placeholder(R.drawable.loading_nat_ads)
                    .into(adsImage);
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            showBannerAd();
            adsLayout.setVisibility(View.GONE);
        }
        // A tap opens AppUtils.adUrl, not the URL of the displayed image.
        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(AppUtils.adUrl);
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adUrl));
                chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Limiting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which triggers the fallback
                // below.
                chromeIntent.setPackage("com.android.chrome");
                try {
                    startActivity(chromeIntent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome is missing: fall back to any browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The fallback starts only if some activity can handle the link; otherwise the
                    // tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the check on each resume, but here it only shows the alert and does not stop the
        // screen.
        if (AppUtils.isRootedOrVpn(HourlyScratchChanceActivity.this)) {
            AppUtils.showAlert(HourlyScratchChanceActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the encoded endpoint key that requestScratchReward passes through ApiClient.decode.
     */
    public String getRequestKey() {
        return "rzjEC/+uhNAREBlE+SrJW4Lb9GbyYD3tG1U8Yz9HSwteohdDDPXTCEMJ0P5q8RTnQ3WLgfrE+UksOMfe5VFsDgaDE5s+7wraBwPuncwAOow=";
    }


}
