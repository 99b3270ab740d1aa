/*
 * Lets the user earn extra spin chances by watching rewarded videos or by opening other reward
 * screens. onCreate reads the cached user settings from preferences, binds the cards and uses the
 * saved "iv_get_Spin" flag to pick which cards show. It then asks the server for user info, and
 * that reply decides whether the earn-spin card appears now or after a countdown. Ad type "2" uses
 * UnityAdsManager placements, ad type "3" uses a Facebook RewardedVideoAd, and the five-spin card
 * falls back to an AppLovin incentivized interstitial. Each reward is posted through ServerRequest
 * with its own request code, and onResponse routes the reply by that code.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.RewardedVideoAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinads.RewardResultCallback;
import com.pelvenor.spinthewheelgame.spinwinads.UnityAdsManager;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.ConfigResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements ResponseListener so every ServerRequest built with this activity reports back to
 * onResponse, and RewardResultCallback so the Facebook rewarded video can trigger the free-spin
 * request.
 */
public class SpinWinUserFreeSpinActivity extends AppCompatActivity implements ResponseListener, RewardResultCallback, AdFinishedCallback {

    /**
     * The delay cards and the reward cards occupy the same place in the layout; the code swaps
     * their visibility between GONE and VISIBLE while a countdown runs.
     */
    CardView hourlyScratchCard, unityDelayCard, googleDelayCard, scratchDelayCard;
    ImageView backButton;
    /**
     * Text views inside the delay cards; the countdown ticks write a "Wait … For Free Spin"
     * message into them.
     */
    CustomTextView googleDelayTimer, unityDelayTimer, scratchDelayTimer;
    /**
     * Only these two timers are kept in fields, so they are the only ones that loadFiveSpinAd,
     * startScratchTimer and onDestroy can cancel.
     */
    CountDownTimer videoTimer, scratchTimer;
    /**
     * May be replaced by a new instance in any load method while adsReady is false, so showAd must
     * run on the same instance that loaded the placement.
     */
    UnityAdsManager adController;
    CardView getSpinCard, earnSpinCard, winTwoSpinCard, winSpinCard, winTenSpinCard, winFifteenSpinCard,winFourSpinCard;
    /**
     * Settings and user data parsed from the USER_DATA preference in onCreate; almost every click
     * handler reads the ad type, wait time and spin counts from it.
     */
    AppConfig2 userData;
    ApiClient apiClient;

    /**
     * Shared by the earn-spin and win-two-spin dialogs, so it always refers to whichever of the
     * two was opened last.
     */
    Dialog activeDialog;
    /**
     * Number of seconds the dialog's watch button stays unclickable; taken from the video wait
     * time setting, or 30 when that setting is empty.
     */
    long videoWaitSeconds = 0;
    int pendingSpins = 0;
    /**
     * Copy of the "iv_get_Spin" preference taken in onCreate; the value 1 turns on the five-spin
     * card path with its 15-second delay card.
     */
    int savedSpinState = 0;
    /**
     * Sent as the spin value by claimFreeSpin and set back to "0" once a claim succeeds.
     */
    String spinValue = "0";
    /**
     * Loaded in onResume from preferences with defaults 0 and 60; a watched flag of 1 shows the
     * scratch card at once instead of its countdown.
     */
    int hourlyScratchWatched = 0, hourlyScratchMinutes = 0;
    private RewardedVideoAd rewardedVideoAd;
    String userId = "0";
    private AppLovinIncentivizedInterstitial interstitialAd;
    /**
     * These flags turn true when the matching Unity placement reports it has loaded: video,
     * five-spin and win-two-spin in that order. Click handlers call showAd only when the flag is
     * set.
     */
    Boolean videoRewarded = false,fiveSpinRewarded = false, twoSpinRewarded = false;

    /**
     * Spin count sent by claimFreeSpin; callers set it from the earn-spin-count setting just
     * before the call, and the code-3 reply shows a reward only when it is above zero.
     */
    private int freeSpinCount;
    /**
     * Sent with the claim and reset to zero together with bonusSpinsEarned after every claim that
     * succeeds.
     */
    private int spinsEarned ;
    private int bonusSpinsEarned;
    /**
     * Becomes true once UnityAdsManager.initialize reports it is ready; after that the load
     * methods reuse adController instead of creating and initializing a new one.
     */
    boolean adsReady = false;

    /**
     * Unity placement ids. Each one is paired with the flag in the Boolean field line above that
     * records its load.
     */
    private String videoPlacement = "video", fiveSpinPlacement = "5SpinVideo", winSpinPlacement = "win2freespin";

