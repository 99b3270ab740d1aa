/*
 * Runs the game hub screen: it reads the saved app configuration to decide which game cards,
 * custom ad cards and the spin-to-scratch card to show, and wires each card to the screen it
 * opens. The spin-to-scratch card is gated by a server status flow: requestBoxStatus sends the
 * user id, onResponse stores the returned state in preferences under is_box_watch, and the
 * CountDownTimer from startWaitTimer shows the remaining wait and asks the server again when it
 * ends. onCreate and onResume both rebuild the remaining wait from the stored minutes and save
 * time, so the countdown carries on after the screen is left. The lucky spin card first shows an
 * interstitial and opens the wheel only through onFinished.
 */
package com.pelvenor.spinthewheelgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.moreapps.ExitActivity;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.DailySpinWinWheelActivity;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinToScratchWheelActivity;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelActivity;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelNumberActivity;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpintoScratchListActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxWaitResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.StringPair;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener to receive the box status reply and AdFinishedCallback to learn when
 * the interstitial step is over.
 */
public class SpinTheWheelPlayActivity extends Activity implements ResponseListener, AdFinishedCallback {

    /**
     * Cards are found in onCreate; they stay null when the root or VPN check blocks the layout.
     */
    CardView buySpinCard, moreAppCard, checkInCard, scratchCard, spinChooseCard, spinCard, adsCard, adsCard2;
    CardView buyDiamondCard, jackpotCard, spinToScratchCard;
    ImageView backImage, adsImage, adsImage2;
    String enabledSpins = "0";
    InterstitialAd interstitialAd;
    /**
     * Parsed from the game list setting; filled only when that setting is not "all".
     */
    ArrayList<StringPair> spinOptions = new ArrayList<>();
    ApiClient apiClient;
    /**
     * Image URL lists for the two custom ad cards, split from the settings on "xxx"; one URL is
     * picked at random each time the screen is created.
     */
    String adsImageUrls[], adsImageUrls2[];
    TextView spinToScratchTimeText;
    /**
     * The running spin-to-scratch countdown, or null when none runs; onResume tests for null so it
     * does not start a second one.
     */
    CountDownTimer waitTimer;
    /**
     * Parsed from the saved config JSON in onCreate and read by the ad card and game card rules.
     */
    AppConfig2 appConfig;
    CustomTextView adsOneNameText, adsTwoNameText;

    private void loadBannerAd() {
        LinearLayout banner = findViewById(R.id.banner_container);
        AdLoader.loadBanner(this, banner);
    }

    // Generate a random value between 0 and aSize-1 inclusive
    public int randomIndex(int aSize) {
        // The expression reduces to nextInt(aSize), so aSize 3 yields 0, 1 or 2; an aSize of 0
        // makes nextInt throw IllegalArgumentException. Callers pass lengths of split results,
        // which hold at least one element.
        Random random = new Random();
        Integer index = random.nextInt((aSize - 1 - 0) + 1) + 0;
        return index;
    }

