/*
 * Runs a lucky-wheel screen. It fetches the user's coin balance, remaining spins, token and task
 * id from a server, draws ten prize slices, spins the wheel to a randomly chosen slice, shows the
 * prize and posts the result back. Server replies all arrive in onResponse, keyed by request code:
 * 1 for config, 2 for the spin result and 555 for the daily bonus. Each reply updates the
 * on-screen totals and copies them into AppUtils preferences, which onResume reads back. After
 * every result a cooldown locks Play; when no spins remain, a stored last-spin time can drive a
 * countdown panel until the reset window passes. Interstitials interrupt every Nth tap, and a
 * rewarded Unity video behind the plus button grants bonus spins.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.AdResultCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AltBannerAdManager;
import com.pelvenor.spinthewheelgame.spinwinads.RewardResultCallback;
import com.pelvenor.spinthewheelgame.spinwinads.UnityAdsManager;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

/**
 * Implements the wheel's selection listener, the server ResponseListener and both ad callbacks, so
 * the wheel, ServerRequest and the ad helpers all call back into this one object and share its
 * fields.
 */
public class SpinWinLuckyWheelActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener, AdFinishedCallback, RewardResultCallback {
    ImageView ivPlus;
    LinearLayout llPlay;
    TextView tvPlay;
    LuckyWheelView luckyWheel;
    List<rubikstudio.library.model.LuckyItem> prizeItems;
    TextView tvTotalRemaining;
    TextView tvTotalCoinBalance;
    /**
     * Mirrors the server's is_unity_video_watch flag (1 or 0); onResponse also stores it under
     * "iv_get_Spin", the value later passed to the free-spin screen.
     */
    int isUnityVideoWatched = 0;
    /**
     * Spins left, as last reported by the server or read from preferences. A value of zero or less
     * makes a Play tap open the finish dialog instead of spinning, and exactly zero makes
     * startPlayCooldown stamp the last-spin time.
     */
    int remainingSpins = 0;
    /**
     * Set to 1 just before the wheel starts and sent as IS_SPIN; only a successful spin-result
     * reply resets it to 0.
     */
    int spinPending = 0;
    /**
     * Sent as SPIN_COUNT with the spin result; LuckyRoundItemSelected sets it to 0, and a positive
     * value makes the successful submit reply show a toast.
     */
    int videoRewardSpins = 0;
    /**
     * Becomes 1 when the wheel lands on a "+1" slice and is sent as FREE_SPIN; cleared after a
     * successful submit.
     */
    int bonusSpinFlag = 0;
    /**
     * Text of the slice the wheel stopped on, sent as WIN_POINTS and shown in the win dialog; it
     * is "0" for a "+1" slice.
     */
    String prizeText = "";
    /**
     * Static, so the value outlives this activity instance; refreshed by every successful config
     * or submit reply and mirrored under "task_id".
     */
    public static String taskId = "";
    /**
     * Server token from the config reply, forwarded to the free-spin screen; stays "0" until that
     * reply arrives.
     */
    String spinToken = "0";
    long freeSpinTimeoutSec = 0;
    long playDelaySec = 0;
    /**
     * The play-cooldown timer. startPlayCooldown cancels any earlier one before replacing it, so
     * only one ticks at a time, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer = null;
    ImageView ivBack;
    private ImageView ivGift;
    /**
     * Counts Play taps since the last interstitial; the Play handler compares it with the
     * configured interval and resets it to 0 when the ad is shown.
     */
    int spinCount = 0;
    /**
     * "1" enables the no-more-spins countdown panel. Only onCreate's non-default wheel branch
     * reads this from settings, so with wheel type "0" it keeps "0" and the panel stays hidden.
     */
    String countdownMode = "0";
    TextView tvMoreSpin;
    boolean spinLocked = false;
    int pendingCount = 0;
    long videoTimeoutSec = 0;
    boolean adLoadedFlag = false;
    /**
     * Banner setting: "1" selects AltBannerAdManager and also makes onBackPressed ignore the back
     * key.
     */
    String bannerType = "0";
    /**
     * Set by the Unity initialisation callback; the plus dialog shows a video only when this is
     * true.
     */
    boolean unityAdLoaded = false;

    /**
     * Start time of the out-of-spins wait. refreshNoMoreSpinState copies it from preferences
     * before startCountdown reads it.
     */
    private String lastSpinTime = "";
    /**
     * Shared pattern for writing and reading the stored last-spin time. parseDate hard-codes the
     * same text, so both must change together.
     */
    private String datePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parses text written in the shared pattern. On a ParseException it prints the trace and
     * returns null instead of throwing.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date inputParsed = null;

        try {
            inputParsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputParsed;
    }

