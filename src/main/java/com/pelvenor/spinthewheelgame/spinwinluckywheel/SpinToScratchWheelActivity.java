/*
 * Runs a rewarded spin-wheel screen whose ten slices each award a number of scratch cards. After a
 * root/VPN check, it shows a prompt; accepting it sends request code 1 to the server. A successful
 * reply starts a 15-second countdown, after which the play button shows a Unity or AppLovin video
 * and then spins the wheel to a random slice. The selected slice opens a win dialog. Closing that
 * dialog posts the amount as request code 3. The reply either opens the scratch list screen or
 * stores a wait period. Both server replies come back through the single onResponse callback.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.UnityAdsManager;
import com.pelvenor.spinthewheelgame.spinwinads.AdResultCallback;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxWaitResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

/**
 * Acts as both the wheel's slice-selected listener and the ServerRequest response listener, so the
 * wheel result and both network replies land back in this activity.
 */
public class SpinToScratchWheelActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {

    ImageView backButton;
    TextView playText;
    UnityAdsManager unityAds;
    ApiClient apiClient;

    /**
     * Read in onResponse to decide whether to show the play area and start the countdown; within
     * this class it is only ever set to 0.
     */
    int attempts = 0;
   /**
    * Held so onDestroy can cancel the timer that disables the play button between the server reply
    * and the ad.
    */
   CountDownTimer countDownTimer;
    LuckyWheelView luckyWheel;
    List<rubikstudio.library.model.LuckyItem> wheelItems;
    LinearLayout playButton, playView;
    AppConfig2 appConfig;
    String spinLastA = "0";
    String spinLastB = "0";

    /**
     * The same placement string is used to initialize Unity Ads and to show the ad, so the two
     * must stay in step.
     */
    private String placement = "oneTimeDaily";
    private String selectedPrize;

    private int reserved1, reserved2, reserved3;

    /**
     * Gates both the back key and the toolbar back arrow; it starts false and is set true in
     * onCreate, when an AppLovin ad is not ready, and on either request-code-3 reply.
     */
    private boolean canExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted or VPN device only an alert is shown: no layout is set and no fields are
        // initialized, so nothing below may be reached in that state.
        if (AppUtils.isRootOrVpn(this)) {
            AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_to_scratch_wheel);

            apiClient = new ApiClient(this);
            attempts = 0;
            canExit = true;
            // The config JSON saved in preferences supplies both the wheel prize string and the
            // user's current scratch card balance used in the win dialog.
            appConfig = new Gson().fromJson(AppUtils.getPrefString(this, AppKeys.KEY_CONFIG), AppConfig2.class);

