/*
 * Runs a bonus wheel that awards extra spin chances after the user watches a rewarded video. In
 * onCreate, the video prompt dialog leads to a 10-second countdown that enables the play button.
 * The play button shows a Unity ad if one has loaded, otherwise an AppLovin ad, and either one
 * starts the wheel at a random slot. The wheel's selection callback records the slot value and
 * shows a win dialog. Closing that dialog posts the win to the server as request code 3, and
 * onResponse adds it to the stored remaining-spin total and closes the screen.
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
import android.view.ViewGroup;
import android.view.Window;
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

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * Acts as its own wheel listener and its own network listener, so the slot value chosen in
 * LuckyRoundItemSelected is kept in a field until onResponse consumes it.
 */
public class SpinWinFromSpinActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {



    LuckyWheelView luckyWheel;

    private UnityAdsManager rewardAdManager;
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Set only by the Unity initialisation callback; the play button and the countdown finish both
     * read it to decide whether the Unity ad or the AppLovin ad is used.
     */
    boolean isAdLoaded=false;
    private String adPlacement = "lbs_reward_coin_video";

    AppConfig2 userInfo;
    LinearLayout playButton,playView;
    TextView playText;
    ImageView backButton;
    CustomTextView titleView;
    /**
     * Nothing in this class changes it from 0, so the OK button always reveals the play view and
     * starts the countdown.
     */
    int playState=0;
    CountDownTimer countDownTimer;

    List<LuckyItem> prizeItems;
    /**
     * Holds the slot text from the last spin, such as "2". onResponse parses it with
     * Integer.parseInt, so it must be set by a spin before a code-3 response arrives.
     */
    private String selectedValue;
    private int lastReward;
    ApiClient apiClient;
    private int spinRound;
    private int pendingWin;


    /**
     * Posts a free-spin win with zero coins and the won spin count s. The server result returns
     * through onResponse with request code 3. Exceptions while building or sending the request are
     * only printed, so a failure leaves the screen open with no message.
     */
    private void submitFreeSpin(String s) {
        RequestParams params = new RequestParams();
        ServerRequest request = new ServerRequest(this, this);
        params.put(AppKeys.KEY_SECRET, AppUtils.getDeviceId());
        params.put(AppKeys.KEY_TASK_ID, AppUtils.getPref(this, "task_id"));
        params.put(AppKeys.KEY_PAID, "0");
        params.put(AppKeys.KEY_VIDEO, "0");
        params.put("is_win_free_spin", "1");
        params.put("freespinchance", "WinFreeSpin");
        params.put(AppKeys.KEY_COINS, "0");
        params.put(AppKeys.KEY_SPIN_VALUE, s+"");
        try {
            request.execute(true, ApiClient.buildUrl(getApiKey(), this), params, 3);
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    /**
     * Returns a fixed string that ApiClient.buildUrl uses to form the endpoint for submitFreeSpin.
     */
    public String getApiKey() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK reveals the play area and starts
     * the wait timer, and Later closes the whole activity.
     */
    private void showWatchVideoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        Button btn_later = dialog.findViewById(R.id.btn_later);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_lable = dialog.findViewById(R.id.tv_lable);
        tv_title.setText("Wheel to Spin");
        tv_lable.setText("Watch video to play Wheel to Spin and get free spin chance");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playState==0) {
                    playView.setVisibility(View.VISIBLE);
                    startPlayCountdown();
                }
                else {
                    playView.setVisibility(View.GONE);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });

        // Skips showing while the activity is finishing, so the dialog window is not attached to
        // an activity that is going away.
        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Must run before setupWheelData, because that method calls setData on the luckyWheel view
     * found here.
     */
    private void initViews() {
        playButton=findViewById(R.id.ll_play);
        playView=findViewById(R.id.ll_play_view);
        playText=findViewById(R.id.tv_play);
        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Unity ad takes priority. The wheel spins only when its callback reports
                // true, and only this branch hides the play button.
                if(isAdLoaded) {
                    playButton.setVisibility(View.GONE);
                    rewardAdManager.showRewardedAd(
                            SpinWinFromSpinActivity.this,
                            adPlacement,
                            result -> {
                                if (result) {
                                     luckyWheel.startLuckyWheelWithTargetIndex(randomSpinIndex());
                                }
                            }
                    );
                }else if (incentivizedAd.isAdReadyToDisplay()) {
                    incentivizedAd.show(SpinWinFromSpinActivity.this, null, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {}

                        @Override
                        public void adHidden(AppLovinAd ad) {
                             luckyWheel.startLuckyWheelWithTargetIndex(randomSpinIndex());
                        }
                    });
                }
            }
        });
    }

    private void loadBannerAd() {
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
    }

    /**
     * Builds ten slots in order: three runs of "1", "2", "3", then "0", with two alternating
     * colours. LuckyRoundItemSelected indexes this list, so reordering the slots changes which
     * value each spin pays.
     */
    private void setupWheelData() {
        prizeItems = new ArrayList<>();


        LuckyItem wheelItem1 = new LuckyItem();
        wheelItem1.topText = "1";
        wheelItem1.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem1.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem1);

        LuckyItem wheelItem2 = new LuckyItem();
        wheelItem2.topText = "2";
        wheelItem2.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem2.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem2);

        LuckyItem wheelItem3 = new LuckyItem();
        wheelItem3.topText = "3";
        wheelItem3.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem3.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem3);



        LuckyItem wheelItem4 = new LuckyItem();
        wheelItem4.topText = "1";
        wheelItem4.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem4.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem4);

        LuckyItem wheelItem5 = new LuckyItem();
        wheelItem5.topText = "2";
        wheelItem5.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem5.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem5);

        LuckyItem wheelItem6 = new LuckyItem();
        wheelItem6.topText = "3";
        wheelItem6.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem6.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem6);



        LuckyItem wheelItem7 = new LuckyItem();
        wheelItem7.topText = "1";
        wheelItem7.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem7.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem7);

        LuckyItem wheelItem8 = new LuckyItem();
        wheelItem8.topText = "2";
        wheelItem8.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem8.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem8);

        LuckyItem wheelItem9 = new LuckyItem();
        wheelItem9.topText = "3";
        wheelItem9.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem9.color = Color.parseColor("#311247");
        prizeItems.add(wheelItem9);


        LuckyItem wheelItem10 = new LuckyItem();
        wheelItem10.topText = "0";
        wheelItem10.icon=R.drawable.ic_stw_spin_win_spin;
        wheelItem10.color = Color.parseColor("#6a239c");
        prizeItems.add(wheelItem10);

        luckyWheel.setData(prizeItems);
    }

    /**
     * nextInt(9) gives 0 to 8, so the result is 1 to 9. The listener subtracts one, so target 1
     * reads prizeItems[0] ("1") and target 9 reads prizeItems[8] ("3"). The tenth slot, "0", is
     * never targeted here.
     */
    public int randomSpinIndex() {
        return new Random().nextInt(9)+1;
    }

    /**
     * The callback may arrive after the activity is running, so isAdLoaded can flip from false to
     * true while the countdown is still running.
     */
    public void initRewardAds(){
        rewardAdManager= new UnityAdsManager();
        rewardAdManager.initializeWithPlacement(this,adPlacement, new AdResultCallback() {
            @Override
            public void onResult(boolean isloaded) {
                isAdLoaded=isloaded;
                System.out.println("Isunityadsload===="+isAdLoaded);
            }
        });
    }

    /**
     * The isTicket flag picks only the headline text; isCoin and isCounter are not read.
     */
    public void showWinDialog(boolean isTicket,String coin,boolean isCoin,boolean isCounter) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        ImageView iv_cong = dialog.findViewById(R.id.iv_cong);
        TextView tv_cong = dialog.findViewById(R.id.tv_cong);
        TextView tv_coins  = dialog.findViewById(R.id.tv_morespin);
        TextView tv_amount = dialog.findViewById(R.id.tv_coins);

        Button btn_Close=dialog.findViewById(R.id.btn_close);

        if (isTicket) {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You won " + coin+" Spin Chance");
        } else {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You won " + coin+" Spin to Play Game");
        }

        tv_amount.setText(""+coin);

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                 // The submit happens on Close, not when the wheel stops, so the server only hears
                 // of the win once the user closes this dialog.
                 submitFreeSpin(coin+"");
            }
        });

        // Overwrites the amount set above with the won value plus the user's stored total spins.
        // For example, coin "2" and total spins "5" show "7". A value that is not an integer
        // string throws NumberFormatException before the dialog is shown.
        String total_pt=""+(Integer.parseInt(coin)+Integer.parseInt(userInfo.getUser().getTotalSpin()));
        tv_amount.setText(""+total_pt);

        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * The timer runs 10 s with 1 s ticks. Each tick greys out the button and disables it, and
     * onFinish decides between "Try Again" and "Watch & Play" from whether either ad is ready at
     * that moment.
     */
    public void startPlayCountdown() {
        countDownTimer= new CountDownTimer(10000, 1000) {
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                playButton.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playButton.setClickable(false);
                // Keeps only the seconds within the current minute. For 9500 ms this is 9 - 0 = 9,
                // formatted as "09"; for 61000 ms it would be 61 - 60 = 1.
                String seconds= String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                playText.setText("Wait "+seconds+" Sec");
            }

            @SuppressLint("NewApi")
            public void onFinish() {
                // Even when neither ad is ready the button is made clickable again, but the click
                // handler does nothing until one of them has loaded.
                if(!isAdLoaded && !incentivizedAd.isAdReadyToDisplay())
                {
                    playButton.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    playButton.setClickable(true);
                    playText.setText("Try Again");
                }
                else {
                    playButton.setClickable(true);
                    playButton.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playText.setText("Watch & Play");
                }
            }
        }.start();
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        index=index-1;
        selectedValue=prizeItems.get(index).topText;
        showWinDialog(true,prizeItems.get(index).topText,false,false);
    }


    @Override
    public void onResponse(JSONObject jsonObject, int requestCode) {
        // Code 3 is the only code sent by submitFreeSpin.
        if (requestCode == 3) {
            SpinResponse response = new Gson().fromJson(jsonObject.toString(), SpinResponse.class);
            if (response.getStatus()==1) {
                // Adds the won spins to the saved "total_remaining", treating a missing value as
                // "0". For example, stored "4" plus a selectedValue of "2" saves "6".
                AppUtils.savePref(this,"total_remaining",""+(Integer.parseInt(AppUtils.getPrefOrDefault(SpinWinFromSpinActivity.this, "total_remaining", "0"))+Integer.parseInt(selectedValue)));
                spinRound = 0;
                pendingWin = 0;
                // Clearing selectedValue means a second code-3 response would fail to parse it,
                // but finish follows straight away.
                selectedValue = "";
                finish();
            } else {
                // On a failed status the screen stays open with the win dialog already dismissed,
                // and nothing in this class resends the request.
                AppUtils.showErrorDialog(this, getResources().getString(R.string.msg_oops), response.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device it returns before setContentView, so no views, ads or timers are set
        // up for this activity.
        if (AppUtils.isRootedDevice(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_spin_win_from_spin);
        apiClient=new ApiClient(this);
        playState=0;
        // Parses the saved user JSON, whose total spin count showWinDialog reads later.
        userInfo=new Gson().fromJson(AppUtils.getPref(this,AppKeys.KEY_USER_INFO),AppConfig2.class);

        initViews();
        initRewardAds();
        // The dialog is shown before the wheel data is set, but its OK handler only starts the
        // timer, so the wheel is filled before any spin can begin.
        showWatchVideoDialog();
        setupWheelData();
        loadBannerAd();
        //Applovin
        incentivizedAd = AppLovinIncentivizedInterstitial.create(this);
        incentivizedAd.preload(null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-checks for root on every resume but only shows an alert; unlike onCreate, it leaves the
     * activity running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedDevice(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the timer so its ticks stop updating buttons and text after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