    /**
     * Sends an empty parameter set to the URL that ApiClient.decodeUrl builds from getPrimaryKey.
     * The reply arrives in onResponse with request code 22. Any exception from decoding or
     * executing is printed and swallowed, so in that case neither the earn-spin card nor the delay
     * card changes.
     */
    private void fetchUserInfo() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getPrimaryKey(), this), params, 22);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Claims the five-spin reward using the current values of spinValue, spinsEarned and
     * freeSpinCount, which the getSpinCard handlers set just before calling. The reply is handled
     * under request code 3 and is sent to the URL built from getSecondaryKey, which every
     * spin-claim request shares.
     */
    private void claimFreeSpin() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put(AppKeys.CLIENT_ID, AppUtils.getClientId());
        params.put(AppKeys.TASK_ID, AppUtils.getPrefString(this, "task_id"));
        params.put(AppKeys.SPIN_VALUE,spinValue + "");
        params.put(AppKeys.SPINS_EARNED, spinsEarned + "");
        params.put("is_unity_video", "1");
        params.put("freespinchance", "EarnFreeSpin");
        params.put(AppKeys.EXTRA_SPINS, "0");
        params.put(AppKeys.FREE_SPIN_COUNT, freeSpinCount + "");
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getSecondaryKey(), this), params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the reward for the earn-spin video; the spin count comes from the free spin count
     * setting. The reply is handled under code 1, which stores the server's own remaining total.
     */
    private void requestGetFreeSpin() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put(AppKeys.CLIENT_ID, AppUtils.getClientId());
        params.put(AppKeys.TASK_ID, AppUtils.getPrefString(this, "task_id"));
        params.put(AppKeys.SPIN_VALUE, "0");
        params.put(AppKeys.SPINS_EARNED, "0");
        params.put(AppKeys.EXTRA_SPINS, "0");
        params.put("freespinchance", "GetFreeSpin");
        params.put(AppKeys.FREE_SPIN_COUNT, userData.getSettings().getFreeSpinCount());
        params.put(AppKeys.IS_VIDEO, "1");
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getSecondaryKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent from the earn-spin dialog when ad type is "2" and the Unity video never loaded. It uses
     * a fixed count of "3", and a successful reply under code 309 adds three to the stored total.
     */
    private void reportFreeSpinError() {
        RequestParams params = new RequestParams();
        ServerRequest serverRequest = new ServerRequest(this, this);
        params.put(AppKeys.CLIENT_ID, AppUtils.getClientId());
        params.put(AppKeys.TASK_ID, AppUtils.getPrefString(this, "task_id"));
        params.put(AppKeys.SPIN_VALUE, "0");
        params.put(AppKeys.SPINS_EARNED, "0");
        params.put(AppKeys.EXTRA_SPINS, "0");
        params.put("freespinchance", "3GetFreeSpinError");
        params.put(AppKeys.FREE_SPIN_COUNT, "3");
        params.put(AppKeys.IS_VIDEO, "1");
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getSecondaryKey(), this), params, 309);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the win-two-spin reward with a fixed count of "2"; the code-2 reply adds two to the
     * locally stored total instead of reading a server total.
     */
    private void requestTwoFreeSpin() {
        ServerRequest serverRequest = new ServerRequest(this, this);
        RequestParams params = new RequestParams();
        params.put(AppKeys.CLIENT_ID, AppUtils.getClientId());
        params.put(AppKeys.TASK_ID, AppUtils.getPrefString(this, "task_id"));
        params.put(AppKeys.SPIN_VALUE, "0");
        params.put(AppKeys.SPINS_EARNED, "0");
        params.put(AppKeys.EXTRA_SPINS, "0");
        params.put("freespinchance", "Free2Spin");
        params.put(AppKeys.FREE_SPIN_COUNT, "2");
        try {
            serverRequest.execute(true, ApiClient.decodeUrl(getSecondaryKey(), this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AdLoader fills the banner_container layout with a banner ad; this must run after
     * setContentView so that findViewById finds the container.
     */
    private void setupBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerContainer);
    }

    /**
     * Must run after setContentView and before onCreate touches any card, because every card field
     * is null until it is assigned here. It also wires the back, earn-spin and hourly-scratch
     * clicks.
     */
    private void bindViews() {
        getSpinCard = findViewById(R.id.iv_get_Spin);
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        earnSpinCard = findViewById(R.id.iv_earn_spin);
        winSpinCard = findViewById(R.id.card_win_spin);
        winFourSpinCard = findViewById(R.id.card_win_spin_ten);
        winFifteenSpinCard = findViewById(R.id.card_win_fifteen_spin);
        winTenSpinCard = findViewById(R.id.card_win_ten_spin);
        winTwoSpinCard = findViewById(R.id.card_win_spin_two);
        hourlyScratchCard = findViewById(R.id.iv_leader_board);
        googleDelayCard = findViewById(R.id.rl_google_delay);
        unityDelayCard = findViewById(R.id.rl_unity_delay);
        googleDelayTimer = findViewById(R.id.ct_google_delay_timer);
        unityDelayTimer = findViewById(R.id.ct_unity_delay_timer);
        scratchDelayTimer = findViewById(R.id.ct_scratch_delay_timer);
        scratchDelayCard = findViewById(R.id.cv_scratch_delay);
        // Opens a non-cancelable dialog whose watch button unlocks after videoWaitSeconds. What
        // tapping it does depends on the ad type in settings.
        earnSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled so a second tap cannot open another dialog. Only the Later button
                // enables it again; after the watch path it stays disabled until the activity is
                // created again.
                earnSpinCard.setEnabled(false);

                if (userData.getSettings().getAdType().equalsIgnoreCase("3")) {
                    pendingSpins = 0;
                }
                // Starts loading the Unity video as soon as the dialog opens, so the load has the
                // whole countdown to finish before the user can tap Watch.
                if (userData.getSettings().getAdType().equalsIgnoreCase("2")) {
                    loadVideoAd();
                }

                activeDialog = new Dialog(SpinWinUserFreeSpinActivity.this);
                activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activeDialog.setContentView(R.layout.dialog_spin_the_wheel_g_video);
                activeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so back presses and outside taps leave it open; only its two
                // buttons dismiss it.
                activeDialog.setCancelable(false);

                Button watchButton = activeDialog.findViewById(R.id.btn_ok);
                watchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ad type "3" shows the Facebook video when it has loaded, and a finished
                        // video reaches onRewardResult. Ad type "2" uses Unity. Any other type
                        // only closes the dialog.
                        if (userData.getSettings().getAdType().equalsIgnoreCase("3")) {
                            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                                rewardedVideoAd.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Try after some time to get spin chance", Toast.LENGTH_SHORT).show();
                            }
                        } else if (userData.getSettings().getAdType().equalsIgnoreCase("2")) {
                            // videoRewarded is true only after loadVideoAd's load callback has
                            // run. The claim is then sent only when showAd reports that the video
                            // was fully rewarded.
                            if (videoRewarded) {
                                adController.showAd(SpinWinUserFreeSpinActivity.this,videoPlacement, rewarded -> {
                                    if (rewarded) {
                                        requestGetFreeSpin();
                                    }
                                });
                            } else {
                                // When the Unity video has not loaded, this request is sent
                                // instead, and a successful reply to it credits three spins under
                                // code 309.
                                reportFreeSpinError();
                            }
                        }
                        if (activeDialog != null && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                    }
                });

                Button deniedButton = activeDialog.findViewById(R.id.btn_later);

                deniedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        earnSpinCard.setEnabled(true);
                        if (activeDialog != null && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                    }
                });

                // The button starts unclickable; only the countdown's onFinish makes it clickable
                // and turns it green.
                watchButton.setClickable(false);
                watchButton.setClickable(false);
                // An empty setting falls back to 30 seconds; text that is not a number would make
                // Long.parseLong throw NumberFormatException inside this click.
                if (userData.getSettings().getVideoWaitTime().equalsIgnoreCase("")) {
                    videoWaitSeconds = 30;
                } else {
                    videoWaitSeconds = Long.parseLong(userData.getSettings().getVideoWaitTime());
                }

                // Each tick writes "00:" followed by the whole seconds left, with no padding; 5
                // seconds left shows "00:5", and a 90-second setting begins near "00:90".
                new CountDownTimer(videoWaitSeconds * 1000, 1000) {
                    @Override
                    @SuppressLint("NewApi")
                    public void onFinish() {
                        watchButton.setClickable(true);
                        watchButton.setText("Watch!");
                        watchButton.setBackground(getResources().getDrawable(R.drawable.stw_play_bg_green));

                    }
                    @Override
                    public void onTick(long millisUntilFinished) {
                        watchButton.setText("00:" + (millisUntilFinished / 1000));
                    }
                }.start();
                // The dialog is shown after its timer starts, so the countdown is already running
                // when it appears.
                if (activeDialog != null) {
                    activeDialog.show();
                }
            }
        });
        // The scratch card opens HourlyScratchChanceActivity; its visibility is managed in
        // onResume and startScratchTimer.
        hourlyScratchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinWinUserFreeSpinActivity.this, HourlyScratchChanceActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Loads the five-spin Unity placement. When the load callback runs it sets fiveSpinRewarded,
     * cancels the 15-second wait timer and swaps the delay card for the get-spin card. If the SDK
     * is not ready yet, it first initializes a new manager and loads only if that initialization
     * succeeds.
     */
    public void loadFiveSpinAd() {
        if (adsReady){
            adController.loadAd(fiveSpinPlacement, rewarded -> {
                fiveSpinRewarded = true;
                if (videoTimer != null) {
                    videoTimer.cancel();
                }
                unityDelayCard.setVisibility(View.GONE);
                getSpinCard.setVisibility(View.VISIBLE);
            });
        } else {
            // A fresh manager replaces the field, and the placement loaded through it is the one
            // the getSpinCard handler later shows.
            adController = new UnityAdsManager();
            adController.initialize(SpinWinUserFreeSpinActivity.this, isReady -> {
                adsReady = isReady;
                if (adsReady) {
                    adController.loadAd(fiveSpinPlacement, rewarded -> {
                        fiveSpinRewarded = true;
                        if (videoTimer != null) {
                            videoTimer.cancel();
                        }
                        unityDelayCard.setVisibility(View.GONE);
                        getSpinCard.setVisibility(View.VISIBLE);
                    });
                }
            });
        }
    }

    /**
     * Called by the Facebook rewarded video set up in onCreate; it sends the free-spin claim
     * whatever value is passed in rewarded.
     */
    @Override
    public void onRewardResult(boolean rewarded) {
        requestGetFreeSpin();
    }

    /**
     * Same initialize-then-load pattern as loadFiveSpinAd, for the earn-spin video; the only
     * effect of a load is that videoRewarded becomes true.
     */
    public void loadVideoAd() {
        if (adsReady) {
            adController.loadAd(videoPlacement, rewarded -> {
                videoRewarded = true;
            });
        } else {
            adController = new UnityAdsManager();
            adController.initialize(SpinWinUserFreeSpinActivity.this, isReady -> {
                adsReady = isReady;
                if (adsReady) {
                    adController.loadAd(videoPlacement, rewarded -> {
                        videoRewarded = true;
                    });
                }
            });
        }
    }

    /**
     * Loads the win-two-spin placement. When the SDK is already ready the flag is set to true; on
     * the initialize path it takes the boolean the load callback passes.
     */
    public void loadWinSpinAd() {
        System.out.println("isintilize==="+adsReady);
        if (adsReady) {
            adController.loadAd(winSpinPlacement, rewarded -> {
                twoSpinRewarded = true;
            });
        } else {
            adController = new UnityAdsManager();
            adController.initialize(SpinWinUserFreeSpinActivity.this, isReady -> {
                adsReady = isReady;
                System.out.println("isintilize==="+adsReady);
                if (adsReady) {
                    adController.loadAd(winSpinPlacement, rewarded -> {
                        System.out.println("isintilize==="+rewarded);
                        twoSpinRewarded = rewarded;
                    });
                }
            });
        }
    }


    /**
     * Required by AdFinishedCallback; nothing happens when an ad finishes.
     */
    @Override
    public void onFinished() {

    }

    /**
     * Routes each server reply by the request code its sender used: 1, 2, 309 and 5 are spin
     * rewards, 22 is the user-info and delay check, and 3 is the five-spin claim. A status of 1
     * means success; any other status shows the server message in an "oops" dialog.
     */
    @Override
    public void onResponse(JSONObject response, int requestCode) {

        if (requestCode == 1) {
            // Gson maps the whole JSON reply onto SpinResponse; the data object is read only when
            // the status is 1.
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                // Saves the server's remaining total as a string preference; the dialog then shows
                // the configured free spin count.
                AppUtils.putPrefString(this, "total_remaining", spinResponse.getData().getTotalRemaining() + "");
                showRewardDialog(true, userData.getSettings().getFreeSpinCount(), false, false);
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        }
        if (requestCode == 2) {
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                // Adds two to the stored total, which defaults to "0": a stored "7" becomes "9",
                // and a missing value becomes "2". A stored value that is not a number makes
                // Integer.parseInt throw.
                AppUtils.putPrefString(this, "total_remaining", (Integer.parseInt(AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "total_remaining", "0")) + 2) + "");
                showRewardDialog(true, "2", false, false);
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        }
        if (requestCode == 309) {
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                // Works like the code-2 branch but adds three, matching the fixed count that
                // reportFreeSpinError sends.
                AppUtils.putPrefString(this, "total_remaining", (Integer.parseInt(AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "total_remaining", "0")) + 3) + "");
                showRewardDialog(true, "3", false, false);
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        }
        // A success reply here only opens the reward dialog for 10 and does not touch the stored
        // total.
        if (requestCode == 5) {
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                showRewardDialog(true, "10", false, false);
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        }
        // The delay type in the reply decides the earn-spin card: type 1 shows it at once, and
        // type 2 hides it behind a countdown on the Google delay card. Any other type changes
        // nothing.
        if (requestCode == 22) {
            ConfigResponse configResponse = new Gson().fromJson(response.toString(), ConfigResponse.class);
            if (configResponse.getStatus() == 1) {
                if (configResponse.getDelayType() == 1) {

                    // With ad type "3" the Facebook video starts loading only once the card is
                    // usable, so it is ready when the user opens the dialog.
                    if (userData.getSettings().getAdType().equals("3")) {
                        rewardedVideoAd.loadAd();
                    }
                    googleDelayCard.setVisibility(View.GONE);
                    earnSpinCard.setVisibility(View.VISIBLE);
                } else if (configResponse.getDelayType() == 2) {
                    earnSpinCard.setVisibility(View.GONE);
                    googleDelayCard.setVisibility(View.VISIBLE);
                    // The delay is given in minutes and turned into milliseconds: 90 minutes gives
                    // 5,400,000 ms, so the first tick shows about "01:30:00". When the countdown
                    // ends, the earn-spin card comes back.
                    new CountDownTimer(configResponse.getDelayMinutes()*60 * 1000, 1000) {
                        @Override
                        @SuppressLint("NewApi")
                        public void onFinish() {
                            googleDelayCard.setVisibility(View.GONE);
                            earnSpinCard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Minutes and seconds are the remainders after removing whole hours
                            // and whole minutes: 3,725,000 ms is 1 hour, 62 − 60 = 2 minutes and
                            // 3725 − 3720 = 5 seconds, which shows as "01:02:05".
                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            googleDelayTimer.setText("Wait\n" + hms + "\nFor Free Spin");
                        }
                    }.start();
                }
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), configResponse.getMessage());
            }
        } else if (requestCode == 3) {
            SpinResponse spinResponse = new Gson().fromJson(response.toString(), SpinResponse.class);
            if (spinResponse.getStatus() == 1) {
                if (freeSpinCount > 0) {
                    AppUtils.putPrefString(this, "total_remaining", spinResponse.getData().getTotalRemaining() + "");
                    AppUtils.putPrefInt(this, "iv_get_Spin", 0);
                    getSpinCard.setVisibility(View.INVISIBLE);
                    showRewardDialog(true, freeSpinCount + "", false, false);
                }
                // The claim counters are reset on every success, even when no dialog was shown.
                spinsEarned = 0;
                bonusSpinsEarned = 0;
                spinValue = "0";
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), spinResponse.getMessage());
            }
        }
    }

    /**
     * Builds the reward dialog. Its coin text finally shows amount plus the user's cached coins:
     * amount "2" with coins "50" shows "52". Both values go through Integer.parseInt, so a string
     * that is not a number throws. The close button dismisses the dialog and finishes the
     * activity.
     */
    public void showRewardDialog(boolean isHighlight, String amount, boolean isSpinner, boolean isCoin) {
        final Dialog rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        rewardDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the close button is the only way out, and that button always finishes
        // the screen.
        rewardDialog.setCancelable(false);
        ImageView iv_cong = rewardDialog.findViewById(R.id.iv_cong);
        TextView tv_cong = rewardDialog.findViewById(R.id.tv_cong);
        TextView tv_morespin = rewardDialog.findViewById(R.id.tv_morespin);
        TextView tv_coins = rewardDialog.findViewById(R.id.tv_coins);
        Button btn_close = rewardDialog.findViewById(R.id.btn_close);
        if (isHighlight) {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You Got " + amount + " Chance to Play Game");
        } else {
            iv_cong.setImageResource(R.drawable.spinthewheel_small_spinner);
            tv_cong.setText("You Got " + amount + " Chance to Play Game");
        }

        tv_coins.setText(amount + "");

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
                // Ends the activity after any reward, so the user goes back to the previous screen
                // instead of claiming again here.
                finish();
            }
        });
        String coins = "" + (Integer.parseInt(amount) + Integer.parseInt(userData.getUser().getCoins()));

        tv_coins.setText(coins + "");
        // Not shown when the activity is finishing, so no window is attached to an activity that
        // is going away.
        if(!isFinishing()) {
            rewardDialog.show();
        }
    }

    /**
     * Runs a fixed 15-second wait and keeps it in videoTimer, so loadFiveSpinAd can cancel it
     * early when the Unity five-spin ad loads first.
     */
    public void startVideoWaitTimer() {
        videoTimer = new CountDownTimer((15) * 1000, 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onFinish() {

                // When the countdown ends, neither the Unity five-spin ad nor the AppLovin ad may
                // be ready. In that case the delay card stays with a "Try after some time" message
                // and the get-spin card is hidden; otherwise the get-spin card takes its place.
                // interstitialAd is assigned later in onCreate, which finishes well before this
                // timer can fire.
                if (!fiveSpinRewarded && !interstitialAd.isAdReadyToDisplay()) {
                    unityDelayTimer.setText("Try after some time");
                    getSpinCard.setVisibility(View.GONE);
                    unityDelayCard.setEnabled(false);
                    unityDelayTimer.setEnabled(false);
                } else {
                    unityDelayCard.setVisibility(View.GONE);
                    getSpinCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Shows minutes and seconds only; for example, 12,000 ms left shows "00:12".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                unityDelayTimer.setText("Wait\n" + hms + "\n For Free Spin");
            }
        }.start();
    }

    /**
     * Cancels and replaces any earlier scratch countdown, so repeated onResume calls never leave
     * two timers writing to the same view.
     */
    public void startScratchTimer() {
        if (scratchTimer != null) {
            scratchTimer.cancel();
        }
        scratchTimer = null;
        // The duration is the "hourly_scratch_min" preference in minutes, 60 by default, which
        // gives 3,600,000 ms; when it runs out, the scratch card replaces its delay card.
        scratchTimer = new CountDownTimer((AppUtils.getPrefInt(SpinWinUserFreeSpinActivity.this, "hourly_scratch_min", 60) * 60 * 1000), 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                hourlyScratchCard.setVisibility(View.VISIBLE);
                scratchDelayCard.setVisibility(View.GONE);
                scratchDelayTimer.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Same hour, minute and second breakdown as the delay-card timer in onResponse.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                scratchDelayTimer.setText("Scratch Card\nWait\n" + hms + "\n For Free Chance");
            }
        }.start();
    }

    /**
     * Order matters: the root/VPN check runs first, then the layout, then the cached user data,
     * then view binding. Every later step relies on userData and on fields that are assigned only
     * in bindViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so none of the views or listeners are set up and only the
        // alert appears.
        if (AppUtils.isRootOrVpnDetected(this)) {
            AppUtils.showRootVpnAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_user_gift_free_spin);
        apiClient = new ApiClient(this);
        // Parses the cached JSON stored under USER_DATA; the rest of onCreate and every click
        // handler read settings from this object.
        userData = new Gson().fromJson(AppUtils.getPrefString(this, AppKeys.USER_DATA), AppConfig2.class);
        userId = userData.getSettings().getUserId();
        setupBannerAd();
        bindViews();

        // A saved value of 1 shows the five-spin path: the delay card with its 15-second timer,
        // the ten- and fifteen-spin cards, and a load of the five-spin ad. Any other value hides
        // all of them.
        savedSpinState = AppUtils.getPrefInt(this, "iv_get_Spin", 0);

        if (savedSpinState == 1) {
            getSpinCard.setVisibility(View.GONE);
            unityDelayCard.setVisibility(View.VISIBLE);
            unityDelayCard.setEnabled(false);
            unityDelayTimer.setEnabled(false);
            startVideoWaitTimer();
            winTenSpinCard.setVisibility(View.VISIBLE);
            winFifteenSpinCard.setVisibility(View.VISIBLE);
            loadFiveSpinAd();
        } else {
            // INVISIBLE hides the get-spin card but keeps its space in the layout, while GONE
            // removes the other cards from the layout.
            getSpinCard.setVisibility(View.INVISIBLE);
            winTenSpinCard.setVisibility(View.GONE);
            winFifteenSpinCard.setVisibility(View.GONE);
            unityDelayCard.setVisibility(View.GONE);
        }
        // The user-info reply decides later, in onResponse code 22, whether the earn-spin card
        // shows at once or after a delay.
        fetchUserInfo();
        if (userData.getSettings().getAdType().equals("3")) {
            // This activity is passed as the callback, so a finished Facebook video arrives in
            // onRewardResult.
            rewardedVideoAd = AdLoader.loadRewardedVideo(this, this);
        }

        if (savedSpinState != 1) {
            if (userData.getSettings().getAdType().equals("2")) {
            }
        }

        // Opens SpinWinFromSpinActivity and passes the task id stored in preferences.
        winSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinWinUserFreeSpinActivity.this, SpinWinFromSpinActivity.class);
                intent.putExtra(AppKeys.TASK_ID, AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "task_id"));
                startActivity(intent);
            }
        });

        // The AppLovin ad is preloaded without a listener. The getSpinCard handler uses it as a
        // fallback, and startVideoWaitTimer checks whether it is ready.
        interstitialAd = AppLovinIncentivizedInterstitial.create(this);
        interstitialAd.preload(null);

        // Shows a confirmation dialog, then plays whichever five-spin ad is available and claims
        // the earn-spin count through claimFreeSpin.
        getSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog alertDialog;
                alertDialog = new Dialog(SpinWinUserFreeSpinActivity.this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.dialog_spin_reward_alert);
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCancelable(false);

                Button alertOkButton = alertDialog.findViewById(R.id.btn_ok);
                TextView titleTextView = alertDialog.findViewById(R.id.tv_title);
                TextView labelTextView = alertDialog.findViewById(R.id.tv_lable);

                titleTextView.setText("Get 5 Or 2 Spin Chance");
                labelTextView.setText("Watch video to get 5 Or 2 free spin chance to play game");

                alertOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // The Unity five-spin ad is preferred when it has loaded, and AppLovin is
                        // used when it is ready to display. If neither is ready, the tap only
                        // closes the dialog.
                        if (fiveSpinRewarded) {
                            adController.showAd(SpinWinUserFreeSpinActivity.this, fiveSpinPlacement, rewarded -> {
                                if (rewarded) {
                                    getSpinCard.setVisibility(View.INVISIBLE);
                                    winTenSpinCard.setVisibility(View.GONE);
                                    winFifteenSpinCard.setVisibility(View.GONE);
                                    spinsEarned = 0;
                                    bonusSpinsEarned = 0;
                                    spinValue = "0";
                                    // The configured earn-spin count becomes freeSpinCount for the
                                    // claim; a setting that is not a number throws
                                    // NumberFormatException.
                                    freeSpinCount = Integer.parseInt(userData.getSettings().getEarnSpinCount());
                                    claimFreeSpin();

                                }
                            });

                        } else if (interstitialAd.isAdReadyToDisplay()) {
                            // On this path the claim is sent from adHidden, which runs when the
                            // AppLovin ad is closed rather than on a reward event.
                            interstitialAd.show(SpinWinUserFreeSpinActivity.this, null, null, new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {
                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    getSpinCard.setVisibility(View.INVISIBLE);
                                    winTenSpinCard.setVisibility(View.GONE);
                                    winFifteenSpinCard.setVisibility(View.GONE);
                                    spinsEarned = 0;
                                    bonusSpinsEarned = 0;
                                    spinValue = "0";
                                    freeSpinCount = Integer.parseInt(userData.getSettings().getEarnSpinCount());
                                    claimFreeSpin();

                                }
                            });
                        }
                    }

                });

                Button alertCancelButton = alertDialog.findViewById(R.id.btn_later);

                alertCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
                // Checks isFinishing so the dialog is never attached to an activity that is
                // closing.
                if(!isFinishing()) {
                    alertDialog.show();
                }
            }
        });


        // Despite its name, this card opens SpinWinSpinWheelWinTenSpinActivity, passing the stored
        // task id.
        winFourSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinWinUserFreeSpinActivity.this, SpinWinSpinWheelWinTenSpinActivity.class);
                intent.putExtra(AppKeys.TASK_ID, AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "task_id"));
                startActivity(intent);
            }
        });

        // Loads the win-two-spin ad as soon as the card is tapped, then opens the shared watch
        // dialog with the same countdown as the earn-spin card. The card stays disabled unless the
        // user taps Later.
        winTwoSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                winTwoSpinCard.setEnabled(false);

                loadWinSpinAd();

                activeDialog = new Dialog(SpinWinUserFreeSpinActivity.this);
                activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activeDialog.setContentView(R.layout.dialog_spin_the_wheel_g_video);
                activeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                activeDialog.setCancelable(false);

                Button watchButton = activeDialog.findViewById(R.id.btn_ok);
                watchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog closes first. Then either the ad plays, and a completed
                        // reward calls requestTwoFreeSpin, or a toast asks the user to try later.
                        if (activeDialog != null && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                        if (twoSpinRewarded) {
                            adController.showAd(SpinWinUserFreeSpinActivity.this, winSpinPlacement, rewarded -> {
                                if (rewarded) {
                                    requestTwoFreeSpin();
                                }
                            });
                        }else{
                            Toast.makeText(SpinWinUserFreeSpinActivity.this, "Please Try After Some Time", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                Button deniedButton = activeDialog.findViewById(R.id.btn_later);

                deniedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        winTwoSpinCard.setEnabled(true);
                        if (activeDialog != null && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                    }
                });

                watchButton.setClickable(false);
                if (userData.getSettings().getVideoWaitTime().equalsIgnoreCase("")) {
                    videoWaitSeconds = 30;
                } else {
                    videoWaitSeconds = Long.parseLong(userData.getSettings().getVideoWaitTime());
                }

                new CountDownTimer(videoWaitSeconds * 1000, 1000) {
                    @Override
                    @SuppressLint("NewApi")
                    public void onFinish() {
                        watchButton.setClickable(true);
                        watchButton.setText("Watch!");
                        // When the countdown ends, the button's background shows whether the ad
                        // loaded in time: green when twoSpinRewarded is true, the balance
                        // background otherwise.
                        if (twoSpinRewarded) {
                            watchButton.setBackground(getResources().getDrawable(R.drawable.stw_play_bg_green));
                        } else {
                            watchButton.setBackground(getResources().getDrawable(R.drawable.stw_bg_my_balance));
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        watchButton.setText("00:" + (millisUntilFinished / 1000));
                    }
                }.start();
                if (activeDialog != null) {
                    activeDialog.show();
                }
            }
        });

        // Opens SpinWinWinTenSpinOrCoinActivity with the stored task id; this card is visible only
        // on the five-spin path chosen in onCreate.
        winTenSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent winTenCoinIntent = new Intent(SpinWinUserFreeSpinActivity.this, SpinWinWinTenSpinOrCoinActivity.class);
                winTenCoinIntent.putExtra(AppKeys.TASK_ID, AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "task_id"));
                startActivity(winTenCoinIntent);
            }
        });

        // Opens SpinWinWinFifteenSpinOrCoinActivity, shown under the same "iv_get_Spin" condition
        // as the ten-spin card.
        winFifteenSpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent winFifteenSpinIntent = new Intent(SpinWinUserFreeSpinActivity.this, SpinWinWinFifteenSpinOrCoinActivity.class);
                winFifteenSpinIntent.putExtra(AppKeys.TASK_ID, AppUtils.getPrefString(SpinWinUserFreeSpinActivity.this, "task_id"));
                startActivity(winFifteenSpinIntent);
            }
        });

        // The empty listener makes the delay card clickable, so taps on it are consumed and do
        // nothing.
        unityDelayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Releases the Facebook video and cancels the two stored timers before the activity is torn
     * down, so their callbacks do not touch views after destroy.
     */
    @Override
    protected void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        if (scratchTimer != null) {
            scratchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The action bar's home button closes the screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks for root or VPN again on every resume, then restores the scratch card state from
     * preferences, because the scratch activity opened from here can change it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootOrVpnDetected(this)) {
            AppUtils.showRootVpnAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        // A stored 1 shows the scratch card at once. Any other value shows the delay card and
        // starts a new countdown from its full length.
        hourlyScratchWatched = AppUtils.getPrefInt(SpinWinUserFreeSpinActivity.this, "is_hourly_scratch_watch", 0);
        hourlyScratchMinutes = AppUtils.getPrefInt(SpinWinUserFreeSpinActivity.this, "hourly_scratch_min", 60);
        if (hourlyScratchWatched == 1) {
            hourlyScratchCard.setVisibility(View.VISIBLE);
            scratchDelayCard.setVisibility(View.GONE);
            scratchDelayTimer.setVisibility(View.GONE);
        } else {

            hourlyScratchCard.setVisibility(View.GONE);
            scratchDelayCard.setVisibility(View.VISIBLE);
            scratchDelayTimer.setVisibility(View.VISIBLE);
            startScratchTimer();
        }
    }

    /**
     * Returns the fixed string that fetchUserInfo passes to ApiClient.decodeUrl to build the
     * user-info URL.
     */
    public String getPrimaryKey() {
        return "rzjEC/+uhNAREBlE+SrJW6LE3rkxGMHXLtkc7P0mAnhtCYhghY0SMb/CSSjmWhdH6VGNm7gp2OoAJS6Ylctp0Q==";
    }

    /**
     * Returns the fixed string that ApiClient.decodeUrl turns into the URL shared by all four
     * spin-claim requests.
     */
    public String getSecondaryKey() {
        return "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    }

}