            setupViews();
            loadUnityAds();
            loadAppLovinAd();
            loadWheelItems();
            loadBanner();
            // Ads are started loading before the prompt appears, which gives them the countdown
            // period to become ready.
            showWatchDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // When canExit is false the back press is swallowed and the activity stays open.
        if (canExit)
            super.onBackPressed();
    }

    /**
     * Reports the won amount as spin_box_count together with the user parameter, under request
     * code 3; the reply is handled in the code-3 branch of onResponse.
     */
    private void sendBoxCount(String spinCoin) {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put(AppKeys.KEY_USER_PARAM, AppUtils.getUserParam());
        params.put("spin_box_count", spinCoin);

        try {
            String endpoint = ApiClient.decode(
                    "rzjEC/+uhNAREBlE+SrJW9biRcXimMPhIWef1CaXe5ELS+Qmygd3MPQJvHxk4ngx5Tquu8RfzAfdbJADspur8g==",
                    this
            );
            // Any exception from decoding or sending is only printed, so the win is not reported
            // and no code-3 reply arrives.
            serverRequest.execute(true, endpoint, params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable prompt that is the only way to start the flow: OK asks the server for a spin
     * (code 1), while Later closes the whole activity.
     */
    private void showWatchDialog() {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_spin_reward_alert);
            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCancelable(false);

            Button buttonOK = dialog.findViewById(R.id.btn_ok);
            TextView title = dialog.findViewById(R.id.tv_title);
            TextView lable = dialog.findViewById(R.id.tv_lable);
            title.setText("Spin to Scratch & Win Chance");
            lable.setText("Watch video to play Spin to Scratch & Win Chance Wheel to get free spin chance");

            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request is sent before the dialog is dismissed; the dialog plays no part
                    // in the reply handling.
                    requestSpinWatch();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            Button buttonLater = dialog.findViewById(R.id.btn_later);

            buttonLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }

    }

    /**
     * Binds the views and the click handlers; luckyWheel must be assigned here before
     * loadWheelItems calls setData on it.
     */
    private void setupViews() {
        playButton = findViewById(R.id.ll_play);
        playView = findViewById(R.id.ll_play_view);
        playText = findViewById(R.id.tv_play);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canExit)
                    finish();
            }
        });

        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unity is preferred whenever its initialize callback reported success; otherwise
                // the AppLovin ad is used as a fallback.
                if (unityReady) {
                    // The play button is hidden before the ad plays, and the wheel spins only if
                    // the callback reports the reward as granted.
                    playButton.setVisibility(View.GONE);
                    unityAds.showAd(SpinToScratchWheelActivity.this, placement, granted -> {
                        if (granted) {
                            luckyWheel.startLuckyWheelWithTargetIndex(randomSlice());
                        }
                    });
                } else {

                    if (incentivizedAd.isAdReadyToDisplay()) {
                        incentivizedAd.show(SpinToScratchWheelActivity.this, null, null, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {

                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {

                                // The wheel spins when the AppLovin ad is hidden, whether or not
                                // the video was watched to the end.
                                luckyWheel.startLuckyWheelWithTargetIndex(randomSlice());

                            }
                        });
                    } else {
                        // When neither network has an ad, only the exit gate is opened; the play
                        // button keeps its current state.
                        canExit = true;
                    }
                }
            }
        });
    }


    /**
     * Asks the server to start a spin for this user under request code 1; its reply carries the
     * task id and the hourly watch settings.
     */
    private void requestSpinWatch() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(SpinToScratchWheelActivity.this, SpinToScratchWheelActivity.this);
        params.put(AppKeys.KEY_USER_PARAM, AppUtils.getUserParam());
        try {
            String endpoint = ApiClient.decode("rzjEC/+uhNAREBlE+SrJW/mWtxDPt/aS6zlU1XUYXwVLsa1Pwan4L1atQlSOoI9F2KWV/uZWm0XhubchzhZQ4g==", SpinToScratchWheelActivity.this);
            serverRequest.execute(true, endpoint, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root/VPN check runs again on every resume, so the alert also appears when the
        // condition starts after the screen has opened.
        if (AppUtils.isRootOrVpn(this)) {
            AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void loadBanner() {
        AdLoader.loadBanner(this, findViewById(R.id.banner_container));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks, which would otherwise keep touching playButton after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds exactly ten slices from the config prize string, alternating two colours, and hands
     * them to the wheel.
     */
    private void loadWheelItems() {
        String prizeList = appConfig.getAppSettings().getSpinToScratchValues();
        // The string must split into at least ten parts on the literal "xxx". For example,
        // "1xxx2xxx3xxx4xxx5xxx6xxx7xxx8xxx9xxx10" gives slice texts 1 through 10; fewer parts
        // throw ArrayIndexOutOfBoundsException.
        String[] prizeValues = prizeList.split("xxx");
        wheelItems = new ArrayList<>();


            rubikstudio.library.model.LuckyItem luckyWheelItem1 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem1.topText = prizeValues[0];
            luckyWheelItem1.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem1.color = Color.parseColor("#311247");
            wheelItems.add(luckyWheelItem1);

            rubikstudio.library.model.LuckyItem luckyWheelItem2 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem2.topText = prizeValues[1];
            luckyWheelItem2.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem2.color = Color.parseColor("#6a239c");
            wheelItems.add(luckyWheelItem2);

            rubikstudio.library.model.LuckyItem luckyWheelItem3 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem3.topText = prizeValues[2];
            luckyWheelItem3.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem3.color = Color.parseColor("#311247");
            wheelItems.add(luckyWheelItem3);

            rubikstudio.library.model.LuckyItem luckyWheelItem4 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem4.topText = prizeValues[3];
            luckyWheelItem4.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem4.color = Color.parseColor("#6a239c");
            wheelItems.add(luckyWheelItem4);

            rubikstudio.library.model.LuckyItem luckyWheelItem5 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem5.topText = prizeValues[4];
            luckyWheelItem5.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem5.color = Color.parseColor("#311247");
            wheelItems.add(luckyWheelItem5);

            rubikstudio.library.model.LuckyItem luckyWheelItem6 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem6.topText = prizeValues[5];
            luckyWheelItem6.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem6.color = Color.parseColor("#6a239c");
            wheelItems.add(luckyWheelItem6);

            rubikstudio.library.model.LuckyItem luckyWheelItem7 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem7.topText = prizeValues[6];
            luckyWheelItem7.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem7.color = Color.parseColor("#311247");
            wheelItems.add(luckyWheelItem7);

            rubikstudio.library.model.LuckyItem luckyWheelItem8 = new rubikstudio.library.model.LuckyItem();
            luckyWheelItem8.topText = prizeValues[7];
            luckyWheelItem8.icon = R.drawable.ic_spin_scratch_card;
            luckyWheelItem8.color = Color.parseColor("#6a239c");
            wheelItems.add(luckyWheelItem8);

        rubikstudio.library.model.LuckyItem luckyWheelItem9 = new rubikstudio.library.model.LuckyItem();
        luckyWheelItem9.topText = prizeValues[8];
        luckyWheelItem9.icon = R.drawable.ic_spin_scratch_card;
        luckyWheelItem9.color = Color.parseColor("#311247");
        wheelItems.add(luckyWheelItem9);

        rubikstudio.library.model.LuckyItem luckyWheelItem10 = new rubikstudio.library.model.LuckyItem();
        luckyWheelItem10.topText = prizeValues[9];
        luckyWheelItem10.icon = R.drawable.ic_spin_scratch_card;
        luckyWheelItem10.color = Color.parseColor("#6a239c");
        wheelItems.add(luckyWheelItem10);

        // The list is kept in wheelItems because LuckyRoundItemSelected reads slice text from it
        // by position.
        luckyWheel.setData(wheelItems);

    }

    /**
     * Returns a 1-based slice index in the range 1 to 10, matching the wheel's target index and
     * the index - 1 lookup in LuckyRoundItemSelected.
     */
    public int randomSlice() {
        Random random = new Random();
        // nextInt(10) yields 0 to 9, and adding 1 shifts the range to 1 to 10; for example, 6
        // becomes 7, which targets wheelItems.get(6), the seventh prize.
        int number = random.nextInt(10 - 1 + 1) + 1;
        return number;
    }

    // Unity Ads
    public void loadUnityAds() {
        unityAds = new UnityAdsManager();
        unityAds.initializeWithPlacement(this, placement, new AdResultCallback() {
            @Override
            public void onResult(boolean result) {
                // Set asynchronously by the initialize callback; until it arrives the value stays
                // false and the AppLovin path is used.
                unityReady = result;
                System.out.println("Isunityadsload====" + unityReady);
            }
        });
    }

    boolean unityReady = false;

    // App Lovin Ads
    private AppLovinIncentivizedInterstitial incentivizedAd;

    public void loadAppLovinAd() {
        incentivizedAd = AppLovinIncentivizedInterstitial.create(this);
        // Preloading starts here so that isAdReadyToDisplay can be true by the time the countdown
        // ends.
        incentivizedAd.preload(null);
    }

    /**
     * Shows the win, then shows the balance after adding the win. Closing the dialog reports the
     * won amount to the server.
     */
    public void showWinDialog(boolean isWin, String coin, boolean isDigitalCodePrice, boolean isDigitalCodePriceEmpty) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        ImageView iv_cong = dialog.findViewById(R.id.iv_cong);
        TextView tv_cong = dialog.findViewById(R.id.tv_cong);
        TextView tv_morespin = dialog.findViewById(R.id.tv_morespin);
        TextView tv_coins = dialog.findViewById(R.id.tv_coins);

        Button btn_close = dialog.findViewById(R.id.btn_close);

        iv_cong.setImageResource(R.drawable.ic_spin_scratch_card);


        // coin is the raw slice text, so it is shown exactly as configured.
        tv_cong.setText("You Got " + coin + " Scratch Card");

        tv_coins.setText("" + coin);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The win is only reported when the user closes the dialog; it is not reported
                // when the dialog first appears.
                sendBoxCount(coin);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });


        // Replaces the plain amount set above with the new total. For example, a slice "5" and a
        // stored balance "12" show "17". Both strings must parse as integers, otherwise
        // NumberFormatException is thrown before the dialog is shown.
        String balCoinAmt = "" + (Integer.parseInt(coin) + Integer.parseInt(appConfig.getUserDetails().getScratchCardBalance()));
        tv_coins.setText(balCoinAmt + "");

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Locks the play button for 15 seconds, updating the label once a second, then unlocks it
     * according to ad availability.
     */
    public void startCountdown() {
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                playButton.setBackgroundResource(R.drawable.stw_play_bg_grey);
                playButton.setClickable(false);
                // The seconds are taken modulo whole minutes. Because the timer never exceeds 15 s
                // the minute part is 0: at 14 500 ms, toSeconds gives 14 and toMinutes gives 0, so
                // the label reads "Wait 14 Sec".
                String msg = "Wait " + String.format(
                        "%02d"
                        , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ) + " Sec";
                playText.setText(msg);
            }

            @SuppressLint("NewApi")
            public void onFinish() {
                // The green "Watch & Play" state is used only if one of the two networks has an ad
                // ready at the moment the timer finishes.
                if (unityReady || incentivizedAd.isAdReadyToDisplay()) {
                    playButton.setClickable(true);
                    playButton.setBackgroundResource(R.drawable.stw_play_bg_green);
                    playText.setText("Watch & Play");
                    playView.setVisibility(View.VISIBLE);
                } else {
                    playButton.setBackgroundResource(R.drawable.stw_play_bg_grey);
                    // The grey "Try Again" state is still clickable, so a tap runs the same
                    // handler, which checks ad readiness again.
                    playButton.setClickable(true);
                    playText.setText("Try Again");
                }

            }
        }.start();
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        // The wheel reports a 1-based index, so 1 is subtracted to get the list position; index 1
        // maps to the first prize.
        selectedPrize = wheelItems.get(index - 1).topText;
        showWinDialog(true, wheelItems.get(index - 1).topText, false, false);
    }


    @Override
    public void onResponse(JSONObject response, int requestCode) {

        // Reply to requestSpinWatch. Status 1 enables play; any other status shows the server
        // message and the countdown never starts.
        if (requestCode == 1) {

            SpinResponse resp = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (resp.getStatus() == 1) {
                // On the first attempt the play area is revealed and the countdown begins;
                // otherwise the play area is hidden.
                if (attempts == 0) {
                    playView.setVisibility(View.VISIBLE);
                    startCountdown();
                } else {
                    playView.setVisibility(View.GONE);
                }
                // The task id and the two hourly watch values are stored for other screens to
                // read. A missing hourly key is only printed, and it skips any later keys.
                AppUtils.putPrefString(SpinToScratchWheelActivity.this, "task_id", resp.getData().getTaskId());
                try {
                    AppUtils.putPrefInt(this, "is_hourly_scratch_watch", response.getInt("is_hourly_scratch_watch"));
                    AppUtils.putPrefInt(this, "hourly_scratch_min", response.getInt("hourly_scratch_min"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showMessageDialog(SpinToScratchWheelActivity.this, getResources().getString(R.string.msg_oops), resp.getMessage());
            }
        }


        // Reply to sendBoxCount. On success it stores the box id and box data, then routes the
        // user by is_box_watch.
        if (requestCode == 3) {
            BoxWaitResponse rsp = new Gson().fromJson(response.toString(), BoxWaitResponse.class);
            if (rsp.getStatus() == 1) {

                // Exit is allowed on both success and failure, so the user can leave after the
                // report whatever the result.
                canExit = true;
                AppUtils.putPrefString(this, "user_box_id", "" + rsp.getUserBoxId());
                try {
                    AppUtils.putPrefInt(this, "is_box_watch", response.getInt("is_box_watch"));

                    JSONObject mJsonObj = new JSONObject(response.toString());
                    JSONArray mJsonArray = mJsonObj.getJSONArray("box_data");

                    AppUtils.putPrefString(this, "box_data", "" + mJsonArray.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If is_box_watch is missing from the reply, the stored value falls back to -1,
                // which takes the wait branch rather than opening the list.
                if (AppUtils.getPrefInt(this, "is_box_watch", -1) == 1) {
                    Intent in = new Intent(this, SpintoScratchListActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    // When waiting is required, the wait minutes and the current time are saved
                    // together, presumably so the remaining wait can be worked out later from
                    // those two values.
                    Toast.makeText(getApplicationContext(), "Please wait " + rsp.getMinWait() + " Minute", Toast.LENGTH_SHORT).show();
                    AppUtils.putPrefInt(this, "spin_to_scratch_wait", rsp.getMinWait());
                    AppUtils.putPrefString(this, "spin_to_scratch_save_time", AppUtils.getCurrentTime());
                }
            } else {
                canExit = true;
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), rsp.getMessage());
            }
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow always closes the screen; unlike the back key and the back image,
        // it ignores canExit.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
