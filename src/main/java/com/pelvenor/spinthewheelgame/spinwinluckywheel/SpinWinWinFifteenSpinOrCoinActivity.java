/*
 * Runs a bonus wheel whose prize is extra spin chances, unlocked by watching a rewarded video. On
 * start the activity builds the ten-slot wheel, starts loading a Unity rewarded ad and an AppLovin
 * incentivized ad, and shows an intro dialog; accepting it starts a 15-second countdown that then
 * enables the play button. A tap shows whichever ad is ready, and the ad callback spins the wheel
 * to a random slot. The landing callback opens a result dialog whose close button posts the prize
 * to the server, and a successful reply (request code 3) adds the prize to the locally stored
 * "total_remaining" count and finishes the activity.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.AdResultCallback;
import com.pelvenor.spinthewheelgame.spinwinads.UnityAdsManager;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * Acts as its own wheel-landing listener and as the ResponseListener for its ServerRequest, so
 * both the spin result and the server reply come back into this class.
 */
public class SpinWinWinFifteenSpinOrCoinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {
    ApiClient apiClient;
    LinearLayout playButtonLayout, playViewLayout;
    TextView playButtonText;
    AppConfig2 userProfile;
    List<LuckyItem> wheelItems;
    LuckyWheelView luckyWheel;

    /**
     * Set to 0 in onCreate and never changed here, so the intro dialog's OK button always takes
     * the branch that shows the play view and starts the countdown.
     */
    int playState = 0;
    CustomTextView titleText;
    CountDownTimer countDownTimer;

    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Set asynchronously by the Unity init callback; when true, a tap on play uses the Unity ad,
     * otherwise it falls back to AppLovin.
     */
    boolean adReady = false;

    ImageView backButton;

    private int pendingPoints;

    private int pendingBonus;
    private int pendingCount;
    /**
     * Holds the landed slot's topText between the spin and the server reply; onResponse parses it
     * as an integer, so it must be numeric by then.
     */
    private String pendingReward;
    /**
     * The same placement id is used for Unity initialization and for showing the ad, so the two
     * must stay in sync.
     */
    private String videoPlacement = "lbs_reward_coin_video";
    UnityAdsManager adManager;

    /**
     * Posts the won amount as a free-spin reward with points, bonus and spin count all sent as
     * "0"; only the reward amount carries the wheel value.
     */
    private void submitFreeSpin(String winSpin) {
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        params.put(AppKeys.KEY_DEVICE_ID, AppUtils.getDeviceId());
        params.put(AppKeys.KEY_TASK_ID, AppUtils.getPref(this, "task_id"));
        params.put(AppKeys.KEY_POINTS, "0");
        params.put(AppKeys.KEY_BONUS, "0");
        params.put("is_win_free_spin", "1");
        params.put(AppKeys.KEY_SPIN_COUNT, "0");
        params.put("freespinchance", "Win15Spin");
        params.put(AppKeys.KEY_REWARD_AMOUNT, "" + winSpin);
        try {
            // Request code 3 is the value onResponse checks; changing it here without changing it
            // there would mean the reward is never stored. Exceptions from building or sending are
            // only printed, so the dialog is already gone and the activity stays open.
            request.execute(true, ApiClient.buildUrl(getApiKey(), this), params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable intro dialog: the user must choose OK, which starts the wait, or Later, which
     * closes the whole activity.
     */
    private void showWinAlertDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);


        Button btnOk = dialog.findViewById(R.id.btn_ok);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_lable = dialog.findViewById(R.id.tv_lable);
        tv_title.setText("Win 15 Spin");
        tv_lable.setText("Watch video to play Win 15 Spin wheel and get free spin chance");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With playState always 0, OK reveals the play layout and starts the 15-second
                // timer that later unlocks the play button.
                if (playState == 0) {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startPlayCountdown();

                } else {
                    playViewLayout.setVisibility(View.GONE);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        Button btnlater = dialog.findViewById(R.id.btn_later);
        btnlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });

        // Skips showing when the activity is already finishing, since a dialog cannot attach to a
        // window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    private void initViews() {
        playButtonLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playButtonText = findViewById(R.id.tv_play);

        // Back button
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);
        // The listener reads rewardedAd only when tapped, which is safe because onCreate creates
        // it right after initViews returns.
        playButtonLayout.setOnClickListener(v -> {
            if (adReady) {
                playButtonLayout.setVisibility(View.GONE);
                // The Unity path hides the play button so it cannot be tapped again, and it spins
                // only when the callback reports the reward was earned.
                adManager.showRewardedAd(SpinWinWinFifteenSpinOrCoinActivity.this, videoPlacement, rewarded -> {
                    if (rewarded) {
                        luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                    }
                });
            } else {
                // If neither ad is ready, for example after the countdown showed "Try Again", the
                // tap does nothing and the button stays visible.
                if (this.rewardedAd.isAdReadyToDisplay()) {
                    this.rewardedAd.show(this, null, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {

                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            // The AppLovin path spins as soon as the ad is closed; there is no
                            // reward check, and the play button is not hidden.
                            luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }
            }
        });

    }

    private void loadBannerAd() {

        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        AdLoader.loadBannerAd(this, bannerContainer);
    }

    /**
     * Builds ten slots that alternate between two colours; only positions 2 and 5 (zero-based)
     * carry "15" and the other eight carry "1", so a uniform random target gives "15" with
     * probability 2 in 10.
     */
    private void setupWheelItems() {
        wheelItems = new ArrayList<>();
        LuckyItem wheelItem = new LuckyItem();
        wheelItem.topText = "1";
        wheelItem.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItem.color = Color.parseColor("#311247");
        wheelItems.add(wheelItem);

        LuckyItem wheelItem1 = new LuckyItem();
        wheelItem1.topText = "1";
        wheelItem1.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItem1.color = Color.parseColor("#6a239c");
        wheelItems.add(wheelItem1);

        LuckyItem wheelItem2 = new LuckyItem();
        wheelItem2.topText = "15";
        wheelItem2.color = Color.parseColor("#311247");
        wheelItem2.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem2);

        LuckyItem wheelItem3 = new LuckyItem();
        wheelItem3.topText = "1";
        wheelItem3.color = Color.parseColor("#6a239c");
        wheelItem3.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem3);