    /**
     * Asks the server for the spin-to-scratch box state of the current user; the reply arrives in
     * onResponse under request code 1. Any failure while sending is printed and otherwise ignored,
     * leaving the card in its current state.
     */
    public void requestBoxStatus() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(AppKeys.USER_ID, AppUtils.getUserId());
        ServerRequest serverRequest = new ServerRequest(SpinTheWheelPlayActivity.this, this);
        try {
            serverRequest.execute(true, ApiClient.decodeUrl("rzjEC/+uhNAREBlE+SrJWwA0/IIDCQzSLYDoa3yfcHOXc0AfEx/uZv5+0BAyXTkY0HaZKWWVqqXUZgTHjTcY1LbJMxxtdmcNXHej4eouBUw=", SpinTheWheelPlayActivity.this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier timer is cancelled first so two timers never write to the same text. A waitTime
     * of 0 or less makes CountDownTimer call onFinish straight away, which turns into an immediate
     * status request.
     */
    public void startWaitTimer(int waitTime) {
        spinToScratchTimeText.setVisibility(View.VISIBLE);
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        waitTimer = null;
        //Initialize timer with diff of minutes...
        waitTimer = new CountDownTimer(waitTime * 60 * 1000, 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                // Clearing the field lets onResume start a fresh timer later; the card becomes
                // usable again and the next state is left to the server reply.
                waitTimer = null;
                spinToScratchCard.setClickable(true);
                spinToScratchTimeText.setVisibility(View.GONE);
                // Request the box status again
                requestBoxStatus();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes within the hour and seconds within
                // the minute: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown
                // as 01:02:05.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                spinToScratchTimeText.setText("Wait " + hms + " for Play");
            }
        };
        waitTimer.start();
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only request code 1, the box status call, is handled; replies with other codes are
        // ignored.
        if (requestCode == 1) {
            // Gson maps the raw JSON into BoxWaitResponse. The three is_box_watch cases below are
            // separate checks, so a value other than 0, 1 or 2 changes nothing.
            BoxWaitResponse boxWaitResponse = new Gson().fromJson(response.toString(), BoxWaitResponse.class);
            if (boxWaitResponse.getStatus() == 1) {
                if (boxWaitResponse.getIsBoxWatch() == 0) {
                    // Save response related Variables
                    AppUtils.setIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", 0);
                    // A positive wait blocks the card and stores the wait together with the moment
                    // it was stored; onCreate and onResume later subtract the elapsed minutes from
                    // it. The saved time must match the dd-MMM-yyyy HH:mm:ss pattern those methods
                    // parse, or their ParseException branch skips the resume.
                    if (boxWaitResponse.getMinWait() > 0) {
                        startWaitTimer(boxWaitResponse.getMinWait());
                        spinToScratchCard.setClickable(false);
                        AppUtils.setIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", boxWaitResponse.getMinWait());
                        AppUtils.setStringPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_save_time", AppUtils.getCurrentDateTime());
                    } else {
                        spinToScratchCard.setClickable(true);
                        spinToScratchTimeText.setVisibility(View.GONE);
                    }
                }
                // State 1 saves the user box id and the box_data array as strings in preferences;
                // the card click then opens SpintoScratchListActivity.
                if (boxWaitResponse.getIsBoxWatch() == 1) {
                    spinToScratchTimeText.setVisibility(View.GONE);
                    AppUtils.setStringPref(SpinTheWheelPlayActivity.this, "user_box_id", "" + boxWaitResponse.getUserBoxId());
                    try {
                        // box_data is read from a fresh JSONObject rather than from the Gson
                        // model. A missing or non-array field is printed and skipped, while the
                        // state and the click ability are still set.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray boxData = jsonObject.getJSONArray("box_data");
                        AppUtils.setStringPref(SpinTheWheelPlayActivity.this, "box_data", "" + boxData.toString());
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    // Save Spin to scratch Related Data as key value pair
                    AppUtils.setIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", 1);
                    spinToScratchCard.setClickable(true);
                }
                // State 2 makes the card click open the spin-to-scratch wheel instead of the list.
                if (boxWaitResponse.getIsBoxWatch() == 2) {
                    spinToScratchTimeText.setVisibility(View.GONE);
                    AppUtils.setIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", 2);
                    spinToScratchCard.setClickable(true);
                }
            } else {
                // Any status other than 1 shows the server message in an error dialog and leaves
                // the stored state as it was.
                AppUtils.showMessageDialog(SpinTheWheelPlayActivity.this, getResources().getString(R.string.msg_oops), boxWaitResponse.getMessage());
            }
        }
    }

    @Override
    public void onFinished() {
        startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinWinLuckyWheelActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted or VPN device only an alert is shown and no layout is set, so every view
        // field stays null; onResume repeats the same check before touching views.
        if (AppUtils.isRootOrVpn(SpinTheWheelPlayActivity.this)) {
            AppUtils.showAlertDialog(SpinTheWheelPlayActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_the_wheel_play);
            apiClient = new ApiClient(this);
            // Everything below depends on this parsed config and its app settings being present.
            appConfig = new Gson().fromJson(AppUtils.getSavedData(this, AppKeys.APP_CONFIG), AppConfig2.class);
            enabledSpins = appConfig.getAppSettings().getEnabledSpins();
            // Loaded once per creation and reused by every tap on the spin card.
            interstitialAd = AdLoader.loadInterstitialAd(this, this);
            buySpinCard = findViewById(R.id.card_buy_spin);
            moreAppCard = findViewById(R.id.card_more_app);
            checkInCard = findViewById(R.id.card_check_in);
            scratchCard = findViewById(R.id.card_scratch);
            spinChooseCard = findViewById(R.id.card_spin_choose);
            spinCard = findViewById(R.id.card_spin);
            adsCard = findViewById(R.id.card_ads);
            adsImage = findViewById(R.id.imgv_ads);
            adsCard2 = findViewById(R.id.card_ads2);
            adsImage2 = findViewById(R.id.imgv_ads2);
            buyDiamondCard = findViewById(R.id.card_buy_spin_dimond);
            jackpotCard = findViewById(R.id.card_spin_jackpot);
            backImage = findViewById(R.id.back);
            spinToScratchCard = findViewById(R.id.card_spin_to_scratch);
            spinToScratchTimeText = findViewById(R.id.tv_spin_to_scratch_time);
            adsOneNameText = findViewById(R.id.ct_ads_one_name);
            adsTwoNameText = findViewById(R.id.ct_ads_two_name);
            // Ads names
            adsOneNameText.setText(appConfig.getAppSettings().getAdsOneName());
            adsTwoNameText.setText(appConfig.getAppSettings().getAdsTwoName());
            // Ads Image
            adsImageUrls = appConfig.getAppSettings().getAdsOneImages().split("xxx");
            adsImageUrls2 = appConfig.getAppSettings().getAdsTwoImages().split("xxx");
            loadBannerAd();
            // The click reads is_box_watch at click time: 2 opens the wheel, 1 opens the box list,
            // and 0 or -1 (waiting, or no reply stored yet) does nothing.
            spinToScratchCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", -1) == 2) {
                        startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinToScratchWheelActivity.class));
                    }
                    if (AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", -1) == 1) {
                        startActivity(new Intent(SpinTheWheelPlayActivity.this, SpintoScratchListActivity.class));
                    }
                }
            });

            loadBannerAd();

            // The "more apps" card is shown only when ExitActivity.adApps already holds entries.
            if (ExitActivity.adApps.size() > 0) {
                moreAppCard.setVisibility(View.VISIBLE);
            } else {
                moreAppCard.setVisibility(View.GONE);
            }

            String gameList = appConfig.getAppSettings().getGameList();
            // Spin to scratch is active only when the setting is the string "1"; otherwise the
            // card is hidden and no status request or timer starts here.
            if (appConfig.getAppSettings().getIsSpinToScratch().equals("1")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String currentDate = dateFormat.format(date);

                // date1 holds the last day (yyyy-MM-dd) a status request was sent from here, so
                // the first opening on each calendar day asks the server once, whatever state is
                // stored.
                if (!currentDate.equalsIgnoreCase(AppUtils.getStringPref(this, "date1", ""))) {
                    AppUtils.setStringPref(this, "date1", currentDate);
                    requestBoxStatus();
                }
                // With state 0 the stored wait decides: none stored (-1) or not positive asks the
                // server, and a positive one is reduced by the time passed. This can send a second
                // request on the same opening as the daily one.
                if (AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "is_box_watch", -1) == 0) {
                    if (AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", -1) == -1 || AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", -1) == 0 || AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", -1) < 0) {
                        requestBoxStatus(); // Request the box status
                    } else if (AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", -1) > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                        try {
                            // If no save time is stored, the current time is used, so zero minutes
                            // have passed.
                            Date date1 = format.parse(AppUtils.getStringPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_save_time", AppUtils.getCurrentDateTime()));
                            Date date2 = format.parse(AppUtils.getCurrentDateTime());
                            long difference = date2.getTime() - date1.getTime();
                            // Elapsed whole minutes: a 20-minute gap gives 20, a 90-minute gap gives 90.
                            int minutes = (int) (difference / (1000 * 60));
                            // Example: a stored wait of 30 with 20 minutes passed gives 10; 30
                            // with 45 passed gives -15, which sends a request.
                            int diffMinutes = AppUtils.getIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", 0) - minutes;
                            if (diffMinutes <= 0) {
                                // Wait is over, request the box status
                                requestBoxStatus();
                            } else {
                                // Need to wait more time with updated timer
                                AppUtils.setIntPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_wait", diffMinutes);
                                AppUtils.setStringPref(SpinTheWheelPlayActivity.this, "spin_to_scratch_save_time", AppUtils.getCurrentDateTime());
                                startWaitTimer(diffMinutes);
                                spinToScratchCard.setClickable(false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The card is shown whenever the feature is on; the timer code above only controls
                // whether it is clickable.
                spinToScratchCard.setVisibility(View.VISIBLE);
            } else {
                spinToScratchCard.setVisibility(View.GONE);
            }
            // Ad card one shows only when custom ads are on and its own status is not "0", and
            // then either for country code IN from the geo info or when ads for other countries
            // are enabled. Both visible branches load one random image, showing a placeholder
            // while Picasso fetches it.
            if (appConfig.getAppSettings().getIsCustomAds().equalsIgnoreCase("0") || appConfig.getAppSettings().getAdsOneStatus().equalsIgnoreCase("0")) {
                adsCard.setVisibility(View.GONE);
            } else {
                if (appConfig.getGeoInfo().getCountryCode().equalsIgnoreCase("IN")) {
                    adsCard.setVisibility(View.VISIBLE);
                    com.squareup.picasso.Picasso.with(SpinTheWheelPlayActivity.this).load("" + adsImageUrls[randomIndex(adsImageUrls.length)]).placeholder(R.drawable.loading_nat_ads).into(adsImage);
                } else {
                    if (appConfig.getAppSettings().getIsAdsOtherCountry().equalsIgnoreCase("1")) {
                        adsCard.setVisibility(View.VISIBLE);
                        com.squareup.picasso.Picasso.with(SpinTheWheelPlayActivity.this).load("" + adsImageUrls[randomIndex(adsImageUrls.length)]).placeholder(R.drawable.loading_nat_ads).into(adsImage);
                    } else {
                        adsCard.setVisibility(View.GONE);
                    }
                }
            }

            // Ad card two follows the same rules with its own status flag and image list.
            if (appConfig.getAppSettings().getIsCustomAds().equalsIgnoreCase("0") || appConfig.getAppSettings().getAdsTwoStatus().equalsIgnoreCase("0")) {
                adsCard2.setVisibility(View.GONE);
            } else {
                if (appConfig.getGeoInfo().getCountryCode().equalsIgnoreCase("IN")) {
                    adsCard2.setVisibility(View.VISIBLE);
                    com.squareup.picasso.Picasso.with(SpinTheWheelPlayActivity.this).load("" + adsImageUrls2[randomIndex(adsImageUrls2.length)]).placeholder(R.drawable.loading_nat_ads).into(adsImage2);
                } else {
                    if (appConfig.getAppSettings().getIsAdsOtherCountry().equalsIgnoreCase("1")) {
                        adsCard2.setVisibility(View.VISIBLE);
                        com.squareup.picasso.Picasso.with(SpinTheWheelPlayActivity.this).load("" + adsImageUrls2[randomIndex(adsImageUrls2.length)]).placeholder(R.drawable.loading_nat_ads).into(adsImage2);
                    } else {
                        adsCard2.setVisibility(View.GONE);
                    }
                }
            }

            // The value "all" shows all five game cards; any other value is a list of name=flag
            // entries joined by "xxx".
            if (gameList.equalsIgnoreCase("all")) {
                spinCard.setVisibility(View.VISIBLE);
                spinChooseCard.setVisibility(View.VISIBLE);
                scratchCard.setVisibility(View.VISIBLE);
                checkInCard.setVisibility(View.VISIBLE);
                buySpinCard.setVisibility(View.VISIBLE);
            } else {
                spinOptions = new ArrayList<>();
                String[] enabledOptions = gameList.split("xxx");
                // Each entry must contain "=", or xOption[1] throws ArrayIndexOutOfBoundsException
                // and the rest of onCreate, including every click listener, does not run.
                for (int i = 0; i < enabledOptions.length; i++) {
                    StringPair stringPair = new StringPair();
                    String[] xOption = enabledOptions[i].split("=");
                    stringPair.setKey(xOption[0]);
                    stringPair.setValue(xOption[1]);
                    spinOptions.add(stringPair);
                }
                // Positions are fixed: a card shows only if the entry at its index has the
                // expected name and flag "1". With any count other than 5 the cards keep their
                // layout visibility. Example:
                // LuckySpin=1xxxLuckyNumberSpin=0xxxScratchandWin=1xxxDailyCheckin=1xxxBuySpin=1
                // hides only the number spin card.
                if (spinOptions.size() == 5) {
                    StringPair option1, option2, option3, option4, option5;
                    option1 = spinOptions.get(0);
                    option2 = spinOptions.get(1);
                    option3 = spinOptions.get(2);
                    option4 = spinOptions.get(3);
                    option5 = spinOptions.get(4);
                    if (option1.getKey().equals("LuckySpin") && option1.getValue().equals("1")) {
                        spinCard.setVisibility(View.VISIBLE);
                    } else {
                        spinCard.setVisibility(View.GONE);
                    }
                    if (option2.getKey().equals("LuckyNumberSpin") && option2.getValue().equals("1")) {
                        spinChooseCard.setVisibility(View.VISIBLE);
                    } else {
                        spinChooseCard.setVisibility(View.GONE);
                    }
                    if (option3.getKey().equals("ScratchandWin") && option3.getValue().equals("1")) {
                        scratchCard.setVisibility(View.VISIBLE);
                    } else {
                        scratchCard.setVisibility(View.GONE);
                    }
                    if (option4.getKey().equals("DailyCheckin") && option4.getValue().equals("1")) {
                        checkInCard.setVisibility(View.VISIBLE);
                    } else {
                        checkInCard.setVisibility(View.GONE);
                    }
                    if (option5.getKey().equals("BuySpin") && option5.getValue().equals("1")) {
                        buySpinCard.setVisibility(View.VISIBLE);
                    } else {
                        // A disabled buy spin card is made INVISIBLE, so unlike the other cards it
                        // still takes up its space in the layout.
                        buySpinCard.setVisibility(View.INVISIBLE);
                    }
                }

            }

            buyDiamondCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the diamond screen from the static AppUtils.countryCode, not from the
                    // geo info in appConfig that the ad cards use.
                    if (AppUtils.countryCode.equals("IN")) {
                        startActivity(new Intent(getApplicationContext(), BlueDiamondSpinActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), GreenDiamondSpinActivity.class));
                    }
                }
            });

            moreAppCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent moreAppsIntent = new Intent(getApplicationContext(), ExitActivity.class);
                    // Opens ExitActivity with the is_exit extra set to true.
                    moreAppsIntent.putExtra("is_exit", true);
                    startActivity(moreAppsIntent);
                }
            });

            spinCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wheel is not opened here; showInterstitial gets this activity as
                    // callback and onFinished opens it.
                    AdDisplayer.showInterstitial(interstitialAd, SpinTheWheelPlayActivity.this, SpinTheWheelPlayActivity.this);
                }
            });

            spinChooseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinWinLuckyWheelNumberActivity.class));
                }
            });

            scratchCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinTheWheelScratchWinActivity.class));
                }
            });

            checkInCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinTheWheelDailyCheckInActivity.class));
                }
            });

            buySpinCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SpinTheWheelPlayActivity.this, SpinTheWheelBuySpinActivity.class));
                }
            });

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            jackpotCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SpinTheWheelPlayActivity.this, DailySpinWinWheelActivity.class));
                }
            });

            adsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link comes from the static AppUtils.adsOneUrl, not from appConfig.
                    // Chrome is tried first by package name, and if it is not installed,
                    // startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adsOneUrl));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.android.chrome");
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // Chrome is probably not installed
                        // Try with the default browser
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adsOneUrl));
                        // resolveActivity checks for any handler first, so with no browser at all
                        // the click does nothing instead of throwing.
                        if (browserIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(browserIntent);
                        }
                    }
                }
            });

            adsCard2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same Chrome-then-default-browser path as the first ad card, using adsTwoUrl.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adsTwoUrl));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.android.chrome");
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // Chrome is probably not installed
                        // Try with the default browser
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.adsTwoUrl));
                        if (browserIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(browserIntent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check; while it holds, the null view fields below are never
        // reached.
        if (AppUtils.isRootOrVpn(SpinTheWheelPlayActivity.this)) {
            AppUtils.showAlertDialog(SpinTheWheelPlayActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            // Daily Spin Win wheel Jackpot Visibility
            if (AppUtils.getStringPref(this, "is_daily_spin_jp_show", "0").equalsIgnoreCase("1")) {
                jackpotCard.setVisibility(View.VISIBLE);
            } else {
                jackpotCard.setVisibility(View.GONE);
            }

            // Spin to Scratch Timer Resume
            if (AppUtils.getIntPref(this, "is_box_watch", -1) == 0 || AppUtils.getIntPref(this, "is_box_watch", -1) == -1) {
                spinToScratchTimeText.setVisibility(View.VISIBLE);
                // A running countdown goes on. Else one starts from the stored wait less the whole
                // minutes gone since it was stored, as in onCreate; with none left it asks the server.
                if (waitTimer == null) {
                    int minutes = 0;
                    try {
                        // Minutes since the stored save time, measured against the current clock;
                        // a missing save time falls back to now and gives 0. On a parse error
                        // minutes stays 0 and the full stored wait is used.
                        minutes = (int) ((new Date().getTime() - new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(AppUtils.getStringPref(this, "spin_to_scratch_save_time", AppUtils.getCurrentDateTime())).getTime()) / (1000 * 60));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: a stored wait of 30 saved 12 minutes ago gives an 18-minute timer.
                    // With nothing stored (state -1) this is 0 - 0 = 0, so the timer finishes at
                    // once and requests the box status. Unlike onCreate, the reduced wait is not
                    // written back.
                    startWaitTimer(AppUtils.getIntPref(this, "spin_to_scratch_wait", 0) - minutes);
                }
            } else {
                spinToScratchTimeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views or sending a status request
        // after the screen is gone.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }

}
