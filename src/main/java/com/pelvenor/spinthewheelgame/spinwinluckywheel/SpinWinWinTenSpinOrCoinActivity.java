/*
 * Runs a ten-slot bonus wheel whose spins are paid for by watching a rewarded video, and sends the
 * prize to the server as free spins. onCreate loads the saved config, binds the views, starts
 * loading Unity and AppLovin ads, fills the wheel and shows an intro dialog. Accepting that dialog
 * starts a 15-second countdown, after which the play button is enabled. Tapping play shows a Unity
 * video if one has loaded, otherwise an AppLovin one, and then spins to a random slot. The wheel's
 * stop callback shows a prize dialog, its close button posts the claim, and onResponse adds the
 * prize to the locally saved spin total and closes the activity.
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
 * Acts as both the wheel's stop listener and the ServerRequest callback, so the spin result and
 * the claim reply both arrive on this instance.
 */
public class SpinWinWinTenSpinOrCoinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {

    ImageView backButton;
    CountDownTimer countDownTimer;
    LuckyWheelView luckyWheel;
    List<LuckyItem> wheelItems;
    private AppLovinIncentivizedInterstitial rewardedAd;
    LinearLayout playButtonLayout;
    LinearLayout playViewLayout;
    TextView playText;
    CustomTextView titleText;
    ApiClient apiClient;
    /**
     * Chooses what the intro dialog's OK button does: 0 shows the play view and starts the
     * countdown, and no code in this class sets it to anything else.
     */
    int sessionState = 0;
    boolean adsRequested = false;
    private int rewardAmount;
    /**
     * Top text of the slot the wheel stopped on, such as "1" or "10". onResponse parses it as an
     * integer and adds it to the saved total, so it must still hold the value of the spin being
     * claimed.
     */
    private String selectedPrize;
    private int rewardIndex;
    /**
     * The same placement id is used both to initialise and to show the Unity rewarded video, so
     * the two calls stay in step.
     */
    private String placementId = "lbs_reward_coin_video";
    AppConfig2 appConfig;
    private int retryCount;
    UnityAdsManager videoAdManager;
    /**
     * Set by the Unity init callback and checked before the AppLovin ad, both on play and in
     * onFinish, so a loaded Unity video always takes priority.
     */
    boolean unityAdReady = false;

