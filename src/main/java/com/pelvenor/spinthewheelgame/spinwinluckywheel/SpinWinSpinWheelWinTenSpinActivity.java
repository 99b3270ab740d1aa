/*
 * Runs a ten-slot reward wheel that grants extra spins after a rewarded video. onCreate builds the
 * views, prepares a Unity rewarded placement and an AppLovin incentivized ad, fills the wheel and
 * opens an intro dialog. Accepting the dialog starts a 15-second countdown that unlocks the play
 * button. Tapping play shows whichever ad is ready, then spins to a random 1-based index.
 * LuckyRoundItemSelected records that slot's value and shows a result dialog whose OK sends it to
 * the server under request code 3, and onResponse then adds the value to the stored
 * "total_remaining" count and closes the screen.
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
import android.view.Window;
import android.view.WindowManager;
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

public class SpinWinSpinWheelWinTenSpinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {

    // Encoded value, decoded by ApiClient before the request is sent
    public String getEncodedValue() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }

    /**
     * Its selection callback reaches LuckyRoundItemSelected because initViews registers this
     * activity as the listener.
     */
    LuckyWheelView wheelView;
    /**
     * Holds the ten slots in wheel order. LuckyRoundItemSelected reads them with index-1, so the
     * order here must line up with the 1..10 range that pickRandomSpin returns.
     */
    List<LuckyItem> wheelItems;
    LinearLayout playLayout, playViewLayout;
    TextView playTextView;
    AppConfig2 userInfo;
    ApiClient apiClient;
    ImageView backButton;
    CustomTextView coinsTextView;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer countDownTimer;

    /**
     * Decides what the intro dialog's OK does: 0 reveals the play area and starts the countdown,
     * and any other value hides it. onCreate resets it to 0.
     */
    int freeSpinState = 0;
    /**
     * Set by the Unity callback in initRewardAd. While it is true, both the play click and the
     * countdown's finish check prefer the Unity placement over the AppLovin ad.
     */
    boolean adLoaded = false;

    UnityAdsManager rewardAd;
    private String        rewardPlacement     = "lbs_reward_coin_video";

    private int           pendingSpinCount;
    private int pendingCoinCount;
    /**
     * Value of the slot the wheel last landed on. It is set in LuckyRoundItemSelected and added to
     * "total_remaining" in onResponse, so it must parse as an integer by then.
     */
    private String      pendingSpinValue;
    private int         pendingUnusedValue;

    /**
     * Fallback rewarded ad. onCreate creates and preloads it before the dialog, the countdown or
     * the play click can read it.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;

    /**
     * Posts the won spin count with zero coin, point and bonus values, and request code 3 routes
     * the reply to onResponse. If decoding or executing throws, the trace is printed and no
     * request goes out, so nothing further happens on screen.
     */
    private void submitFreeSpinReward(String spinValue) {
        RequestParams requestParams = new RequestParams();
        ServerRequest mServerRequest = new ServerRequest(SpinWinSpinWheelWinTenSpinActivity.this, SpinWinSpinWheelWinTenSpinActivity.this);
        requestParams.put(AppKeys.USER_ID, AppUtils.getUserId());
        requestParams.put(AppKeys.TASK_ID, AppUtils.getStringPref(SpinWinSpinWheelWinTenSpinActivity.this, "task_id"));
        requestParams.put(AppKeys.REWARD_COIN, "0");
        requestParams.put(AppKeys.REWARD_POINT, "0");
        requestParams.put("is_win_free_spin", "1");
        requestParams.put(AppKeys.REWARD_BONUS, "0");
        requestParams.put("freespinchance", "Win4Spin");
        requestParams.put(AppKeys.REWARD_SPIN, "" + spinValue);
        try {
            mServerRequest.execute(true, ApiClient.decode(getEncodedValue(), this), requestParams, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The intro dialog cannot be cancelled by back or by an outside touch, so the user must choose
     * either OK or Later.
     */
    private void showWinFourSpinDialog() {
        final Dialog spinWinFourDialog = new Dialog(SpinWinSpinWheelWinTenSpinActivity.this);
        spinWinFourDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinWinFourDialog.setContentView(R.layout.dialog_spin_reward_alert);
        spinWinFourDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        spinWinFourDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spinWinFourDialog.setCancelable(false);
        Button okButton = spinWinFourDialog.findViewById(R.id.btn_ok);
        TextView titleTextView = spinWinFourDialog.findViewById(R.id.tv_title);
        TextView descTextView = spinWinFourDialog.findViewById(R.id.tv_lable);
        titleTextView.setText("Win 4 Spin");
        descTextView.setText("Watch video to play Win 4 Spin wheel and get free spin chance");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freeSpinState == 0) {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                } else {
                    playViewLayout.setVisibility(View.GONE);
                }
                if (spinWinFourDialog != null && spinWinFourDialog.isShowing()) {
                    spinWinFourDialog.dismiss();
                }
            }
        });
        Button laterButton = spinWinFourDialog.findViewById(R.id.btn_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinWinFourDialog != null && spinWinFourDialog.isShowing()) {
                    spinWinFourDialog.dismiss();
                }
                // Later closes the whole activity, not just the dialog.
                finish();
            }
        });

        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()){
            spinWinFourDialog.show();
        }
    }

    private void initViews() {
        playLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playTextView = findViewById(R.id.tv_play);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        wheelView = findViewById(R.id.luckyWheel);
        wheelView.setLuckyRoundItemSelectedListener(this);

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unity path: the button is hidden so it cannot be tapped twice, and the wheel
                // spins only when the callback reports that the video was completed.
                if (adLoaded) {
                    playLayout.setVisibility(View.GONE);
                    rewardAd.showRewardedAd(SpinWinSpinWheelWinTenSpinActivity.this, rewardPlacement, isCompleted -> {
                        if (isCompleted) {
                            wheelView.startLuckyWheelWithTargetIndex(pickRandomSpin());
                        }
                    });
                } else {
                    // AppLovin path: the wheel spins whenever the ad is hidden, with no completion
                    // check, and the button stays visible. If neither ad is ready, the tap does
                    // nothing.
                    if (incentivizedAd.isAdReadyToDisplay()) {
                        incentivizedAd.show(SpinWinSpinWheelWinTenSpinActivity.this, null, null, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                wheelView.startLuckyWheelWithTargetIndex(pickRandomSpin());
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadBannerAd() {
        LinearLayout bannerAdLayout = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerAdLayout);
    }

    /**
     * Builds ten slots in two alternating colours. Value "4" sits at positions 1, 5 and 9 and "1"
     * everywhere else, so a uniform pick from 1..10 lands on 4 spins three times in ten. It must
     * run after initViews because it writes to wheelView.
     */
    private void setupWheelItems() {
        wheelItems = new ArrayList<>();

        LuckyItem item1 = new LuckyItem();
        item1.topText = "4";
        item1.icon = R.drawable.ic_stw_spin_win_spin;
        item1.color = Color.parseColor("#311247");
        wheelItems.add(item1);

        LuckyItem item2 = new LuckyItem();
        item2.topText = "1";
        item2.icon = R.drawable.ic_stw_spin_win_spin;
        item2.color = Color.parseColor("#6a239c");
        wheelItems.add(item2);

        LuckyItem item3 = new LuckyItem();
        item3.topText = "1";
        item3.icon = R.drawable.ic_stw_spin_win_spin;
        item3.color = Color.parseColor("#311247");
        wheelItems.add(item3);

        LuckyItem item4 = new LuckyItem();
        item4.topText = "1";
        item4.icon = R.drawable.ic_stw_spin_win_spin;
        item4.color = Color.parseColor("#6a239c");
        wheelItems.add(item4);

        LuckyItem item5 = new LuckyItem();
        item5.topText = "4";
        item5.icon = R.drawable.ic_stw_spin_win_spin;
        item5.color = Color.parseColor("#311247");
        wheelItems.add(item5);


        LuckyItem item6 = new LuckyItem();
        item6.topText = "1";
        item6.icon = R.drawable.ic_stw_spin_win_spin;
        item6.color = Color.parseColor("#6a239c");
        wheelItems.add(item6);

        LuckyItem item7 = new LuckyItem();
        item7.topText = "1";
        item7.icon = R.drawable.ic_stw_spin_win_spin;
        item7.color = Color.parseColor("#311247");
        wheelItems.add(item7);

        LuckyItem item8 = new LuckyItem();
        item8.topText = "1";
        item8.icon = R.drawable.ic_stw_spin_win_spin;
        item8.color = Color.parseColor("#6a239c");
        wheelItems.add(item8);

        LuckyItem item9 = new LuckyItem();
        item9.topText = "4";
        item9.icon = R.drawable.ic_stw_spin_win_spin;
        item9.color = Color.parseColor("#311247");
        wheelItems.add(item9);


        LuckyItem item10 = new LuckyItem();
        item10.topText = "1";
        item10.icon = R.drawable.ic_stw_spin_win_spin;
        item10.color = Color.parseColor("#6a239c");
        wheelItems.add(item10);

        wheelView.setData(wheelItems);
    }

    @Override
    public void LuckyRoundItemSelected(int index) {

        // The wheel reports a 1-based index, so index 1 reads wheelItems.get(0), whose topText is
        // "4". An index of 0 would throw.
        pendingSpinValue = wheelItems.get(index-1).topText;
        showResultDialog(true, wheelItems.get(index-1).topText, false, false);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {

        // Only code 3 is handled, which is the code that submitFreeSpinReward sends.
        if (requestCode == 3) {
            SpinResponse commonResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (commonResponse.getStatus() == 1) {
                // Adds the won spins to the stored total, treating a missing entry as "0": a
                // stored "2" plus a won "4" writes "6". A non-numeric stored value or
                // pendingSpinValue throws NumberFormatException.
                AppUtils.putStringPref(SpinWinSpinWheelWinTenSpinActivity.this, "total_remaining", ""+(Integer.parseInt(AppUtils.getStringPrefOrDefault(SpinWinSpinWheelWinTenSpinActivity.this, "total_remaining", "0"))+Integer.parseInt(pendingSpinValue)));
                pendingSpinCount = 0;
                pendingCoinCount = 0;
                pendingSpinValue = "";
                // Success closes the screen. On failure the screen stays open under the alert, and
                // the result dialog has already been dismissed.
                finish();
            } else {
                AppUtils.showAlertDialog(SpinWinSpinWheelWinTenSpinActivity.this, getResources().getString(R.string.msg_oops), commonResponse.getMessage());
            }
        }
    }

    /**
     * Returns a 1-based slot index from 1 to 10 inclusive, which matches the ten wheel items and
     * the index-1 lookup.
     */
    public int pickRandomSpin() {
        Random random = new Random();
        int randomNumber = random.nextInt(10) + 1;
        return randomNumber;
    }

    public void initRewardAd() {
        rewardAd = new UnityAdsManager();
        rewardAd.initializeWithPlacement(SpinWinSpinWheelWinTenSpinActivity.this, rewardPlacement, new AdResultCallback() {
            @Override
            public void onResult(boolean isLoaded) {
                // Each callback overwrites adLoaded, so a later false switches the play button
                // back to the AppLovin path.
                adLoaded = isLoaded;
                System.out.println("Isunityadsload===="+adLoaded);
            }
        });
    }

    /**
     * Only value is read, and it must parse as an integer or the total computed below throws.
     */
    public void showResultDialog(boolean isSpinWheelLucky, String value, boolean isMoreSpin, boolean showLowerEcpm) {
        final Dialog resultDialog = new Dialog(SpinWinSpinWheelWinTenSpinActivity.this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        resultDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.setCancelable(false);
        ImageView imageView = resultDialog.findViewById(R.id.iv_cong);
        TextView textView = resultDialog.findViewById(R.id.tv_cong);
        TextView tvMoreSpin = resultDialog.findViewById(R.id.tv_morespin);
        TextView tvPointTextView = resultDialog.findViewById(R.id.tv_coins);
        Button okButton = resultDialog.findViewById(R.id.btn_close);
        // A value of "0" selects the losing image and text, and OK then closes the activity
        // instead of submitting.
        if (value.equals("0")) {
            imageView.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            textView.setText("Better Luck\n Next Time!");
        } else {
            imageView.setImageResource(R.drawable.spinthewheel_small_spinner);
            textView.setText("You won " + value + " Spin to Play Game");
        }
        tvPointTextView.setText("" + value);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (value.equals("0")) {
                    finish();
                } else {
                    // Nonzero wins are sent to the server, and the activity closes only after
                    // onResponse sees status 1.
                    submitFreeSpinReward("" + value);
                }
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
            }
        });
        // Shows the win plus the total spin count from the stored config; for example, "4" won
        // with a config total of "10" shows 14. This overwrites the plain value set above, and
        // both strings must parse as integers.
        String totalSpin = ""+ (Integer.parseInt(value) + Integer.parseInt(userInfo.getDetails().getTotalSpin()));
        tvPointTextView.setText("" + totalSpin);

        if (!isFinishing()) {
            resultDialog.show();
        }
    }

    public void startCountdown() {
        // Runs for 15 seconds with a tick every second, and every tick keeps the play button grey
        // and unclickable.
        countDownTimer = new CountDownTimer(15000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                playLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playLayout.setClickable(false);
                // Gives the seconds within the current minute: 14,300 ms gives 14 seconds minus 0
                // whole minutes, formatted as "14", so the label reads "Wait 14 Sec".
                String seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playTextView.setText("Wait " + seconds+" Sec");
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                // If either ad is ready, the button turns green and reads "Watch & Play".
                // Otherwise it is still made clickable but reads "Try Again", and a tap runs the
                // same play logic.
                if (adLoaded || incentivizedAd.isAdReadyToDisplay()) {
                    playLayout.setClickable(true);
                    playLayout.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playTextView.setText("Watch & Play");
                } else {
                    playLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    playLayout.setClickable(true);
                    playTextView.setText("Try Again");
                }
            }
        }.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a rooted device or under a VPN, the alert is shown and onCreate returns before the
        // layout, ads or wheel are set up.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_lucky_wheel_win_ten_spin);
        apiClient = new ApiClient(this);
        freeSpinState = 0;
        userInfo = new Gson().fromJson(AppUtils.getStringPref(SpinWinSpinWheelWinTenSpinActivity.this, AppKeys.APP_CONFIG), AppConfig2.class);
        // The order matters here: initViews binds wheelView before setupWheelItems fills it, and
        // incentivizedAd exists before the dialog can start the countdown whose finish reads it.
        initViews();
        initRewardAd();
        incentivizedAd = AppLovinIncentivizedInterstitial.create(this);
        incentivizedAd.preload(null);
        setupWheelItems();
        loadBannerAd();
        showWinFourSpinDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onCreate, this only shows the alert and leaves the screen running.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showSecurityAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