        LuckyItem wheelItem4 = new LuckyItem();
        wheelItem4.topText = "1";
        wheelItem4.color = Color.parseColor("#311247");
        wheelItem4.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem4);

        LuckyItem wheelItem5 = new LuckyItem();
        wheelItem5.topText = "15";
        wheelItem5.color = Color.parseColor("#6a239c");
        wheelItem5.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem5);

        LuckyItem wheelItem6 = new LuckyItem();
        wheelItem6.topText = "1";
        wheelItem6.color = Color.parseColor("#311247");
        wheelItem6.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem6);

        LuckyItem wheelItem7 = new LuckyItem();
        wheelItem7.topText = "1";
        wheelItem7.color = Color.parseColor("#6a239c");
        wheelItem7.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem7);


        LuckyItem wheelItem8 = new LuckyItem();
        wheelItem8.topText = "1";
        wheelItem8.color = Color.parseColor("#311247");
        wheelItem8.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem8);

        LuckyItem wheelItem9 = new LuckyItem();
        wheelItem9.topText = "1";
        wheelItem9.color = Color.parseColor("#6a239c");
        wheelItem9.icon = R.drawable.ic_stw_spin_win_spin;
        wheelItems.add(wheelItem9);
        // The slot order given here is what the 1-based target index from randomWheelIndex refers
        // to, so reordering this list changes which index pays 15.
        luckyWheel.setData(wheelItems);
    }

    /**
     * The wheel reports a 1-based index, hence the minus one; for example, a target of 3 reads
     * wheelItems.get(2), which is "15".
     */
    @Override
    public void LuckyRoundItemSelected(int index) {
        pendingReward = wheelItems.get(index - 1).topText;
        showRewardDialog(true, wheelItems.get(index - 1).topText, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or an active VPN it returns before setContentView, so no views, ads,
        // wheel or dialogs are set up and only the alert is shown.
        if (AppUtils.isRootOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_win_fifteen_spin_or_coin);
        apiClient = new ApiClient(this);
        playState = 0;
        Gson gson = new Gson();
        // The stored profile is used later by showRewardDialog to add the prize to the user's coin
        // count, so it must be present with user data by the time the wheel lands.
        userProfile = gson.fromJson(AppUtils.getPref(this, AppKeys.KEY_USER_PROFILE), AppConfig2.class);
        initViews();

        initRewardAds();

        // Preloading starts now so the ad has the 15-second countdown to become ready before
        // onFinish checks isAdReadyToDisplay.
        this.rewardedAd = AppLovinIncentivizedInterstitial.create(this);
        this.rewardedAd.preload(null);

        // Setup the wheel
        setupWheelItems();
        loadBannerAd();

        showWinAlertDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its tick and finish callbacks do not touch the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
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
    public void onResponse(JSONObject jsonObject, int requestCode) {

        // Only the free-spin submission uses code 3; replies with any other code are ignored.
        if (requestCode == 3) {
            SpinResponse reply = new Gson().fromJson(jsonObject.toString(), SpinResponse.class);
            if (reply.getStatus() == 1) {

                // Reads the stored spin total with "0" as the default, adds the won amount and
                // saves it back; for example, a stored "3" plus a reward of "15" saves "18".
                int remaining = Integer.parseInt(AppUtils.getPrefWithDefault(this,
                        "total_remaining", "0"));
                remaining += Integer.parseInt(pendingReward);
                AppUtils.savePref(this, "total_remaining", "" + remaining);

                pendingPoints = 0;
                pendingBonus = 0;
                pendingReward = "";

                // The activity closes only on success; on failure the message is shown and the
                // activity stays open with the play button in whatever state the ad path left it.
                finish();
            } else {
                AppUtils.showMessage(SpinWinWinFifteenSpinOrCoinActivity.this, getResources().getString(R.string.msg_oops), reply.getMessage());
            }

        }

    }

    /**
     * nextInt(10) gives 0 to 9, and adding one gives 1 to 10, matching the wheel's 1-based slot
     * indices over the ten items.
     */
    public int randomWheelIndex() {
        Random r = new Random();
        int wheelindex = r.nextInt(10) + 1;
        return wheelindex;
    }


    public void initRewardAds() {
        adManager = new UnityAdsManager();
        adManager.initializeWithPlacement(this, videoPlacement, new AdResultCallback() {
            @Override
            public void onResult(boolean adLoadResult) {
                // Runs when Unity reports whether the placement loaded; until then adReady stays
                // false, and the AppLovin ad is used instead.
                adReady = adLoadResult;
                System.out.println("Isunityadsload====" + adReady);
            }
        });
    }

    /**
     * Shows the prize and an updated coin figure, and on close hands the prize to submitFreeSpin.
     */
    public void showRewardDialog(boolean win, String prize, boolean isPoint, boolean isTryAgain) {

        Dialog dialogCongratulations = new Dialog(this);
        dialogCongratulations.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCongratulations.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        dialogCongratulations.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogCongratulations.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCongratulations.setCancelable(false);

        ImageView iv_cong = dialogCongratulations.findViewById(R.id.iv_cong);
        TextView iv_tv0 = dialogCongratulations.findViewById(R.id.tv_cong);
        TextView tv1 = dialogCongratulations.findViewById(R.id.tv_morespin);
        TextView tv_coins = dialogCongratulations.findViewById(R.id.tv_coins);
        Button btnclose = dialogCongratulations.findViewById(R.id.btn_close);

        if (win) {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            iv_tv0.setText("You won " + prize + " Spin to Play Game");
        } else {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            iv_tv0.setText("You won " + prize + " Spin to Play Game");

        }
        tv_coins.setText("" + prize);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCongratulations != null && dialogCongratulations.isShowing()) {
                    dialogCongratulations.dismiss();
                }
                // Submitting here means the server request starts only after the user acknowledges
                // the result, and it uses the prize string captured when the dialog was built.
                submitFreeSpin("" + prize);

            }
        });

        // This overwrites the plain prize set just above with the prize plus the profile's coins;
        // for example, prize "15" and coins "120" display "135". Both strings must parse as
        // integers.
        String coinsText = "" + (Integer.parseInt(prize) + Integer.parseInt(userProfile.getUserData().getCoins()));
        tv_coins.setText("" + coinsText);

        if (!isFinishing()) {
            dialogCongratulations.show();
        }
    }

    public void startPlayCountdown() {
        // Counts down 15000 ms in 1000 ms ticks; each tick keeps the button grey and unclickable
        // so it cannot be used during the wait.
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playButtonLayout.setClickable(false);
                // Subtracts whole minutes from the total seconds to leave the seconds part; for
                // example, 14000 ms gives 14, which formats as "14", and 5000 ms gives "05".
                @SuppressLint("DefaultLocale") String seconds = String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playButtonText.setText("Wait " + seconds + " Sec");
            }

            @SuppressLint("NewApi")
            public void onFinish() {
                // Either ad network being ready turns the button green; otherwise it reads "Try
                // Again" but is still clickable, and a tap then retries the same ad checks in the
                // click listener.
                if (adReady || rewardedAd.isAdReadyToDisplay()) {
                    playButtonLayout.setClickable(true);
                    playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playButtonText.setText("Watch & Play");

                } else {
                    playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    playButtonLayout.setClickable(true);
                    playButtonText.setText("Try Again");

                }
            }
        }.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the root/VPN check each time the activity comes back to the foreground, showing
        // the alert again.
        if (AppUtils.isRootOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

    }

    /**
     * The returned value is passed to ApiClient.buildUrl to form the request URL in
     * submitFreeSpin.
     */
    public String getApiKey() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }
}