    /**
     * Posts the claim with coin, point and bonus fixed at "0" and the won amount as the spin
     * count, tagged as a Win10Spin free-spin win. Request code 3 is what onResponse matches, so
     * the two must change together. If building or starting the request throws, the error is only
     * logged and the activity stays open with the prize dialog already dismissed.
     */
    private void claimFreeSpin(String freespin) {
        RequestParams params;

        params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        params.put(AppKeys.USER_TOKEN, AppUtils.getUserToken());
        params.put(AppKeys.TASK_ID, AppUtils.getSavedString(this, "task_id"));
        params.put(AppKeys.COIN, "0");
        params.put(AppKeys.POINT, "0");

        params.put("is_win_free_spin", "1");
        params.put("freespinchance","Win10Spin");
        params.put(AppKeys.BONUS, "0");
        params.put(AppKeys.SPIN_COUNT, "" + freespin);
        try {
            request.execute(true, ApiClient.decode(getEncodedClaimValue(), this), params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro dialog that cannot be cancelled by back or outside taps. The user must pick OK, which
     * reveals the play area and starts the wait, or Later, which closes the whole activity.
     */
    private void showWinTenDialog() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_spin_reward_alert);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        Button btn_ok = alertDialog.findViewById(R.id.btn_ok);
        TextView tv_title = alertDialog.findViewById(R.id.tv_title);
        TextView tv_lable = alertDialog.findViewById(R.id.tv_lable);
        tv_title.setText("Win 10 Spin");
        tv_lable.setText("Watch video to play Win 10 Spin wheel and get free spin chance");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sessionState == 0) {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                } else {
                    playViewLayout.setVisibility(View.GONE);
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }


            }
        });
        Button btn_later = alertDialog.findViewById(R.id.btn_later);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                finish();

            }
        });


        // Not showing the dialog while finishing avoids attaching a window to an activity that is
        // already closing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //no security tools allowed
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showWarningDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            // Returning before setContentView leaves every view and ad field unset, so none of the
            // setup below runs on such devices.
            return;
        }

        setContentView(R.layout.activity_spin_the_wheel_win_ten_spin_or_coin);
        apiClient = new ApiClient(this);
        sessionState = 0;
        Gson gson = new Gson();
        // The parsed config is read later for the extra-coin value shown in the prize dialog.
        appConfig = gson.fromJson(AppUtils.getSavedString(this, AppKeys.APP_CONFIG), AppConfig2.class);

        bindViews();
        initVideoAds();

        // The AppLovin video is preloaded here so it is likely ready when the 15-second countdown
        // ends.
        rewardedAd = AppLovinIncentivizedInterstitial.create(SpinWinWinTenSpinOrCoinActivity.this);
        rewardedAd.preload(null);
        setupWheel();
        loadBanner();

        // The dialog comes last because its OK handler uses playViewLayout and the countdown,
        // which need the views bound above.
        showWinTenDialog();
    }

    private void bindViews() {
        playButtonLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playText = findViewById(R.id.tv_play);


        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);


        playButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // On the Unity path the play button is hidden so it cannot be tapped again during
                // the video, and the wheel spins only when the callback reports true.
                if (unityAdReady) {

                    playButtonLayout.setVisibility(View.GONE);
                    videoAdManager.showRewardedAd(SpinWinWinTenSpinOrCoinActivity.this, placementId, result -> {
                        if (result) {
                            luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                } else if (rewardedAd.isAdReadyToDisplay()) {
                    rewardedAd.show(SpinWinWinTenSpinOrCoinActivity.this, null, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {

                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }

            }
        });
    }

    private void loadBanner() {
        LinearLayout adContainerView = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, adContainerView);
    }

    /**
     * Builds ten slots with alternating colours: eight give 1 spin and two, the third and sixth,
     * give 10. List order is slot order, and LuckyRoundItemSelected relies on that order.
     */
    private void setupWheel() {
        wheelItems = new ArrayList<>();
        LuckyItem item1 = new LuckyItem();
        item1.topText = "1";
        item1.icon = R.drawable.ic_stw_spin_win_spin;
        item1.color = Color.parseColor("#311247");
        wheelItems.add(item1);
        LuckyItem item2 = new LuckyItem();
        item2.topText = "1";
        item2.icon = R.drawable.ic_stw_spin_win_spin;
        item2.color = Color.parseColor("#6a239c");
        wheelItems.add(item2);
        LuckyItem item3 = new LuckyItem();
        item3.topText = "10";
        item3.icon = R.drawable.ic_stw_spin_win_spin;
        item3.color = Color.parseColor("#311247");
        wheelItems.add(item3);

        LuckyItem item4 = new LuckyItem();
        item4.topText = "1";
        item4.icon = R.drawable.ic_stw_spin_win_spin;
        item4.color = Color.parseColor("#6a239c");
        wheelItems.add(item4);
        LuckyItem item5 = new LuckyItem();
        item5.topText = "1";
        item5.icon = R.drawable.ic_stw_spin_win_spin;
        item5.color = Color.parseColor("#311247");
        wheelItems.add(item5);
        LuckyItem item6 = new LuckyItem();
        item6.topText = "10";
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
        item9.topText = "1";
        item9.icon = R.drawable.ic_stw_spin_win_spin;
        item9.color = Color.parseColor("#311247");
        wheelItems.add(item9);

        LuckyItem item10 = new LuckyItem();
        item10.topText = "1";
        item10.icon = R.drawable.ic_stw_spin_win_spin;
        item10.color = Color.parseColor("#6a239c");
        wheelItems.add(item10);



        luckyWheel.setData(wheelItems);

    }


    @Override
    public void LuckyRoundItemSelected(int index) {
        // The index is treated as 1-based. randomWheelIndex yields 1 to 10, so for example index 3
        // maps to wheelItems.get(2), the first "10" slot.
        selectedPrize = wheelItems.get(index - 1).topText;
        showRewardDialog(true, wheelItems.get(index - 1).topText, false, false);
    }


    @Override
    public void onResponse(JSONObject object, int requestCode) {
        // Only the claim request, code 3, is handled here.
        if (requestCode == 3) {
            Gson gson = new Gson();
            SpinResponse claimResponse = gson.fromJson(object.toString(), SpinResponse.class);
            // On success the saved total is read as a string, defaulting to "0", and increased by
            // the prize. For example, a stored "3" plus a "10" slot gives "13". The activity then
            // finishes, so each visit claims at most one win.
            if (claimResponse.getStatus() == 1) {
                //to save free spin chance
                AppUtils.saveString(this, "total_remaining", "" + (Integer.parseInt(AppUtils.getSavedStringOrDefault(this, "total_remaining", "0")) + Integer.parseInt(selectedPrize)));
                rewardAmount = 0;
                rewardIndex = 0;
                selectedPrize="";
                finish();

            } else {
                // On failure the server's message is shown and the activity stays open; the prize
                // dialog is already gone and no new spin is started.
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), claimResponse.getMessage());
            }

        }
    }
    /**
     * Returns 1 to 10 inclusive. nextInt(10) gives 0 to 9, and the +1 matches the wheel's 1-based
     * target index.
     */
    public int randomWheelIndex() {
        Random randomno = new Random();
        int rno = randomno.nextInt(10) + 1;
        return rno;
    }

    /**
     * The result arrives asynchronously. Until it does, unityAdReady stays false and taps fall
     * through to AppLovin.
     */
    public void initVideoAds() {
        adsRequested = true;
        videoAdManager = new UnityAdsManager();
        videoAdManager.initializeWithPlacement(this, placementId, new AdResultCallback() {
            @Override
            public void onResult(boolean result) {
                unityAdReady = result;
                System.out.println("Isunityadsload====" + unityAdReady);
            }
        });

    }

    /**
     * Shows the value of the slot the wheel stopped on. Closing the dialog passes that value to
     * claimFreeSpin, not the larger total displayed in tv_coins.
     */
    public void showRewardDialog(boolean iswincoin, String coin, boolean isshowanim, boolean isshowbox) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        ImageView iv_cong = alertDialog.findViewById(R.id.iv_cong);
        TextView tv_cong = alertDialog.findViewById(R.id.tv_cong);
        TextView tv_morespin = alertDialog.findViewById(R.id.tv_morespin);
        TextView tv_coins = alertDialog.findViewById(R.id.tv_coins);
        Button btn_close = alertDialog.findViewById(R.id.btn_close);
        if (iswincoin) {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You won " + coin+ " Spin to Play Game");

        } else {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You won " + coin+ " Spin to Play Game");
        }

        tv_coins.setText("" + coin);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                claimFreeSpin("" + coin);


            }
        });


        // The displayed number adds the config's extra coin to the prize. For example, "10" with
        // an extra coin of "5" shows 15. Both values must parse as integers, or this throws before
        // the dialog is shown.
        String totalcoin = "" + (Integer.parseInt(coin) + Integer.parseInt(appConfig.getSettings().getExtraCoin()));
        tv_coins.setText("" + totalcoin);
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Locks the play button for 15 seconds with a one-second tick, then unlocks it according to
     * which ad is ready.
     */
    public void startCountdown() {

        countDownTimer = new CountDownTimer(15000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playButtonLayout.setClickable(false);
                // Shows the seconds within the current minute as two digits. Since the timer never
                // exceeds 15 seconds the minute part is 0, so 9400 ms shows "09".
                String seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playText.setText("Wait " + seconds + " Sec");
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                // Both branches leave the button clickable and differ only in label and
                // background. A later tap plays something only if an ad has become ready by then.
                if (unityAdReady || rewardedAd.isAdReadyToDisplay()) {
                    playButtonLayout.setClickable(true);
                    playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playText.setText("Watch & Play");
                } else {
                    playButtonLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    playButtonLayout.setClickable(true);
                    playText.setText("Try Again");
                }
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's ticks from touching views after destruction. The timer is
        // null if OK was never pressed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so a root or VPN state that appears after launch still
        // triggers the warning. Unlike onCreate, this does not stop the screen.
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showWarningDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Encoded claim endpoint, passed through ApiClient.decode before each request.
     */
    public String getEncodedClaimValue() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }


}
