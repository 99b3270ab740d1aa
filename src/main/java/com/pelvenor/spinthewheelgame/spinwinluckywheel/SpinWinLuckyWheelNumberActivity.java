/*
 * Runs a number-guessing lucky wheel: the player picks a number, the wheel stops on a random
 * segment, and the result (a match, a "+1" extra-spin segment or a loss) is shown and sent to the
 * server. onCreate parses the JSON settings from preferences, requests the spin state (request
 * code 1) and builds the views and ten wheel segments. onResponse fills in the balance, remaining
 * spins and task id, then calls resetPlayState. A play tap either shows an interstitial or clicks
 * the spinner; the spinner's selection starts the wheel, and closing the result dialog resets play
 * and submits the spin (request code 2). When no spins remain, a stored timestamp drives a
 * once-per-second countdown until spins reset.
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

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.AltBannerAdManager;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.SpinnerTextView;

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
 * Implements three callbacks: the wheel's stop segment, ServerRequest responses keyed by request
 * code, and the end of an interstitial. All three read and write the same mutable fields below, so
 * a single spin's state is carried from the play tap through to the submit response.
 */
public class SpinWinLuckyWheelNumberActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener,
AdFinishedCallback {

    TextView playText;
    TextView moreSpinText;
    TextView remainingText;
    TextView coinBalanceText;
    SpinnerTextView spinner;
    ToggleButton soundToggle;
    LuckyWheelView luckyWheel;
    LinearLayout playLayout;
    LinearLayout noMoreSpinLayout;
    LinearLayout watchVideoLayout;
    TextView countText;
    InterstitialAd interstitialAd;
    List<rubikstudio.library.model.LuckyItem> prizeItems;
    /**
     * Remaining spin count reported by the server. At zero, resetPlayState stamps the no-more-spin
     * time. A play made with zero or fewer spins opens the finish dialog instead of spinning.
     */
    int remainingSpins = 0;
    /**
     * Spinner text picked for the current spin, compared case-insensitively with the winning
     * segment's top text.
     */
    String selectedNumber = "";
    String taskId = "";
    /**
     * Server-supplied bonus text, forwarded unchanged to SpinWinUserFreeSpinActivity.
     */
    String bonusInfo = "0";
    ImageView backButton;
    Handler handler;
    ApiClient apiClient;
    /**
     * Number of plays since the last interstitial, compared with the configured interstitial
     * interval on each play tap.
     */
    int spinsPlayed = 0;
    int hourlyCount = 0;
    /**
     * Points sent as POINTS in submitSpin. Set by LuckyRoundItemSelected and cleared to empty
     * after a successful submit.
     */
    String lastPrize = "";
    String adType = "0";
    /**
     * Set to 1 when a spin starts and back to 0 after a successful submit; sent as SPIN_TYPE.
     */
    int spinType = 0;
    int videoRewardSpins = 0;
    /**
     * 1 only after a "+1" segment; sent as REWARD_FLAG and reset to 0 after submit.
     */
    int rewardFlag = 0;
    CountDownTimer playCountdown = null;
    /**
     * Seconds the play button stays disabled after a reset; read from settings, defaulting to 10.
     */
    long playCooldownSeconds = 0;
    long dialogDelaySeconds = 0;
    boolean soundEnabled = false;
    AppConfig2 settings;
    /**
     * "1" lets the no-more-spin overlay and its countdown appear; any other value keeps the
     * overlay hidden.
     */
    String noMoreSpinEnabled = "0";

    private ImageView giftImage;
    SpinWinLuckyWheelNumberActivity self;
    private Runnable timerRunnable;
    /**
     * Timestamp stored when spins ran out, in dateFormatPattern; computeExpiry adds the reset
     * hours to it.
     */
    private String expiryTime = "";
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    private Handler uiHandler = new Handler();
    /**
     * Gates the back icon and back press. Cleared when a spin starts and set again by the finish
     * dialog or any submit response.
     */
    private boolean canExit = false;
    int isUnityVideoWatch = 0;

    /**
     * Returns null rather than throwing when the text does not match the pattern. A new formatter
     * is built on each call.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the finished spin; the server's answer arrives in onResponse with request code 2.
     */
    private void submitSpin() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this,SpinWinLuckyWheelNumberActivity.this);

        params.put(AppKeys.USER_ID, AppUtils.getUserId());
        params.put(AppKeys.TASK_ID,taskId);
        params.put(AppKeys.POINTS, ""+lastPrize);
        params.put(AppKeys.SPIN_TYPE, spinType+"");
        params.put(AppKeys.REWARD_FLAG, rewardFlag+"");
        // Always sends "numberspin" as the wheel type, together with the per-spin fields set in
        // LuckyRoundItemSelected.
        params.put("spinwheeltype", "numberspin");
        params.put(AppKeys.VIDEO_REWARD_SPINS, videoRewardSpins+"");
        try {
            // The endpoint is stored encoded and passed through ApiClient.decodeUrl. Exceptions
            // here are only logged, and no response callback follows them.
            serverRequest.execute(true, ApiClient.decodeUrl(getSubmitEndpoint(),this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a once-per-second tick that shows the time left until the stored no-spin timestamp
     * plus the reset hours. It clears the stamp and hides or rebuilds the screen when that time is
     * reached.
     */
    private void startExpiryTimer() {
        // Only one countdown runnable may be scheduled at a time
        uiHandler.removeCallbacks(timerRunnable);
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reposts itself before any work, so a parse error in this tick is logged and
                    // the countdown still runs next second.
                    uiHandler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            dateFormatPattern);
                    // Recomputes the expiry from the stored stamp on every tick, so a changed
                    // stamp takes effect immediately.
                    String date1 = computeExpiry(expiryTime);
                    Date time1 = dateFormat.parse(date1);
                    Date time2 = new Date();
                    if (!(time2.after(time1))) {
                        long difference = time1.getTime() - time2.getTime();
                        Long days = difference / (24 * 60 * 60 * 1000);
                        Long hours = (difference / (60 * 60 * 1000)) % 24;
                        Long minutes = (difference / (60 * 1000)) % 60;
                        Long seconds = (difference / 1000) % 60;
                        // Example: 3,725,000 ms left gives hours 1, minutes 2, seconds 5, shown as
                        // "01:02:05".
                        countText.setText((String.format("%02d", hours) + ":"
                                + String.format("%02d", minutes) + ":"
                                + String.format("%02d", seconds)));
                        // When the display reaches zero, the stamp is cleared and the activity
                        // recreated, so onCreate fetches fresh spin data.
                        if (countText.getText().toString().trim()
                                .equalsIgnoreCase("00:00:00")) {
                            AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                                    AppKeys.NO_SPIN_TIME, "");

                            recreate();

                        }
                    } else {
                        // The expiry has already passed, so the tick stops rescheduling, clears
                        // the stamp and hides the overlay without recreating.
                        uiHandler.removeCallbacks(timerRunnable);
                        AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                                AppKeys.NO_SPIN_TIME, "");
                        noMoreSpinLayout.setVisibility(View.GONE);

                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        };
        // A zero delay runs the first tick on the next pass of the main loop.
        uiHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Shows the out-of-spins dialog and allows exit. "Yes" opens SpinWinUserFreeSpinActivity with
     * the bonus info, task id and the cached iv_get_Spin flag; "later" only dismisses.
     */
    private void showFinishDialog() {
        canExit = true;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_finish_spin);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button yesButton = dialog.findViewById(R.id.btn_ok);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Intent intent = new Intent(SpinWinLuckyWheelNumberActivity.this,
                        SpinWinUserFreeSpinActivity.class);
                intent.putExtra(AppKeys.BONUS_INFO, bonusInfo);
                intent.putExtra(AppKeys.TASK_ID,taskId);
                intent.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelNumberActivity.this, "iv_get_Spin",0));
                startActivity(intent);
            }

        });

        Button laterButton = dialog.findViewById(R.id.btn_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        yesButton.setClickable(false);
        // An empty setting falls back to 30; a non-numeric value makes parseLong throw.
        if(settings.getSettings().getFinishDialogSeconds().equalsIgnoreCase("")){
            dialogDelaySeconds = 30;
        }else{
            dialogDelaySeconds = Long.parseLong(settings.getSettings().getFinishDialogSeconds());
        }
        yesButton.setClickable(true);
        yesButton.setText("Yes!");
        yesButton.setBackground(getResources().getDrawable(R.drawable.stw_bg_my_balance));

        // Skips showing when the activity is finishing, because the dialog needs a live window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Finds the views and wires their listeners. It needs settings already parsed, because the
     * spinner entries come from it; onCreate calls it after parsing.
     */
    private void initViews() {
        playLayout = findViewById(R.id.ll_play);
        playText = findViewById(R.id.tv_play);
        remainingText = findViewById(R.id.tv_total_remaining);
        coinBalanceText = findViewById(R.id.tv_total_coin_balance);
        moreSpinText = findViewById(R.id.tv_more_spin);
        // Adds underline to the existing paint flags rather than replacing them.
        moreSpinText.setPaintFlags(moreSpinText.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        moreSpinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinWinLuckyWheelNumberActivity.this,
                        SpinWinUserFreeSpinActivity.class);
                intent.putExtra(AppKeys.BONUS_INFO, bonusInfo);
                intent.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelNumberActivity.this, "iv_get_Spin",0));
                intent.putExtra(AppKeys.TASK_ID,taskId);
                startActivity(intent);

            }

        });

        giftImage = findViewById(R.id.iv_gift);
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinWinLuckyWheelNumberActivity.this,
                        SpinWinUserFreeSpinActivity.class);
                intent.putExtra(AppKeys.BONUS_INFO, bonusInfo);
                intent.putExtra("iv_get_Spin", AppUtils.getInt(SpinWinLuckyWheelNumberActivity.this, "iv_get_Spin",0));
                intent.putExtra(AppKeys.TASK_ID,taskId);
                startActivity(intent);

            }

        });
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does nothing while a spin is in progress.
                if (canExit) {
                    finish();
                }
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        spinner = findViewById(R.id.spinner);
        // Spinner entries are the "xxx"-separated spin values. For example, "10xxx20xxx50" gives
        // three entries: 10, 20 and 50.
        String[] strSpinValues = settings.getSettings().getSpinValues().split("xxx");

        List<CharSequence> list = new ArrayList<CharSequence>();
        for (int i = 0; i < strSpinValues.length; i++) {
            list.add(strSpinValues[i]);
        }
        CharSequence[] spinValuesArray = list.toArray(new CharSequence[list
                .size()]);
        spinner.setEntry(spinValuesArray);

        soundToggle = findViewById(R.id.sound);
        // Sound defaults to on; each toggle is saved at once so other screens see it.
        soundToggle.setChecked(AppUtils.getBoolean(this, AppKeys.SOUND, true));

        soundToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        AppUtils.putBoolean(SpinWinLuckyWheelNumberActivity.this,
                                AppKeys.SOUND, isChecked);
                    }
                });

        luckyWheel.setLuckyRoundItemSelectedListener(this);
        // Selecting a spinner item, normally through performClick from the play button or after an
        // ad, is what starts the wheel.
        spinner.setListener(new SpinnerTextView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // With no spins left the wheel never turns; the finish dialog offers the way to
                // get more.
                if (remainingSpins <= 0) {
                    showFinishDialog();
                } else {
                    canExit = false;

                    if (soundToggle.isChecked()) {
                        MediaPlayer spinSound = MediaPlayer.create(SpinWinLuckyWheelNumberActivity.this, R.raw.spin);
                        // Each sound player releases itself when it completes, so repeated spins
                        // do not keep players alive.
                        spinSound.setOnCompletionListener(MediaPlayer::release);
                        spinSound.start();
                    }
                    spinType = 1;
                    selectedNumber = spinner.getSelectedItem().toString();
                    int index = getRandomIndex();
                    // Index is 1 to 10. When the pick is "50", a draw of 10 is replaced by 4, so
                    // segment 10 is never the target for that pick.
                    if (selectedNumber.equals("50")) {
                        if (index != 10) {
                            luckyWheel.startLuckyWheelWithTargetIndex(index);
                        } else {
                            luckyWheel.startLuckyWheelWithTargetIndex(4);
                        }
                    } else {
                        luckyWheel.startLuckyWheelWithTargetIndex(index);
                    }

                }
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All play inputs stay disabled until resetPlayState's cooldown re-enables the
                // play layout.
                playLayout.setClickable(false);
                spinner.setClickable(false);
                playText.setClickable(false);

                // Show an interstitial every configured number of plays
                if (spinsPlayed == Integer.parseInt(settings.getSettings().getInterstitialInterval())) {
                    spinsPlayed = 0;
                    AdDisplayer.showInterstitial(interstitialAd,
                            SpinWinLuckyWheelNumberActivity.this,
                            SpinWinLuckyWheelNumberActivity.this);
                } else {
                    spinsPlayed++;
                    // Called after incrementing, so the ad is loaded on the tap that makes the
                    // count 1.
                    loadInterstitial();
                    spinner.performClick();
                }
            }
        });

    }

    /**
     * Requests the user's spin state; onResponse handles it as request code 1.
     */
    private void fetchSpinData() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this,SpinWinLuckyWheelNumberActivity.this);
        params.put(AppKeys.USER_ID, AppUtils.getUserId());
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getFetchEndpoint(),this), params, 1);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void loadBanner() {
        // Ad type "1" selects the alternate banner manager; any other value uses AdLoader.
        if(adType.equals("1")){
            AltBannerAdManager.loadBannerAd(this,findViewById(R.id.banner_container));
        }else{
            AdLoader.loadBannerAd(this,findViewById(R.id.banner_container));
        }

    }

    /**
     * Loads only when exactly one play has been counted since the last interstitial, giving one
     * load per interval cycle even though several places call it.
     */
    private void loadInterstitial() {
        if (spinsPlayed == 1) {
            interstitialAd = AdLoader.loadInterstitialAd(this,
                    SpinWinLuckyWheelNumberActivity.this);
        }
    }

    /**
     * Shows the no-more-spin overlay and starts its countdown only when a stamp is stored and the
     * feature is enabled; otherwise the overlay is hidden.
     */
    private void refreshNoMoreSpinState() {
        if (!AppUtils.getString(SpinWinLuckyWheelNumberActivity.this,
                AppKeys.NO_SPIN_TIME, "").equalsIgnoreCase("")) {
            expiryTime = AppUtils.getString(SpinWinLuckyWheelNumberActivity.this,
                    AppKeys.NO_SPIN_TIME, "");

            if (noMoreSpinEnabled.equals("1")) {
                noMoreSpinLayout.setVisibility(View.VISIBLE);
                startExpiryTimer();
            } else {
                noMoreSpinLayout.setVisibility(View.GONE);
            }
        } else {
            noMoreSpinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ten wheel segments from the "xxx"-separated wheel values, alternating two
     * colours. It needs at least ten values or the array access throws. Segment order follows the
     * data, so 1-based wheel index i shows data[i-1].
     */
    private void buildPrizeItems() {
        String[] data = settings.getSettings().getWheelValues().split("xxx");
        // Initialize the prize list
        prizeItems = new ArrayList<>();

        rubikstudio.library.model.LuckyItem wheelItem1 = new rubikstudio.library.model.LuckyItem();
        wheelItem1.topText = data[0];
        wheelItem1.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem1.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem1);

        rubikstudio.library.model.LuckyItem wheelItem2 = new rubikstudio.library.model.LuckyItem();
        wheelItem2.topText = data[1];
        wheelItem2.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem2.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem2);

        rubikstudio.library.model.LuckyItem wheelItem3 = new rubikstudio.library.model.LuckyItem();
        wheelItem3.topText = data[2];
        wheelItem3.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem3.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem3);

        rubikstudio.library.model.LuckyItem wheelItem4 = new rubikstudio.library.model.LuckyItem();
        wheelItem4.topText = data[3];
        wheelItem4.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem4.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem4);

        rubikstudio.library.model.LuckyItem wheelItem5 = new rubikstudio.library.model.LuckyItem();
        wheelItem5.topText = data[4];
        wheelItem5.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem5.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem5);

        rubikstudio.library.model.LuckyItem wheelItem6 = new rubikstudio.library.model.LuckyItem();
        wheelItem6.topText = data[5];
        wheelItem6.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem6.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem6);

        rubikstudio.library.model.LuckyItem wheelItem7 = new rubikstudio.library.model.LuckyItem();
        wheelItem7.topText = data[6];
        wheelItem7.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem7.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem7);

        rubikstudio.library.model.LuckyItem wheelItem8 = new rubikstudio.library.model.LuckyItem();
        wheelItem8.topText = data[7];
        wheelItem8.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem8.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem8);

        rubikstudio.library.model.LuckyItem wheelItem9 = new rubikstudio.library.model.LuckyItem();
        wheelItem9.topText = data[8];
        wheelItem9.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem9.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem9);

        rubikstudio.library.model.LuckyItem wheelItem10 = new rubikstudio.library.model.LuckyItem();
        wheelItem10.topText = data[9];
        wheelItem10.icon = R.drawable.spinthewheel_ic_coin;
        wheelItem10.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem10);

        // The wheel keeps this list, and LuckyRoundItemSelected looks results up in it by index.
        luckyWheel.setData(prizeItems);

    }

    /**
     * Greys out and disables play, updates the no-spin stamp from remainingSpins, then runs a
     * cooldown that re-enables the play layout. It runs after each fetch, each result dialog close
     * and each resume.
     */
    @SuppressLint("NewApi")
    private void resetPlayState() {

        playLayout.setBackground(getResources().getDrawable(
                R.drawable.stw_play_bg_grey));
        spinner.setBackground(getResources().getDrawable(R.drawable.stw_bg_spinner_grey));
        playLayout.setClickable(false);
        spinner.setClickable(false);
        playText.setClickable(false);
        // An empty setting falls back to 10 seconds; a non-numeric value makes parseLong throw.
        if(settings.getSettings().getPlayCooldownSeconds().equalsIgnoreCase("")){
            playCooldownSeconds = 10;
        }else{
            playCooldownSeconds = Long.parseLong(settings.getSettings().getPlayCooldownSeconds());
        }

        if (remainingSpins == 0) {
            SimpleDateFormat simpModel = new SimpleDateFormat(
                    dateFormatPattern);
            Date now = new Date();
            // The stamp is written only when none exists, so reopening the screen does not push
            // the reset time later.
            if (AppUtils.getString(
                    SpinWinLuckyWheelNumberActivity.this,
                    AppKeys.NO_SPIN_TIME,
                    "").equals("")) {
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                        AppKeys.NO_SPIN_TIME,
                        simpModel.format(now) + "");
            }

            refreshNoMoreSpinState();
        } else {
            // Spins are available, so any stored stamp is cleared and the overlay is hidden.
            AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, AppKeys.NO_SPIN_TIME,
                    "");
            refreshNoMoreSpinState();
        }

        // Cancels the previous cooldown so two timers never toggle the same buttons.
        if (null != playCountdown) {
            playCountdown.cancel();
        }
        playCountdown = new CountDownTimer(playCooldownSeconds * 1000, 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                // Only the play layout becomes clickable; the spinner is reached through its
                // performClick.
                playLayout.setClickable(true);
                spinner.setClickable(false);
                playText.setClickable(false);
                playText.setText("Play");
                playLayout.setBackground(getResources().getDrawable(
                        R.drawable.stw_play_bg));
                spinner.setBackground(getResources().getDrawable(R.drawable.stw_bg_spinner));

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are not zero-padded; for example, 4,500 ms left shows "00:4".
                playText.setText("00" + ":" + millisUntilFinished / 1000);

                // With no spins left, play is re-enabled on every tick, so a tap reaches the
                // finish dialog without waiting for the cooldown.
                if (remainingSpins == 0) {
                    playCountdown.onFinish();
                }

            }
        }.start();

    }

    // Adds the configured number of hours to the stored time
    public String computeExpiry(String dateInput) {
        // Example: a stored stamp of 10:15:00 with reset hours of 2 returns 12:15:00 in the same
        // pattern. If parseDate returned null, setTime throws; in the timer that is caught and
        // logged.
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(dateInput));
        c.add(Calendar.YEAR, Integer.parseInt("0"));
        c.add(Calendar.MONTH, Integer.parseInt("0"));
        c.add(Calendar.DATE, Integer.parseInt("0"));
        c.add(Calendar.HOUR, Integer.parseInt(settings.getSettings().getSpinResetHours()));
        c.add(Calendar.MINUTE, Integer.parseInt("0"));
        c.add(Calendar.SECOND, Integer.parseInt("0"));
        Date newDate = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatPattern);
        String date2 = sdf.format(newDate);
        return date2;
    }

    /**
     * Returns a value from 1 to 10 inclusive, matching the 1-based lookup in
     * LuckyRoundItemSelected.
     */
    public int getRandomIndex() {

        return new Random().nextInt(10) + 1;

    }

    /**
     * Shows the spin result dialog. Closing it is the only path here that calls resetPlayState and
     * submitSpin, so the spin is reported only after the player dismisses the dialog.
     */
    public void showResultDialog(boolean isWon, String points,
                                 boolean isCongratulation, boolean isShowMoreSpin) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        ImageView congratIcon = dialog.findViewById(R.id.iv_cong);
        TextView congratsText = dialog.findViewById(R.id.tv_cong);
        TextView moreSpinProgressText = dialog
                .findViewById(R.id.tv_morespin);
        TextView coinsText = dialog.findViewById(R.id.tv_coins);
        Button closeButton = dialog.findViewById(R.id.btn_close);

        // A win shows the coin image and points; a loss shows the sad image and a retry message.
        if (isWon) {
            congratIcon.setImageResource(R.drawable.spinthewheel_ic_win_coin);
            congratsText.setText("You won "+points+" Stars");
        } else {
            congratIcon.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            congratsText.setText("Better Luck\n Next Time!");

        }

        // The congratulation text replaces the win text set just above, and the extra line reports
        // one won spin.
        if (isCongratulation) {
            congratsText.setVisibility(View.VISIBLE);
            congratsText.setText("Congratulation");
            moreSpinProgressText.setVisibility(View.VISIBLE);
            moreSpinProgressText.setText("You won 1 spin");
        }

        if (isShowMoreSpin) {
            moreSpinProgressText.setVisibility(View.VISIBLE);
            // Shows the configured more-spin count from settings.
            moreSpinProgressText.setText("You can get spin("+settings.getSettings().getMoreSpinCount()+")");
        }

        coinsText.setText("" + points);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Resets before submitting, so the cooldown starts while the submit request is in
                // flight.
                resetPlayState();
                submitSpin();
            }

        });

        loadInterstitial();

        // A BadTokenException from a window that has gone away is ignored, and the dialog is
        // simply not shown.
        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }

        // The coins text is recomputed after showing. For example, points "50" plus user points
        // "200" from settings gives "250"; non-numeric text in either makes parseInt throw.
        String earnedCoins = "" + (Integer.parseInt(points)
                + Integer.parseInt(settings.getUser().getPoints()));
        coinsText.setText("" + earnedCoins);
    }

    /**
     * Called by the wheel when it stops. The 1-based index picks the segment, and the matching
     * branch sets the values submitSpin will send.
     */
    @Override
    public void LuckyRoundItemSelected(int index) {
        // Clears the spinner so the next spin needs a fresh selection.
        spinner.setHint("---");
        spinner.setSelection(-1);
        // A "+1" segment grants an extra spin
        if (prizeItems.get(index - 1).topText.equalsIgnoreCase("+1")) {

            if (soundToggle.isChecked()) {
                MediaPlayer winSound = MediaPlayer.create(SpinWinLuckyWheelNumberActivity.this,
                        R.raw.winning);
                winSound.setOnCompletionListener(MediaPlayer::release);
                winSound.start();
            }
            // An extra-spin segment awards no points but sets REWARD_FLAG to 1; the dialog is
            // passed the current balance text.
            lastPrize = "0";
            videoRewardSpins = 0;
            rewardFlag = 1;

            showResultDialog(true, coinBalanceText.getText().toString(), true,
                    false);

        } else if (selectedNumber.equalsIgnoreCase(prizeItems.get(index - 1).topText)) {
            if (soundToggle.isChecked()) {
                MediaPlayer winSound = MediaPlayer.create(SpinWinLuckyWheelNumberActivity.this,
                        R.raw.winning);
                winSound.setOnCompletionListener(MediaPlayer::release);
                winSound.start();
            }
            // A match awards the segment value. For example, picking "50" and stopping on a "50"
            // segment sends POINTS "50".
            lastPrize = prizeItems.get(index - 1).topText;
            videoRewardSpins = 0;

            showResultDialog(true, prizeItems.get(index - 1).topText, false, false);

        } else {
            if (soundToggle.isChecked()) {
                MediaPlayer lossSound = MediaPlayer.create(SpinWinLuckyWheelNumberActivity.this,
                        R.raw.lossing);
                lossSound.setOnCompletionListener(MediaPlayer::release);
                lossSound.start();
            }
            // A miss sends zero points with no reward flag.
            lastPrize = "0";
            videoRewardSpins = 0;

            showResultDialog(false, coinBalanceText.getText().toString(), false,
                    false);
        }

        loadInterstitial();
    }

    /**
     * Handles the server replies by request code: 1 is the initial fetch, 2 is the submit after a
     * spin, and 3 applies the same updates as 2 without touching canExit.
     */
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        String responseString = response.toString();
        if (requestCode == 1) {
            SpinResponse spinResponse = new Gson().fromJson(responseString,
                    SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                coinBalanceText.setText("" + spinResponse.getData().getCoinBalance());
                // The remaining count arrives as text; a non-numeric value makes parseInt throw.
                remainingSpins = Integer.parseInt(spinResponse.getData().getRemainingSpins());
                remainingText.setText("" + remainingSpins);
                taskId = spinResponse.getData().getTaskId();

                // Caches the task id, balance and remaining count in preferences, so onResume can
                // show them before the next fetch completes.
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "task_id",
                        taskId);
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                        "tv_total_coin_balance",
                        "" + spinResponse.getData().getCoinBalance());
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "total_remaining",
                        "" + spinResponse.getData().getRemainingSpins());

                bonusInfo = spinResponse.getData().getBonusInfo();

                try {
                    // Stores the flags for other screens. A missing key throws JSONException,
                    // which is caught, so any later puts in this block are skipped.
                    if (response.getInt("is_unity_video_watch") == 1) {
                        isUnityVideoWatch = 1;
                        AppUtils.putInt(SpinWinLuckyWheelNumberActivity.this,
                                "iv_get_Spin", 1);
                    } else {
                        isUnityVideoWatch = 0;
                        AppUtils.putInt(SpinWinLuckyWheelNumberActivity.this,
                                "iv_get_Spin", 0);
                    }

                    AppUtils.putInt(SpinWinLuckyWheelNumberActivity.this,
                            "is_hourly_scratch_watch",
                            response.getInt("is_hourly_scratch_watch"));
                    AppUtils.putInt(SpinWinLuckyWheelNumberActivity.this,
                            "hourly_scratch_min",
                            response.getInt("hourly_scratch_min"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Starts the cooldown and updates the no-spin stamp using the freshly fetched
                // count.
                resetPlayState();

            } else {
                AppUtils.showAlert(SpinWinLuckyWheelNumberActivity.this,
                        getResources().getString(R.string.msg_oops),
                        spinResponse.getMessage());

            }
        } else if (requestCode == 2) {
            SpinResponse spinResponse = new Gson().fromJson(responseString,
                    SpinResponse.class);
            if (spinResponse.getStatus() == 1) {

                // A completed submit, successful or not, lets the player leave again.
                canExit = true;
                if (videoRewardSpins > 0) {
                    // The toast appears only when video reward spins were counted for this spin.
                    Toast.makeText(
                            SpinWinLuckyWheelNumberActivity.this,
                            videoRewardSpins
                                    + " Spin added as video rewards.",
                            Toast.LENGTH_SHORT).show();
                }
                // Clears the per-spin fields so the next spin starts from defaults.
                spinType = 0;
                rewardFlag = 0;
                lastPrize = "";
                coinBalanceText.setText("" + spinResponse.getData().getCoinBalance());
                remainingSpins = Integer.parseInt(spinResponse.getData().getRemainingSpins());
                remainingText.setText("" + remainingSpins);
                taskId = spinResponse.getData().getTaskId();

                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "task_id",
                        taskId);
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                        "tv_total_coin_balance",
                        "" + spinResponse.getData().getCoinBalance());
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "total_remaining",
                        "" + spinResponse.getData().getRemainingSpins());
            } else {
                canExit = true;
                AppUtils.showAlert(SpinWinLuckyWheelNumberActivity.this,
                        getResources().getString(R.string.msg_oops),
                        spinResponse.getMessage());

            }
        } else if (requestCode == 3) {
            SpinResponse spinResponse = new Gson().fromJson(responseString,
                    SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                if (videoRewardSpins > 0) {
                    Toast.makeText(
                            SpinWinLuckyWheelNumberActivity.this,
                            videoRewardSpins
                                    + " Spin added as video rewards.",
                            Toast.LENGTH_SHORT).show();
                }
                spinType = 0;
                rewardFlag = 0;
                lastPrize = "";
                coinBalanceText.setText("" + spinResponse.getData().getCoinBalance());
                remainingSpins = Integer.parseInt(spinResponse.getData().getRemainingSpins());
                remainingText.setText("" + remainingSpins);
                taskId = spinResponse.getData().getTaskId();

                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "task_id",
                        taskId);
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this,
                        "tv_total_coin_balance",
                        "" + spinResponse.getData().getCoinBalance());
                AppUtils.putString(SpinWinLuckyWheelNumberActivity.this, "total_remaining",
                        "" + spinResponse.getData().getRemainingSpins());
            } else {
                AppUtils.showAlert(SpinWinLuckyWheelNumberActivity.this,
                        getResources().getString(R.string.msg_oops),
                        spinResponse.getMessage());

            }
        }

    }

    /**
     * Called when the interstitial ends; the play that showed it continues into the spin.
     */
    @Override
    public void onFinished() {
        loadInterstitial();
        spinner.performClick();
    }

    /**
     * Back is ignored entirely when the ad type is "1", and otherwise only allowed when canExit is
     * set.
     */
    @Override
    public void onBackPressed() {
        if(!adType.equals("1")){
            if(canExit){
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When the check fails, onCreate returns before setContentView, so no views or settings
        // are set up.
        if(AppUtils.isRootedOrVpn(this)){
            AppUtils.showBlockingAlert(SpinWinLuckyWheelNumberActivity.this,getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        setContentView(R.layout.activity_spin_the_wheel_lucky_wheel_number);
        apiClient = new ApiClient(this);
        canExit = true;
        handler = new Handler();
        // Settings are JSON stored in preferences. Everything below, including initViews and
        // buildPrizeItems, reads from them, so this parse must come first.
        settings = new Gson().fromJson(
                AppUtils.getPreference(this, AppKeys.SETTINGS),
                AppConfig2.class);
        adType = settings.getSettings().getAdType();
        fetchSpinData();

        noMoreSpinEnabled = settings.getSettings().getNoMoreSpinEnabled();
        watchVideoLayout = findViewById(R.id.ll_watchvideo);
        noMoreSpinLayout = findViewById(R.id.ll_nomorespin);
        countText = findViewById(R.id.tv_count);
        initViews();
        buildPrizeItems();
        loadBanner();

        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watch-video area reuses the finish dialog, which links to the free-spin
                // screen.
                showFinishDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cooldown so its callbacks do not touch views after destruction.
        if (null != playCountdown) {
            playCountdown.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar home button finishes without checking canExit.
        if (id == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returns before touching views, which onCreate never set up on this path.
        if(AppUtils.isRootedOrVpn(this)){
            AppUtils.showBlockingAlert(SpinWinLuckyWheelNumberActivity.this,getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        // Shows the cached balance, falling back to the user's points from settings when nothing
        // is cached yet.
        coinBalanceText.setText("" + AppUtils.getString(SpinWinLuckyWheelNumberActivity.this,"tv_total_coin_balance",
                settings.getUser().getPoints()));
        // Uses the cached remaining count, defaulting to "0" before any fetch has been cached.
        remainingSpins = Integer.parseInt(AppUtils.getString(SpinWinLuckyWheelNumberActivity.this,
                "total_remaining",
                "0"));
        remainingText.setText("" + remainingSpins);
        refreshNoMoreSpinState();
        // resetPlayState calls refreshNoMoreSpinState again after it updates the stamp.
        resetPlayState();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the screen is hidden; onResume restarts it through
        // refreshNoMoreSpinState when a stamp remains.
        uiHandler.removeCallbacks(timerRunnable);

    }

    /**
     * Returns the encoded fetch endpoint, used only after passing through ApiClient.decodeUrl.
     */
    public String getFetchEndpoint(){
        return "rzjEC/+uhNAREBlE+SrJW/mWtxDPt/aS6zlU1XUYXwVLsa1Pwan4L1atQlSOoI9F2KWV/uZWm0XhubchzhZQ4g==";
    }

    /**
     * Returns the encoded submit endpoint, decoded the same way in submitSpin.
     */
    public String getSubmitEndpoint(){
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }
}