    /**
     * Posts the outcome of the current spin with request code 2, and onResponse handles the reply.
     * The values sent are the fields set by LuckyRoundItemSelected, so this runs from the win
     * dialog's close button, before the successful reply clears them.
     */
    private void submitSpinResult() {
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        params.put(AppKeys.USER_ID, AppUtils.getUserId());
        params.put(AppKeys.TASK_ID, taskId);
        params.put(AppKeys.WIN_POINTS, prizeText);
        params.put(AppKeys.IS_SPIN, "" + spinPending);
        params.put(AppKeys.FREE_SPIN, "" + bonusSpinFlag);
        params.put("spinwheeltype", "luckyspin");
        params.put(AppKeys.SPIN_COUNT, "" + videoRewardSpins);
        try {
            // A failure to decode or send is only printed. The spin fields then stay set, and
            // canExit stays false until the finish dialog or a later reply changes it.
            request.execute(true, ApiClient.decodeUrl(getSpinUrl(), this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the daily one-time bonus spins after a rewarded video, using request
     * code 555.
     */
    private void claimDailyFreeSpin() {
        ServerRequest request = new ServerRequest(this, this);
        RequestParams params = new RequestParams();
        params.put(AppKeys.USER_ID, AppUtils.getUserId());
        params.put(AppKeys.TASK_ID, taskId);
        params.put("freespinchance", "DailyOneTimeChance");
        // The configured free-spin chance is sent as the number of spins to add, and the same
        // setting is later shown in the bonus dialog.
        params.put(AppKeys.SPIN_COUNT, appConfig.getSettings().getFreeSpinChance());
        params.put(AppKeys.TOKEN, "1");
        try {
            request.execute(true, ApiClient.decodeUrl(getDailyChanceUrl(), this), params, 555);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayout llWatchVideo;
    LinearLayout llNoMoreSpin;
    TextView tvCount;
    /**
     * Drives the one-second countdown ticks; onStop removes the pending runnable and
     * refreshNoMoreSpinState schedules it again.
     */
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable;

    /**
     * Shows the time left until lastSpinTime plus the configured reset hours, ticking once a
     * second. Removing the old runnable first stops repeated calls from stacking several tickers
     * that would each rewrite tvCount.
     */
    private void startCountdown() {
        // Only one countdown runnable may be scheduled at a time
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Rescheduling comes first, so a tick that throws still ticks again. The
                    // removeCallbacks calls below must therefore run after this line to cancel the
                    // post it just made.
                    countdownHandler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
                    // The deadline is recomputed on every tick from the stored start time and the
                    // current reset-hours setting.
                    Date convertedDate = dateFormat.parse(addHoursToDate(lastSpinTime));
                    Date currentDate = new Date();
                    // Once the deadline has passed, the ticker stops and the stored time is
                    // cleared, so later refreshes keep the panel hidden.
                    if (currentDate.after(convertedDate)) {
                        // Spin again enable
                        countdownHandler.removeCallbacks(countdownRunnable);
                        AppUtils.putString(SpinWinLuckyWheelActivity.this, AppKeys.LAST_SPIN_TIME, "");
                        llNoMoreSpin.setVisibility(View.GONE);
                    } else {
                        // Counting is running
                        long diff = convertedDate.getTime() - currentDate.getTime();
                        // Splits the remaining milliseconds into clock parts. For example,
                        // 3,725,000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1
                        // hour, shown as 01:02:05; hours are taken modulo 24.
                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        tvCount.setText(String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes) + ":" + String.format("%02d", diffSeconds));

                        // Reaching 00:00:00 clears the stored time and recreates the activity, so
                        // onCreate and onResume rebuild the screen with play allowed.
                        if(tvCount.getText().toString().trim().equalsIgnoreCase("00:00:00")){
                            AppUtils.putString(SpinWinLuckyWheelActivity.this, AppKeys.LAST_SPIN_TIME, "");
                            recreate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countdownHandler.postDelayed(countdownRunnable, 0);
    }

    InterstitialAd interstitialAd;
    InterstitialAd interstitialAdAlt;
    AppConfig2 appConfig;
    AdView adView;

    Dialog gplusDialog;
    RewardedVideoAd rewardedVideoAd;

    Handler handler;
    UnityAdsManager unityAdManager;

    ApiClient apiClient;

    private int pendingRolls = 0;

    ToggleButton soundToggle;

    private String backupSpinConfig = "0";

    private String adPlacement = "oneTimeDaily";

    private boolean canExit = false;

    /**
     * Opens the out-of-spins dialog. Yes opens the free-spin screen with the token, task id and
     * stored video flag, while Later only dismisses. canExit is set first so the user can leave
     * while it shows.
     */
    private void showFinishDialog() {
        canExit = true;
        final Dialog finishDialog = new Dialog(this);
        finishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finishDialog.setContentView(R.layout.dialog_spin_the_wheel_finish_spin);
        finishDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        finishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finishDialog.setCancelable(false);
        final Button btnYes = finishDialog.findViewById(R.id.btn_ok);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finishDialog != null && finishDialog.isShowing()) {
                    finishDialog.dismiss();
                }
                Intent i = new Intent(SpinWinLuckyWheelActivity.this, SpinWinUserFreeSpinActivity.class);
                i.putExtra(AppKeys.TOKEN, spinToken);//token
                i.putExtra(AppKeys.TASK_ID, taskId);
                i.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelActivity.this, "iv_get_Spin", 0));

                startActivity(i);
            }
        });
        Button btnLater = finishDialog.findViewById(R.id.btn_later);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finishDialog != null && finishDialog.isShowing()) {
                    finishDialog.dismiss();
                }
            }
        });
        // 30 Sec
        if (appConfig.getSettings().getFinishDialogTimer().equalsIgnoreCase("")) {
            freeSpinTimeoutSec = 30;
        } else {
            // A non-empty timer setting must be a whole number, or Long.parseLong throws a
            // NumberFormatException that this method does not catch.
            freeSpinTimeoutSec = Long.parseLong(appConfig.getSettings().getFinishDialogTimer());
        }

        btnYes.setClickable(true);
        btnYes.setText("Yes!");
        btnYes.setBackground(getResources().getDrawable(R.drawable.stw_bg_my_balance));

        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity can fail.
        if (!isFinishing()) {
            finishDialog.show();
        }
    }

    /**
     * Looks up the main views and wires their listeners. onCreate calls it after setContentView,
     * because every findViewById here needs the inflated layout.
     */
    private void bindViews() {

        ivPlus = findViewById(R.id.iv_plus);
        llPlay = findViewById(R.id.ll_play);
        tvPlay = findViewById(R.id.tv_play);
        tvTotalRemaining = findViewById(R.id.tv_total_remaining);
        tvTotalCoinBalance = findViewById(R.id.tv_total_coin_balance);

        tvMoreSpin = findViewById(R.id.tv_more_spin);
        // ORs in the underline flag so any existing paint flags are kept.
        tvMoreSpin.setPaintFlags(tvMoreSpin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvMoreSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SpinWinLuckyWheelActivity.this, SpinWinUserFreeSpinActivity.class);
                i.putExtra(AppKeys.TOKEN, spinToken);//token
                i.putExtra(AppKeys.TASK_ID, taskId);//taskId
                i.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelActivity.this, "iv_get_Spin", 0));
                startActivity(i);
            }
        });

        ivGift = findViewById(R.id.iv_gift);
        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SpinWinLuckyWheelActivity.this, SpinWinUserFreeSpinActivity.class);
                i.putExtra(AppKeys.TOKEN, spinToken);//token
                i.putExtra(AppKeys.TASK_ID, taskId);//taskId
                i.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelActivity.this, "iv_get_Spin", 0));
                startActivity(i);
            }
        });

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow is ignored while canExit is false, which covers the time from a
                // Play tap until the spin result or finish dialog.
                if (canExit) {
                    finish();
                }
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        soundToggle = findViewById(R.id.sound);
        // Sound defaults to on when no preference has been saved; every toggle change is saved at
        // once.
        soundToggle.setChecked(AppUtils.getBoolean(SpinWinLuckyWheelActivity.this, AppKeys.SOUND_ENABLED, true));

        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putBoolean(SpinWinLuckyWheelActivity.this, AppKeys.SOUND_ENABLED, isChecked);
            }
        });

        luckyWheel.setLuckyRoundItemSelectedListener(this);
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both controls are locked at once so a second tap cannot start another spin;
                // startPlayCooldown's timer unlocks the Play row later.
                llPlay.setClickable(false);
                tvPlay.setClickable(false);
                canExit = false;
                // With an interval of 3, taps one to three raise spinCount to 1, 2 and 3 and spin.
                // The fourth tap finds 3, resets it to 0 and shows the interstitial, passing this
                // activity, whose onFinished holds the spin steps. The setting must be integer
                // text.
                if (spinCount == Integer.parseInt(appConfig.getSettings().getInterstitialInterval())) {
                    spinCount = 0;
                    AdDisplayer.showInterstitial(interstitialAd, SpinWinLuckyWheelActivity.this, SpinWinLuckyWheelActivity.this);

                } else {
                    spinCount++;
                    // loadInterstitialAd acts only when spinCount has just become 1, so the ad is
                    // prepared well before the tap that shows it.
                    loadInterstitialAd();

                    if (remainingSpins <= 0) {
                        showFinishDialog();
                    } else {
                        if (soundToggle.isChecked()) {
                            // Each sound gets its own MediaPlayer, which releases itself when
                            // playback completes.
                            MediaPlayer spinSound = MediaPlayer.create(SpinWinLuckyWheelActivity.this, R.raw.spin);
                            spinSound.setOnCompletionListener(MediaPlayer::release);
                            spinSound.start();
                        }
                        spinPending = 1;
                        // randomSpinResult picks a 1-based target slice, and the wheel reports the
                        // slice it stopped on to LuckyRoundItemSelected.
                        luckyWheel.startLuckyWheelWithTargetIndex(randomSpinResult());
                    }
                }
            }
        });
    }

    /**
     * Requests the user's spin state with request code 1. onResponse fills in the totals, token
     * and task id, then starts the play cooldown.
     */
    private void loadSpinData() {
        ServerRequest request = new ServerRequest(this, this);
        RequestParams params = new RequestParams();
        params.put(AppKeys.USER_ID, AppUtils.getUserId());
        try {
            request.execute(true, ApiClient.decodeUrl(getConfigUrl(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the banner helper from bannerType; both fill banner_container.
     */
    private void loadBanner() {
        if (bannerType.equals("1")) {
            AltBannerAdManager.loadBannerAd(this, findViewById(R.id.banner_container));
        } else {
            AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        }
    }

    /**
     * Creates a new interstitial only when spinCount equals 1, so the many calls from spin and
     * dialog paths do not each load one.
     */
    private void loadInterstitialAd() {
        if (spinCount == 1) {
            interstitialAd = AdLoader.loadInterstitialAd(this, SpinWinLuckyWheelActivity.this);
        }
    }

    /**
     * Shows the countdown panel only when a last-spin time is stored and countdownMode is "1";
     * every other case hides it.
     */
    private void refreshNoMoreSpinState() {
        if (!AppUtils.getString(SpinWinLuckyWheelActivity.this, AppKeys.LAST_SPIN_TIME, "").equalsIgnoreCase("")) {
            lastSpinTime = AppUtils.getString(SpinWinLuckyWheelActivity.this, AppKeys.LAST_SPIN_TIME, "");
            if (countdownMode.equals("1")) {
                llNoMoreSpin.setVisibility(View.VISIBLE);
                startCountdown();
            } else {
                llNoMoreSpin.setVisibility(View.GONE);
            }
        } else {
            llNoMoreSpin.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ten wheel slices from the wheelPrizes setting split on "xxx", so "5xxx10xxx..."
     * gives slice texts "5", "10" and so on. The setting must yield at least ten parts or the
     * array access throws, and extra parts are ignored. Colours alternate so neighbouring slices
     * differ.
     */
    private void setupIndiaPrizes() {
        String list = appConfig.getSettings().getWheelPrizes();
        String[] prizelist = list.split("xxx");
        prizeItems = new ArrayList<>();

        rubikstudio.library.model.LuckyItem wheelItem1 = new rubikstudio.library.model.LuckyItem();
        wheelItem1.topText = prizelist[0];
        wheelItem1.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem1.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem1);

        rubikstudio.library.model.LuckyItem wheelItem2 = new rubikstudio.library.model.LuckyItem();
        wheelItem2.topText = prizelist[1];
        wheelItem2.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem2.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem2);

        rubikstudio.library.model.LuckyItem wheelItem3 = new rubikstudio.library.model.LuckyItem();
        wheelItem3.topText = prizelist[2];
        wheelItem3.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem3.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem3);

        rubikstudio.library.model.LuckyItem wheelItem4 = new rubikstudio.library.model.LuckyItem();
        wheelItem4.topText = prizelist[3];
        wheelItem4.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem4.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem4);

        rubikstudio.library.model.LuckyItem wheelItem5 = new rubikstudio.library.model.LuckyItem();
        wheelItem5.topText = prizelist[4];
        wheelItem5.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem5.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem5);

        rubikstudio.library.model.LuckyItem wheelItem6 = new rubikstudio.library.model.LuckyItem();
        wheelItem6.topText = prizelist[5];
        wheelItem6.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem6.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem6);

        rubikstudio.library.model.LuckyItem wheelItem7 = new rubikstudio.library.model.LuckyItem();
        wheelItem7.topText = prizelist[6];
        wheelItem7.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem7.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem7);

        rubikstudio.library.model.LuckyItem wheelItem8 = new rubikstudio.library.model.LuckyItem();
        wheelItem8.topText = prizelist[7];
        wheelItem8.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem8.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem8);

        rubikstudio.library.model.LuckyItem wheelItem9 = new rubikstudio.library.model.LuckyItem();
        wheelItem9.topText = prizelist[8];
        wheelItem9.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem9.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem9);

        rubikstudio.library.model.LuckyItem wheelItem10 = new rubikstudio.library.model.LuckyItem();
        wheelItem10.topText = prizelist[9];
        wheelItem10.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem10.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem10);
        luckyWheel.setData(prizeItems);
    }

    /**
     * Fixed wheel used when the wheel type is "0": prizes 1 to 8, then 10 and 15. Since no slice
     * reads "+1", this wheel never reaches the free-spin branch of LuckyRoundItemSelected.
     */
    private void setupDefaultPrizes() {
        prizeItems = new ArrayList<>();

        rubikstudio.library.model.LuckyItem wheelItem1 = new rubikstudio.library.model.LuckyItem();
        wheelItem1.topText = "1";
        wheelItem1.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem1.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem1);

        rubikstudio.library.model.LuckyItem wheelItem2 = new rubikstudio.library.model.LuckyItem();
        wheelItem2.topText = "2";
        wheelItem2.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem2.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem2);

        rubikstudio.library.model.LuckyItem wheelItem3 = new rubikstudio.library.model.LuckyItem();
        wheelItem3.topText = "3";
        wheelItem3.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem3.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem3);

        rubikstudio.library.model.LuckyItem wheelItem4 = new rubikstudio.library.model.LuckyItem();
        wheelItem4.topText = "4";
        wheelItem4.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem4.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem4);

        rubikstudio.library.model.LuckyItem wheelItem5 = new rubikstudio.library.model.LuckyItem();
        wheelItem5.topText = "5";
        wheelItem5.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem5.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem5);

        rubikstudio.library.model.LuckyItem wheelItem6 = new rubikstudio.library.model.LuckyItem();
        wheelItem6.topText = "6";
        wheelItem6.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem6.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem6);

        rubikstudio.library.model.LuckyItem wheelItem7 = new rubikstudio.library.model.LuckyItem();
        wheelItem7.topText = "7";
        wheelItem7.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem7.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem7);

        rubikstudio.library.model.LuckyItem wheelItem8 = new rubikstudio.library.model.LuckyItem();
        wheelItem8.topText = "8";
        wheelItem8.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem8.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem8);

        rubikstudio.library.model.LuckyItem wheelItem9 = new rubikstudio.library.model.LuckyItem();
        wheelItem9.topText = "10";
        wheelItem9.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem9.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem9);

        rubikstudio.library.model.LuckyItem wheelItem10 = new rubikstudio.library.model.LuckyItem();
        wheelItem10.topText = "15";
        wheelItem10.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem10.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem10);
        luckyWheel.setData(prizeItems);
    }

    /**
     * Same ten-slice layout as setupIndiaPrizes, but read from altWheelPrizes; the same rule of at
     * least ten "xxx"-separated parts applies.
     */
    private void setupAltPrizes() {
        String list = appConfig.getSettings().getAltWheelPrizes();
        String[] prizelist = list.split("xxx");
        prizeItems = new ArrayList<>();

        rubikstudio.library.model.LuckyItem wheelItem1 = new rubikstudio.library.model.LuckyItem();
        wheelItem1.topText = prizelist[0];
        wheelItem1.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem1.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem1);

        rubikstudio.library.model.LuckyItem wheelItem2 = new rubikstudio.library.model.LuckyItem();
        wheelItem2.topText = prizelist[1];
        wheelItem2.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem2.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem2);

        rubikstudio.library.model.LuckyItem wheelItem3 = new rubikstudio.library.model.LuckyItem();
        wheelItem3.topText = prizelist[2];
        wheelItem3.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem3.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem3);

        rubikstudio.library.model.LuckyItem wheelItem4 = new rubikstudio.library.model.LuckyItem();
        wheelItem4.topText = prizelist[3];
        wheelItem4.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem4.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem4);

        rubikstudio.library.model.LuckyItem wheelItem5 = new rubikstudio.library.model.LuckyItem();
        wheelItem5.topText = prizelist[4];
        wheelItem5.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem5.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem5);

        rubikstudio.library.model.LuckyItem wheelItem6 = new rubikstudio.library.model.LuckyItem();
        wheelItem6.topText = prizelist[5];
        wheelItem6.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem6.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem6);

        rubikstudio.library.model.LuckyItem wheelItem7 = new rubikstudio.library.model.LuckyItem();
        wheelItem7.topText = prizelist[6];
        wheelItem7.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem7.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem7);

        rubikstudio.library.model.LuckyItem wheelItem8 = new rubikstudio.library.model.LuckyItem();
        wheelItem8.topText = prizelist[7];
        wheelItem8.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem8.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem8);

        rubikstudio.library.model.LuckyItem wheelItem9 = new rubikstudio.library.model.LuckyItem();
        wheelItem9.topText = prizelist[8];
        wheelItem9.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem9.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem9);

        rubikstudio.library.model.LuckyItem wheelItem10 = new rubikstudio.library.model.LuckyItem();
        wheelItem10.topText = prizelist[9];
        wheelItem10.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem10.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem10);
        luckyWheel.setData(prizeItems);
    }

    @SuppressLint("NewApi")
    private void startPlayCooldown() {
        llPlay.setBackground(getResources().getDrawable(R.drawable.stw_play_bg_grey));
        llPlay.setClickable(false);
        tvPlay.setClickable(false);

        // An empty delay setting falls back to 10 seconds; non-empty text must parse as a long.
        if (appConfig.getSettings().getPlayDelay().equalsIgnoreCase("")) {
            playDelaySec = 10;
        } else {
            playDelaySec = Long.parseLong(appConfig.getSettings().getPlayDelay());
        }

        // The stamp is written only when none exists, so repeated calls while out of spins keep
        // the original time and the countdown is not pushed back. Having spins left clears the
        // stamp instead.
        if (remainingSpins == 0) {
            DateFormat dateFormat = new SimpleDateFormat(datePattern);
            Date currentDate = new Date();
            if (AppUtils.getString(this, AppKeys.LAST_SPIN_TIME, "").equals("")) {
                AppUtils.putString(SpinWinLuckyWheelActivity.this,
                        AppKeys.LAST_SPIN_TIME,
                        "" + dateFormat.format(currentDate)
                );
            }

            refreshNoMoreSpinState();
        } else {
            AppUtils.putString(SpinWinLuckyWheelActivity.this,
                    AppKeys.LAST_SPIN_TIME,
                    ""
            );
            refreshNoMoreSpinState();
        }

        // The earlier timer is cancelled so two timers cannot take turns toggling the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(playDelaySec * 1000, 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                llPlay.setClickable(true);
                tvPlay.setText("Play");
                llPlay.setBackground(getResources().getDrawable(R.drawable.stw_play_bg));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                llPlay.setClickable(false);
                tvPlay.setClickable(false);
                // Seconds left are not zero-padded, so 5 seconds shows "00:5".
                tvPlay.setText("00:" + millisUntilFinished / 1000);

                // With no spins left, the wait is skipped: onFinish is called at once, re-enabling
                // Play so a tap reaches the finish dialog. The timer keeps running and calls it
                // again on each tick.
                if (remainingSpins == 0) {
                    countDownTimer.onFinish();
                }
            }
        }.start();
    }

    /**
     * Returns the given time moved forward by the spinResetHours setting, in the same pattern. For
     * example, 10:00:00 with a setting of 6 gives 16:00:00, rolling into the next day when needed.
     * The setting must be integer text and the input must follow datePattern.
     */
    public String addHoursToDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.HOUR, Integer.parseInt(appConfig.getSettings().getSpinResetHours()));
        calendar.add(Calendar.MINUTE, 0);
        calendar.add(Calendar.SECOND, 0);

        Date newTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(newTime);
    }

    /**
     * Returns a 1-based slice position from 1 to 9. Mode "1" turns 9 into 8, leaving 1 to 8. Mode
     * "2" turns 2 into 1 and 6 into 7, so slices 2 and 6 are never picked while 1 and 7 come up
     * twice as often. Any other mode keeps 1 to 9 evenly.
     */
    public int randomSpinResult() {
        Random rand = new Random();
        int spin = rand.nextInt(9) + 1;
        String mode = appConfig.getSettings().getSpinMode();
        // Shift some slots to their neighbour depending on the configured spin mode

        if (mode.equals("1")) {
            if (spin == 9) {
                spin = 9 - 1;
            }
        } else if (mode.equals("2")) {
            if (spin == 2) {
                spin = 2 - 1;
            }

            if (spin == 6) {
                spin = 6 + 1;
            }
        }

        return spin;
    }

    @Override
    public void onRewardResult(boolean rewarded) {
        if (rewarded) {
            claimDailyFreeSpin();
        }
    }

    /**
     * Builds a new Unity manager for adPlacement and records in unityAdLoaded whether it loaded.
     * The plus dialog reads that flag on a Watch tap, so a tap before this callback finds it
     * false.
     */
    public void loadUnityAd() {
        unityAdManager = new UnityAdsManager();
        unityAdManager.initializeWithPlacement(this, adPlacement, new AdResultCallback() {
            @Override
            public void onResult(boolean success) {
                unityAdLoaded = success;
                System.out.println("Isunityadsload===="+unityAdLoaded);
            }
        });
    }

    // Called when the wheel stops; the position is 1-based
    @Override
    public void LuckyRoundItemSelected(int index) {
        // Turns the wheel's 1-based position into a list index, so position 1 reads
        // prizeItems.get(0).
        index = index - 1;
        // A "+1" slice grants a free spin instead of points: prizeText becomes "0" and
        // bonusSpinFlag becomes 1 for the submit.
        if (prizeItems.get(index).topText.equalsIgnoreCase("+1")) {
            if (soundToggle.isChecked()) {
                MediaPlayer winSound = MediaPlayer.create(this, R.raw.winning);
                winSound.setOnCompletionListener(MediaPlayer::release);
                winSound.start();
            }
            prizeText = "0";
            videoRewardSpins = 0;
            bonusSpinFlag = 1;
            showWinDialog(true, tvTotalCoinBalance.getText().toString(), true, false);
        } else {
            if (soundToggle.isChecked()) {
                MediaPlayer winSound = MediaPlayer.create(this, R.raw.winning);
                winSound.setOnCompletionListener(MediaPlayer::release);
                winSound.start();
            }
            // Any other slice sends its own text as the points won.
            prizeText = prizeItems.get(index).topText;
            videoRewardSpins = 0;
            showWinDialog(true, tvTotalCoinBalance.getText().toString(), false, false);
        }
        loadInterstitialAd();
    }

    /**
     * Shows the result dialog. Closing it starts the play cooldown and then submits the spin, so
     * the submit fields must still hold this spin's values. coin must be integer text: a balance
     * of "120" with 5 default coins is shown as 125.
     */
    public void showWinDialog(boolean win, String coin, boolean chance, boolean watchvideochance) {
        final Dialog gdialog = new Dialog(this);
        gdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gdialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        gdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        gdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gdialog.setCancelable(false);
        ImageView ivCong = gdialog.findViewById(R.id.iv_cong);
        TextView tvCong = gdialog.findViewById(R.id.tv_cong);
        TextView tvMoreSpin = gdialog.findViewById(R.id.tv_morespin); // Daily free spin
        TextView tvCoins = gdialog.findViewById(R.id.tv_coins);
        Button btnClose = gdialog.findViewById(R.id.btn_close);

        if (win) {
            ivCong.setImageResource(R.drawable.spinthewheel_ic_win_coin);
            tvCong.setText("You won " + prizeText + " Stars");
        } else {
            ivCong.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            tvCong.setText("Better Luck\n Next Time!");
        }

        // Congrats
        if (chance) {
            tvCong.setVisibility(View.VISIBLE);
            tvCong.setText("Congratulation");
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You won 1 free spin");
        }

        // A video-chance result hides the heading and shows only the bonus line.
        if (watchvideochance) {
            tvCong.setVisibility(View.GONE);
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You won " + appConfig.getSettings().getFreeSpinChance() + "free spin chance");
        }

        tvCoins.setText("" + coin);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gdialog != null && gdialog.isShowing()) {
                    gdialog.dismiss();
                }

                // The cooldown starts before the submit is sent, so Play stays locked while the
                // request is in flight.
                startPlayCooldown();
                submitSpinResult();
            }
        });

        loadInterstitialAd();

        // A BadTokenException for a window that is already gone is swallowed, so the dialog simply
        // does not appear.
        try {
            if (!isFinishing()) {
                gdialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }

        // The coins text is replaced after the dialog is shown; a non-integer default-coins
        // setting or coin throws here.
        int coinVal = Integer.parseInt(appConfig.getUserInfo().getDefaultCoins());
        coin = "" + (Integer.parseInt(coin) + coinVal);

        tvCoins.setText("" + coin);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            // Config API Response
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                tvTotalCoinBalance.setText("" + spinResponse.getData().getTotalCoins());
                // The remaining-spins field must be integer text, or parseInt throws.
                remainingSpins = Integer.parseInt(spinResponse.getData().getRemainingSpins());
                tvTotalRemaining.setText("" + remainingSpins);

                taskId = spinResponse.getData().getTaskId();
                AppUtils.putString(this, "task_id", taskId);

                AppUtils.putString(SpinWinLuckyWheelActivity.this, "tv_total_coin_balance", "" + spinResponse.getData().getTotalCoins());
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "total_remaining", "" + spinResponse.getData().getRemainingSpins());
                spinToken = spinResponse.getData().getToken();

                // The plus button's parent row is shown only when the daily free spin is unused
                // ("0") and the showPlusButton setting is "1".
                if (spinResponse.getData().getFreeSpinStatus().equals("0")) {
                    if (appConfig.getSettings().getShowPlusButton().equals("1")) {
                        ((View) ivPlus.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) ivPlus.getParent()).setVisibility(View.GONE);
                    }
                } else {
                    ((View) ivPlus.getParent()).setVisibility(View.GONE);
                }

                try {
                    // If any of these three keys is missing, the JSONException skips the remaining
                    // stores, but startPlayCooldown below still runs.
                    if (response.getInt("is_unity_video_watch") == 1) {
                        isUnityVideoWatched = 1;
                        AppUtils.putInt(SpinWinLuckyWheelActivity.this, "iv_get_Spin", isUnityVideoWatched);
                    } else {
                        isUnityVideoWatched = 0;
                        AppUtils.putInt(SpinWinLuckyWheelActivity.this, "iv_get_Spin", isUnityVideoWatched);
                    }

                    AppUtils.putInt(SpinWinLuckyWheelActivity.this, "is_hourly_scratch_watch", response.getInt("is_hourly_scratch_watch"));
                    AppUtils.putInt(SpinWinLuckyWheelActivity.this, "hourly_scratch_min", response.getInt("hourly_scratch_min"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The cooldown here stamps or clears the last-spin time based on the fresh
                // remaining count.
                startPlayCooldown();
            } else {
                AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        } else if (requestCode == 2) {
            // Submit API Response
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                // Exiting is allowed again whether the submit succeeded or failed.
                canExit = true;
                // Video reward spins
                if (videoRewardSpins > 0) {
                    Toast.makeText(this, videoRewardSpins + " Spin added as video rewards.", Toast.LENGTH_SHORT).show();
                }

                // Clearing these marks the spin as recorded; the next Play tap sets spinPending
                // again.
                spinPending = 0;
                bonusSpinFlag = 0;
                prizeText = "";
                tvTotalCoinBalance.setText("" + spinResponse.getData().getTotalCoins());
                remainingSpins = Integer.parseInt(spinResponse.getData().getRemainingSpins());
                tvTotalRemaining.setText("" + remainingSpins);
                taskId = spinResponse.getData().getTaskId();

                AppUtils.putString(this, "task_id", taskId);
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "tv_total_coin_balance", "" + spinResponse.getData().getTotalCoins());
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "total_remaining", "" + spinResponse.getData().getRemainingSpins());
            } else {
                canExit = true;
                AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        } else if (requestCode == 555) {
            // Claim daily free spin

            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                // The "task_id" stored here is the current field value, because this reply does
                // not replace taskId.
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "task_id", taskId);
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "tv_total_coin_balance", "" + spinResponse.getData().getTotalCoins());
                AppUtils.putString(SpinWinLuckyWheelActivity.this, "total_remaining", "" + spinResponse.getData().getRemainingSpins());

                // The totals are written to preferences first and then read back, so the screen
                // and the stored values stay equal.
                tvTotalCoinBalance.setText("" + AppUtils.getString(SpinWinLuckyWheelActivity.this, "tv_total_coin_balance", appConfig.getUserInfo().getDefaultCoins()));
                remainingSpins = Integer.parseInt(AppUtils.getString(SpinWinLuckyWheelActivity.this, "total_remaining", "0"));
                tvTotalRemaining.setText("" + remainingSpins);

                ((View) ivPlus.getParent()).setVisibility(View.GONE); // hide plus button
                // The bonus dialog gets the configured free-spin chance as its coin value.
                showBonusDialog(true, appConfig.getSettings().getFreeSpinChance(), false, true);
            }
        }
    }

    /**
     * Uses the same layout as showWinDialog and appears after the daily bonus is granted. Closing
     * it only dismisses, with no cooldown or submit. coin must be integer text, and the figure
     * shown adds the default coins to it.
     */
    public void showBonusDialog(boolean win, String coin, boolean chance, boolean watchvideochance) {
        final Dialog gdialog = new Dialog(this);
        gdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gdialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        gdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        gdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gdialog.setCancelable(false);
        ImageView ivCong = gdialog.findViewById(R.id.iv_cong);
        TextView tvCong = gdialog.findViewById(R.id.tv_cong);
        TextView tvMoreSpin = gdialog.findViewById(R.id.tv_morespin); // Daily free spin
        TextView tvCoins = gdialog.findViewById(R.id.tv_coins);
        Button btnClose = gdialog.findViewById(R.id.btn_close);

        if (win) {
            ivCong.setImageResource(R.drawable.spinthewheel_ic_win_coin);
            tvCong.setText("You won " + prizeText + " Stars");
        } else {
            ivCong.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            tvCong.setText("Better Luck\n Next Time!");
        }

        // Congrats
        if (chance) {
            tvCong.setVisibility(View.VISIBLE);
            tvCong.setText("Congratulation");
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You won 1 free spin");
        }

        if (watchvideochance) {
            tvCong.setVisibility(View.GONE);
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You won " + appConfig.getSettings().getFreeSpinChance() + " free spin chance");
        }

        tvCoins.setText("" + coin);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gdialog != null && gdialog.isShowing()) {
                    gdialog.dismiss();
                }
            }
        });

        try {
            if (!isFinishing()) {
                gdialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }

        int coinVal = Integer.parseInt(appConfig.getUserInfo().getDefaultCoins());
        coin = "" + (Integer.parseInt(coin) + coinVal);

        tvCoins.setText("" + coin);
    }

    @Override
    public void onFinished() {
        try {
            loadInterstitialAd();

            if (remainingSpins <= 0) {
                showFinishDialog();
            } else {
                if (soundToggle.isChecked()) {
                    MediaPlayer spinSound = MediaPlayer.create(SpinWinLuckyWheelActivity.this, R.raw.spin);
                    spinSound.setOnCompletionListener(MediaPlayer::release);
                    spinSound.start();
                }
                spinPending = 1;
                luckyWheel.startLuckyWheelWithTargetIndex(randomSpinResult());
            }
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // With bannerType "1" the back key is always ignored; otherwise it works only while
        // canExit is true.
        if (!bannerType.equals("1")) {
            if (canExit) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Sets up the screen in order: block check, layout, config from preferences, config request,
     * views, prize wheel, banner, then the plus button. appConfig must be read before bindViews
     * and the wheel setup, which both read settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a rooted device or an active VPN only a blocking dialog is shown, and the method
        // returns before setContentView, so no views or config are set up.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockedDialog(SpinWinLuckyWheelActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_lucky_wheel);
        apiClient = new ApiClient(this);
        canExit = true;
        handler = new Handler();
        // The config JSON saved under APP_CONFIG must already exist; everything below reads
        // appConfig.
        appConfig = new Gson().fromJson(AppUtils.readString(this, AppKeys.APP_CONFIG), AppConfig2.class);
        bannerType = appConfig.getSettings().getBannerType();

        loadSpinData();

        llWatchVideo = findViewById(R.id.ll_watchvideo);
        llNoMoreSpin = findViewById(R.id.ll_nomorespin);
        tvCount = findViewById(R.id.tv_count);

        bindViews();

        backupSpinConfig = appConfig.getSettings().getBackupSpinConfig();

        if (appConfig.getSettings().getWheelType().equals("0")) { // default prizes
            setupDefaultPrizes();
        } else {
            String wheelCountryList = appConfig.getSettings().getWheelCountryList();
            countdownMode = appConfig.getSettings().getCountdownMode();
            AppUtils.countryCode = appConfig.getUserInfo().getCountryCode();

            // "0" means all countries: users with country code "IN" get setupIndiaPrizes and
            // everyone else gets the alt prizes.
            if (wheelCountryList.equals("0")) { // all country
                // Check user country
                if (AppUtils.countryCode.equals("IN")) { // indian or not
                    setupIndiaPrizes();
                } else {
                    setupAltPrizes();
                }
            } else if (wheelCountryList.equals("") || wheelCountryList.equals(null) || wheelCountryList.length() == 0) { // empty, null
                setupIndiaPrizes();
            } else {
                // country list separated by "xxxx"
                String[] countrySeparate = wheelCountryList.split("xxxx");
                // A list such as "USxxxxGB" splits into "US" and "GB"; a user in either gets the
                // alt prizes and anyone else the wheelPrizes list. A value made only of separators
                // splits into an empty array and also falls back.
                int ispresent = 0;

                if (countrySeparate.length == 0) { // empty
                    setupIndiaPrizes();
                } else {
                    for (int i = 0; i < countrySeparate.length; i++) {
                        if (AppUtils.countryCode.equals(countrySeparate[i])) { // user country is in the configured list
                            ispresent = 1;
                            break;
                        }
                    }

                    if (ispresent == 1) { // user country match in configured country list
                        setupAltPrizes(); // alt prizes
                    } else {
                        setupIndiaPrizes();
                    }
                }
            }
        }

        loadBanner();

        // The watch-video row only opens the finish dialog.
        llWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFinishDialog();
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Unity ad starts loading as the dialog opens, and the countdown below gives
                // it time before Watch can be tapped.
                loadUnityAd();
                gplusDialog = new Dialog(SpinWinLuckyWheelActivity.this);
                gplusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                gplusDialog.setContentView(R.layout.dialog_spin_the_wheel_gplus_video);
                gplusDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                gplusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                gplusDialog.setCancelable(false);
                final Button btnYes = gplusDialog.findViewById(R.id.btn_ok);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Without a loaded ad, a toast asks the user to retry; the dialog is still
                        // dismissed below.
                        if(!unityAdLoaded){
                            Toast.makeText(getApplicationContext(), "Please try after some time...", Toast.LENGTH_SHORT).show();
                        }else{
                            // Play is hidden while the video runs and restored in the callback,
                            // whether or not a reward was granted.
                            llPlay.setVisibility(View.GONE);
                            unityAdManager.showRewardedAd(SpinWinLuckyWheelActivity.this, adPlacement, rewarded -> {
                                llPlay.setVisibility(View.VISIBLE);
                                if (rewarded) {
                                    claimDailyFreeSpin();
                                }
                            });
                        }

                        if (gplusDialog != null && gplusDialog.isShowing()) {
                            gplusDialog.dismiss();
                        }
                    }
                });

                Button btnLater = gplusDialog.findViewById(R.id.btn_later);
                btnLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gplusDialog != null && gplusDialog.isShowing()) {
                            gplusDialog.dismiss();
                        }
                    }
                });

                // Video TIMEOUT
                if (appConfig.getSettings().getVideoTimer().equalsIgnoreCase("")) {
                    // An empty video-timer setting falls back to 30 seconds; other text must parse
                    // as a long.
                    videoTimeoutSec = 30;
                } else {
                    videoTimeoutSec = Long.parseLong(appConfig.getSettings().getVideoTimer());
                }

                // Locked after setOnClickListener, which makes the view clickable; onFinish
                // unlocks it after videoTimeoutSec seconds.
                btnYes.setClickable(false);

                new CountDownTimer(videoTimeoutSec * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The seconds are not zero-padded, matching the Play cooldown display.
                        btnYes.setText("00:" + millisUntilFinished / 1000);
                    }

                    @Override
                    @SuppressLint("NewApi")
                    public void onFinish() {
                        btnYes.setClickable(true);
                        btnYes.setText("Watch!");
                        btnYes.setBackground(getResources().getDrawable(R.drawable.stw_bg_my_balance));
                    }
                }.start();

                if (gplusDialog != null) {
                    gplusDialog.show();
                }
            }
        });
    }

    /**
     * Stops the play timer and releases whichever ad objects are set. The countdown runnable is
     * not removed here; onStop does that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (interstitialAdAlt != null) {
            interstitialAdAlt.destroy();
        }

        if (adView != null) {
            adView.destroy();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The home button finishes the activity regardless of canExit.
                finish();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * No extra state is saved or restored, so after recreation the counters start fresh and are
     * refilled from preferences in onResume.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockedDialog(SpinWinLuckyWheelActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        tvTotalCoinBalance.setText("" + AppUtils.getString(SpinWinLuckyWheelActivity.this, "tv_total_coin_balance", appConfig.getUserInfo().getDefaultCoins()));
        remainingSpins = Integer.parseInt(AppUtils.getString(SpinWinLuckyWheelActivity.this, "total_remaining", "0"));
        tvTotalRemaining.setText("" + remainingSpins);

        refreshNoMoreSpinState();

        startPlayCooldown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the screen is hidden; refreshNoMoreSpinState in onResume
        // starts it again when needed.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * Returns the encoded address that loadSpinData passes to ApiClient.decodeUrl for request code
     * 1.
     */
    public String getConfigUrl() {
        return "rzjEC/+uhNAREBlE+SrJW/mWtxDPt/aS6zlU1XUYXwVLsa1Pwan4L1atQlSOoI9F2KWV/uZWm0XhubchzhZQ4g==";
    }

    /**
     * Returns the encoded address that claimDailyFreeSpin passes to ApiClient.decodeUrl for
     * request code 555.
     */
    public String getDailyChanceUrl() {
        return "rzjEC/+uhNAREBlE+SrJW+8mGZLmZutQmzYty7cnKk0cVfu0vP7KBbqw2RzpQJlQfU2PFFx7g6xYO9cLMQoX0g==";
    }

    /**
     * Returns the encoded address that submitSpinResult passes to ApiClient.decodeUrl for request
     * code 2.
     */
    public String getSpinUrl() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }
}
