/*
 * Runs a daily prize wheel that spins only after a rewarded video, then claims the prize from the
 * server. onCreate builds the views, the ads and the ten-segment wheel, then shows an intro dialog
 * whose OK button posts request code 1. The reply to code 1 stores task_id and starts a 15-second
 * countdown; when it ends, the play button is enabled if either ad network has a video. Watching
 * the video spins the wheel to a random segment, LuckyRoundItemSelected opens the win dialog, and
 * closing that dialog posts request code 3 with task_id. The code 3 reply adds starsWon and
 * spinsWon to the cached balances and closes the screen.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.AdResultCallback;
import com.pelvenor.spinthewheelgame.spinwinads.UnityAdsManager;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

public class DailySpinWinWheelActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener{
    private String selectedPrize;
    LuckyWheelView luckyWheel;
    List<rubikstudio.library.model.LuckyItem> wheelItems;
    TextView playText;
    LinearLayout playLayout;
    /**
     * Placement name used both to initialize and to show the Unity rewarded ad.
     */
    private String adZone= "bigwinvideo";
    /**
     * Gates both the back arrow and system back. It is set true in onCreate, when no AppLovin ad
     * is ready on a play tap, and on either outcome of the claim reply.
     */
    private boolean canExit=false;
    private AppLovinIncentivizedInterstitial rewardAd;
    AppConfig2 userInfo;
    ApiClient apiClient;
    private int spinIndex;
    private int spinPosition;
    /**
     * Last claimed amounts as strings. claimReward writes them and the code 3 reply reads them to
     * update cached balances; the amount of the type not claimed is reset to 0.
     */
    String starsWon="0";
    String spinsWon="0";
    CountDownTimer countDownTimer;
    ImageView backButton;
    /**
     * Set to 0 in onCreate. At 0, the code 1 reply shows the play view and starts the countdown;
     * any other value hides the play view.
     */
    int spinMode=0;
    LinearLayout playViewLayout;
    CustomTextView customText;
    /**
     * Set by the Unity init callback. When true the play tap uses Unity, otherwise AppLovin.
     */
    boolean adsReady=false;
    UnityAdsManager unityAds;
    /**
     * Sends the prize claim with request code 3 and the task_id saved from the code 1 reply, so it
     * must follow a successful start request. With pointType 1 the amount goes out as spin chances
     * with its plus sign stripped, so +2 becomes 2 and points are 0. With pointType 2 it goes out
     * as points, for example 50, with spin chance 0.
     */
    private void claimReward(String winPoint,String pointType) {
        RequestParams requestParams = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        requestParams.put(AppKeys.PARAM_USER_ID, AppUtils.getUserId());
        requestParams.put(AppKeys.PARAM_TASK_ID, AppUtils.getPref(this,"task_id"));
        requestParams.put(AppKeys.PARAM_EXTRA, "0");
        requestParams.put("freespinchance", "BigWin");
        requestParams.put(AppKeys.PARAM_OPTION,"0");
        if(pointType.equalsIgnoreCase("1")){
            winPoint=winPoint.replace("+","");
            requestParams.put(AppKeys.PARAM_SPIN_CHANCE, winPoint+"");
            requestParams.put(AppKeys.PARAM_POINTS, "0");
            starsWon="0";
            spinsWon=winPoint;
        }
        if(pointType.equalsIgnoreCase("2")) {
            requestParams.put(AppKeys.PARAM_SPIN_CHANCE, "0");
            requestParams.put(AppKeys.PARAM_POINTS, winPoint+"");
            starsWon=winPoint;
            spinsWon="0";
        }
        try {
            request.execute(true, ApiClient.decrypt("rzjEC/+uhNAREBlE+SrJW4WwcoXkhAGcnc3BCeop88TNyLN5yuTRWZxFj0rN+5+f0681JcFe/oSIjDnI5TG+sH1m0m50zFbIsVc+4croNJM=", this), requestParams, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Non-cancelable intro dialog, so the user must pick one of its two buttons. OK starts the
     * daily spin request and closes the dialog; Later closes it and leaves the screen.
     */
    private void showIntroDialog() {
        final Dialog introDialog = new Dialog(this);
        introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        introDialog.setContentView(R.layout.dialog_spin_reward_alert);
        introDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        introDialog.setCancelable(false);

        Button okButton = introDialog.findViewById(R.id.btn_ok);
        TextView title = introDialog.findViewById(R.id.tv_title);
        TextView message = introDialog.findViewById(R.id.tv_lable);

        title.setText("Daily Spin Wheel");

        message.setText("Watch video to play Daily Spin Wheel and get free spin chance Or Stars");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSpinStart();
                if (introDialog != null && introDialog.isShowing()) {
                    introDialog.dismiss();
                }
            }
        });
        Button laterButton = introDialog.findViewById(R.id.btn_later);

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (introDialog != null && introDialog.isShowing()) {
                    introDialog.dismiss();
                }
                finish();
            }
        });


        if (!isFinishing()) {
            introDialog.show();
        }
    }

    private void setupViews() {
        playLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playText = findViewById(R.id.tv_play);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canExit){
                    finish();
                }
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unity is preferred when its init reported success. The play row is hidden first
                // so it cannot be tapped again during the video, and the wheel spins only if the
                // callback reports a reward.
                if (adsReady) {
                    playLayout.setVisibility(View.GONE);
                    unityAds.showRewardedAd(DailySpinWinWheelActivity.this, adZone, rewarded -> {
                        if (rewarded) {
                            luckyWheel.startLuckyWheelWithTargetIndex(getRandomSpinIndex());
                        }
                    });
                }else {
                    // The AppLovin fallback spins the wheel when the ad is hidden, whatever the
                    // viewer did. If no AppLovin ad is loaded either, nothing plays and exiting is
                    // allowed.
                    if (rewardAd.isAdReadyToDisplay()) {
                        rewardAd.show(DailySpinWinWheelActivity.this, null, null, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {

                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                luckyWheel.startLuckyWheelWithTargetIndex(getRandomSpinIndex());
                            }
                        });
                    } else {
                        canExit = true;
                    }
                }
            }
        });
    }



    /**
     * Posts only the user id with request code 1. Its reply supplies the task_id that claimReward
     * later sends.
     */
    private void requestSpinStart() {
        RequestParams requestParams = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        requestParams.put(AppKeys.PARAM_USER_ID, AppUtils.getUserId());
        try {
            request.execute(true, ApiClient.decrypt("rzjEC/+uhNAREBlE+SrJW/mWtxDPt/aS6zlU1XUYXwVLsa1Pwan4L1atQlSOoI9F2KWV/uZWm0XhubchzhZQ4g==", this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBanner(this, bannerContainer);
    }
    /**
     * The split must yield at least ten parts, or indexing throws ArrayIndexOutOfBoundsException;
     * parts beyond ten are ignored. Segments alternate between two colors and share one icon, and
     * list order sets the numbering LuckyRoundItemSelected reads back.
     */
    private void setupWheel() {
        // Wheel segment labels arrive as one string joined by "xxx"
        String[] rewardValues = userInfo.getSettings().getDailySpinValues().split("xxx");
        wheelItems = new ArrayList<>();
        rubikstudio.library.model.LuckyItem wheelItem1 = new rubikstudio.library.model.LuckyItem();
        wheelItem1.topText = rewardValues[0];
        wheelItem1.icon = R.drawable.ic_stw_big_win;
        wheelItem1.color = Color.parseColor("#8b1671");
        wheelItems.add(wheelItem1);

        rubikstudio.library.model.LuckyItem wheelItem2 = new rubikstudio.library.model.LuckyItem();
        wheelItem2.topText = rewardValues[1];
        wheelItem2.icon = R.drawable.ic_stw_big_win;
        wheelItem2.color = Color.parseColor("#bc3ca0");
        wheelItems.add(wheelItem2);

        rubikstudio.library.model.LuckyItem wheelItem3 = new rubikstudio.library.model.LuckyItem();
        wheelItem3.topText = rewardValues[2];
        wheelItem3.icon = R.drawable.ic_stw_big_win;
        wheelItem3.color = Color.parseColor("#8b1671");
        wheelItems.add(wheelItem3);

        rubikstudio.library.model.LuckyItem wheelItem4 = new rubikstudio.library.model.LuckyItem();
        wheelItem4.topText = rewardValues[3];
        wheelItem4.icon = R.drawable.ic_stw_big_win;
        wheelItem4.color = Color.parseColor("#bc3ca0");
        wheelItems.add(wheelItem4);

        rubikstudio.library.model.LuckyItem wheelItem5 = new rubikstudio.library.model.LuckyItem();
        wheelItem5.topText = rewardValues[4];
        wheelItem5.icon = R.drawable.ic_stw_big_win;
        wheelItem5.color = Color.parseColor("#8b1671");
        wheelItems.add(wheelItem5);

        rubikstudio.library.model.LuckyItem wheelItem6 = new rubikstudio.library.model.LuckyItem();
        wheelItem6.topText = rewardValues[5];
        wheelItem6.icon = R.drawable.ic_stw_big_win;
        wheelItem6.color = Color.parseColor("#bc3ca0");
        wheelItems.add(wheelItem6);

        rubikstudio.library.model.LuckyItem wheelItem7 = new rubikstudio.library.model.LuckyItem();
        wheelItem7.topText = rewardValues[6];
        wheelItem7.icon = R.drawable.ic_stw_big_win;
        wheelItem7.color = Color.parseColor("#8b1671");
        wheelItems.add(wheelItem7);

        rubikstudio.library.model.LuckyItem wheelItem8 = new rubikstudio.library.model.LuckyItem();
        wheelItem8.topText = rewardValues[7];
        wheelItem8.icon = R.drawable.ic_stw_big_win;
        wheelItem8.color = Color.parseColor("#bc3ca0");
        wheelItems.add(wheelItem8);

        rubikstudio.library.model.LuckyItem wheelItem9 = new rubikstudio.library.model.LuckyItem();
        wheelItem9.topText = rewardValues[8];
        wheelItem9.icon = R.drawable.ic_stw_big_win;
        wheelItem9.color = Color.parseColor("#8b1671");
        wheelItems.add(wheelItem9);

        rubikstudio.library.model.LuckyItem wheelItem10 = new rubikstudio.library.model.LuckyItem();
        wheelItem10.topText = rewardValues[9];
        wheelItem10.icon = R.drawable.ic_stw_big_win;
        wheelItem10.color = Color.parseColor("#bc3ca0");
        wheelItems.add(wheelItem10);

        luckyWheel.setData(wheelItems);
    }

    /**
     * nextInt(10) yields 0 to 9, so the target is 1 to 10. For example, a draw of 3 targets 4, and
     * LuckyRoundItemSelected subtracts 1 to read wheelItems index 3, the fourth segment.
     */
    public int getRandomSpinIndex(){
        Random random = new Random();
        return random.nextInt(10) + 1;
    }

    /**
     * Initializes Unity for the adZone placement. The callback stores success in adsReady, which
     * the countdown end and the play tap read later.
     */
    public void initUnityAds(){
         unityAds=new UnityAdsManager();
        unityAds.initializeWithPlacement(this, adZone, new AdResultCallback() {
            @Override
            public void onResult(boolean success) {
                adsReady=success;
                System.out.println("Isunityadsload===="+adsReady);
                 }
        });
    }
    /**
     * A label starting with plus counts as spin chances (type 1); any other label counts as stars
     * (type 2). Closing the dialog passes that type and the raw label to claimReward.
     */
    public void showWinDialog(boolean isTest,String badgeText,boolean isNoLuck, boolean isLuckySpin) {
        Dialog winDialog = new Dialog(this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        winDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        winDialog.setCancelable(false);

        ImageView iconImageView = winDialog.findViewById(R.id.iv_cong);
        TextView titleTextView = winDialog.findViewById(R.id.tv_cong);
        TextView subTitleTextView = winDialog.findViewById(R.id.tv_morespin);
        TextView rewardsTextView = winDialog.findViewById(R.id.tv_coins);
        Button closeButton = winDialog.findViewById(R.id.btn_close);
        String pointType;
        if(badgeText.startsWith("+")){
            iconImageView.setImageResource(R.drawable.spinthewheel_small_spinner);
            titleTextView.setText("You Got " + badgeText+" Spin Chance");
            pointType="1";
        }else {
            iconImageView.setImageResource(R.drawable.spinthewheel_ic_win_coin);
            titleTextView.setText("You won " + badgeText+" Stars");
            pointType="2";
        }
        rewardsTextView.setText(badgeText+"");
        // Copied into a variable that is never reassigned, because the anonymous listener can only
        // capture effectively final locals.
        String finalPointType = pointType;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimReward(badgeText+"", finalPointType);
                if (winDialog != null && winDialog.isShowing()) {
                    winDialog.dismiss();
                }
            }
        });

        // Replaces the label set above with the label plus the cached user's coin balance.
        // Integer.parseInt accepts a leading plus, so +2 with a balance of 100 shows 102. A label
        // that is not an integer throws NumberFormatException.
        String total=""+(Integer.parseInt(badgeText)+Integer.parseInt(userInfo.getUser().getCoinBalance()));
        rewardsTextView.setText(total+"");

        if (!isFinishing()) {
            winDialog.show();
        }
    }
    /**
     * Counts down 15 seconds with one tick per second, keeping the play row grey and unclickable
     * meanwhile. The shown value is the seconds within the minute, zero-padded: 9400 ms left gives
     * 9, shown as Wait 09 Sec.
     */
    public void startCountdown() {
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onTick(long millisUntilFinished) {
                playLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playLayout.setClickable(false);
                @SuppressLint("DefaultLocale")
                String timeValue = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playText.setText("Wait " + timeValue + " Sec");
            }

            @SuppressLint("NewApi")
            public void onFinish() {

                // If either network has a video, the row turns green and reads Watch & Play.
                // Otherwise it stays grey but becomes clickable with Try Again, so a tap still
                // reaches the click handler.
                if (adsReady || rewardAd.isAdReadyToDisplay()){
                    playLayout.setClickable(true);
                    playLayout.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playText.setText("Watch & Play");
                    playViewLayout.setVisibility(View.VISIBLE);
                }else {
                    playLayout.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    playLayout.setClickable(true);
                    playText.setText("Try Again");
                }
            }

        }.start();
    }
    /**
     * The index is reduced by one because the targets given to the wheel run 1 to 10, while the
     * list is 0-based.
     */
    @Override
    public void LuckyRoundItemSelected(int index) {
        selectedPrize=wheelItems.get(index-1).topText;
        showWinDialog(true,wheelItems.get(index-1).topText,false,false);
    }


    @Override
    public void onResponse(JSONObject jsonResponse, int requestCode) {
        // Code 1 is the start-spin reply. On success it handles the play view according to
        // spinMode, then stores task_id for the later claim.
        if (requestCode==1){
            Gson gson = new Gson();
            SpinResponse result = gson.fromJson(jsonResponse.toString(), SpinResponse.class);
            if (result.getStatus() == 1) {
                if(spinMode==0){
                    playViewLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                }else {
                    playViewLayout.setVisibility(View.GONE);
                }

                AppUtils.putPref(DailySpinWinWheelActivity.this, "task_id", result.getData().getTaskId());
                int isWatchAds;
                int timer;
                // The two hourly values are read from the raw JSON, not the parsed model. If the
                // first key is missing neither value is stored; if only the second is missing the
                // first is still stored. The error is only printed.
                try {
                    isWatchAds = jsonResponse.getInt("is_hourly_scratch_watch");
                    AppUtils.putIntPref(DailySpinWinWheelActivity.this, "is_hourly_scratch_watch", isWatchAds);
                    timer = jsonResponse.getInt("hourly_scratch_min");
                    AppUtils.putIntPref(DailySpinWinWheelActivity.this, "hourly_scratch_min", timer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), result.getMessage());
            }
        }

        // Code 3 is the claim reply. On success, starsWon is added to the cached coin balance,
        // which defaults to the user's coin balance; for example 100 cached plus 50 stars stores
        // 150. spinsWon is added to the cached remaining-spin count, which defaults to 0. The
        // screen then closes.
        if (requestCode == 3) {
            Gson gson = new Gson();
            SpinResponse result = gson.fromJson(jsonResponse.toString(), SpinResponse.class);
            if (result.getStatus()==1) {
                canExit = true;
                AppUtils.putPref(this, "is_daily_spin_jp_show", result.getIsDailySpinJpShow()+"");
                int totalCoins = Integer.parseInt(AppUtils.getPrefOrDefault(this, "tv_total_coin_balance", userInfo.getUser().getCoinBalance()));
                int newBalance = totalCoins + Integer.parseInt(starsWon+"");
                AppUtils.putPref(this, "tv_total_coin_balance", newBalance+"");
                int totalSpin = Integer.parseInt(AppUtils.getPrefOrDefault(this, "total_remaining", "0"));
                int winSpins= totalSpin + Integer.parseInt(spinsWon+"");
                AppUtils.putPref(this, "total_remaining", winSpins+"");
                spinIndex = 0;
                spinPosition = 0;
                selectedPrize = "";
                finish();
            }else {
                // On failure, exiting is still allowed and the server message is shown in an
                // alert.
                canExit=true;
                AppUtils.showAlert(this, result.getMessage());
            }
        }
    }
    @Override
    public void onBackPressed() {
        // System back is ignored while canExit is false.
        if(canExit) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootOrVpn(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            setContentView(R.layout.activity_daily_spin_win_wheel);
            apiClient = new ApiClient(this);
            canExit=true;
            spinMode=0;
            Gson gson = new Gson();

            userInfo = gson.fromJson(AppUtils.getPref(this, AppKeys.PREF_USER_DATA), AppConfig2.class);
            setupViews();
            initUnityAds();
            showIntroDialog();
            rewardAd = AppLovinIncentivizedInterstitial.create(this);
            rewardAd.preload(null);
            setupWheel();
            loadBannerAd();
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
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootOrVpn(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
