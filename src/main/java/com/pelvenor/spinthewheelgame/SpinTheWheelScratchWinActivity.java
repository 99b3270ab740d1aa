/*
 * Lets the user scratch a card once per cooldown period for a coin prize picked at random from
 * configured values, and shows a countdown while the card is locked. Settings come from the user
 * data JSON saved at registration, parsed as AppConfig2; coin values and ad image URLs are strings
 * split on "xxx". Revealing the card posts the selected value as request code 1, and the reply's
 * timestamp is saved under scratchExpiryKey. updateScratchState runs on every resume: it adds the
 * configured expiry hours to that timestamp to decide whether to lock the card and start a
 * one-second countdown on the shared handler. onStop removes the pending tick; when the time runs
 * out, the activity either recreates itself or unlocks the card.
 */
package com.pelvenor.spinthewheelgame;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchTextView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.ServerStatusResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class SpinTheWheelScratchWinActivity extends AppCompatActivity implements ResponseListener {

    ScratchTextView
            scratchTextView;
    ImageView
            backButton,
            lockIcon,adImage;
    ApiClient
            apiClient;

    AppConfig2
            settings;

    /**
     * Parsed once in onCreate. selectedIndex is also chosen once there, so the prize stays fixed
     * until the activity is recreated.
     */
    int[]
            coinValues;


    int
            selectedIndex = 0;

    private Runnable
            countdownRunnable;
    /**
     * Holds the saved start timestamp, not the expiry itself; calculateExpiry adds the configured
     * hours to it on each tick.
     */
    private String
            expiryKey = "";
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper. The
     * countdown runnable posts itself here.
     */
    private Handler
            handler = new Handler();
    /**
     * Timestamps saved under scratchExpiryKey and those parsed back must use this same pattern,
     * which matches parseDate's.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    TextView
            countdownText;
    LinearLayout
            bannerContainer;


    String[] imageUrls;
    /**
     * Returns null when the text does not match the pattern, after printing the parse error.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;


    }

    RelativeLayout
            adsLayout;

    /**
     * Any earlier runnable is removed first, so repeated calls from onResume never leave two
     * tickers updating the same text.
     */
    private void startCountdown() {
        handler.removeCallbacks(countdownRunnable);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The next tick is scheduled before any work, so the loop keeps running even
                    // when a later step throws and is caught below.
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat formatter = new SimpleDateFormat(dateFormatPattern);
                    // The expiry is recomputed on every tick from the saved timestamp and the
                    // current settings.
                    String inputString1 = calculateExpiry(expiryKey);
                    Date date1 = formatter.parse(inputString1);
                    Date currentDate = new Date();
                    if (!currentDate.after(date1)) {
                        // Example: 90,061,000 ms remaining gives days=1, then hours=1, minutes=1
                        // and seconds=1. Days are folded into hours, so the display reads
                        // "25:01:01".
                        long diff = date1.getTime() - currentDate.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000) % 24;
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000) % 60;
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000 % 60;
                        countdownText.setText(String.format("%02d", days * 24 + hours) + ":" + String.format("%02d", minutes)+":"+String.format("%02d", seconds));
                        // Reaching exactly zero recreates the activity, which reruns onCreate and
                        // picks a new random prize index.
                        if (countdownText.getText().toString().trim().equalsIgnoreCase("00:00:00")) {
                            SpinTheWheelScratchWinActivity.this.recreate();
                        }
                    } else {
                        // The expiry has already passed, so ticking stops and the card is
                        // unlocked.
                        handler.removeCallbacks(countdownRunnable);
                        scratchTextView.setVisibility(View.VISIBLE);
                        lockIcon.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick runs immediately instead of after a one-second delay.
        handler.postDelayed(countdownRunnable, 0);

    }

    LinearLayout timerLayout;

    private void initViews() {
        bannerContainer = findViewById(R.id.banner_container);
        timerLayout = findViewById(R.id.ll_timer);
        // The timer and lock start hidden; updateScratchState decides their state on resume, based
        // on the saved timestamp.
        timerLayout.setVisibility(View.INVISIBLE);
        countdownText = findViewById(R.id.tv_count);
        backButton = findViewById(R.id.iv_back);
        lockIcon = findViewById(R.id.iv_lock);
        lockIcon.setVisibility(View.GONE);
        adImage=findViewById(R.id.iv_ads);
        adsLayout=findViewById(R.id.rl_banner_ads);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scratchTextView = findViewById(R.id.scratchTextView);
        scratchTextView.setVisibility(View.VISIBLE);
        scratchTextView.setText("Scratch\nCompletely\nto win Stars.");
        // A full reveal triggers the reward request; progress percentages are ignored.
        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView scratchTextView) {
                requestScratchReward();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {

            }
        });
    }

    private void loadBanner() {
        AdLoader.loadBannerAd(SpinTheWheelScratchWinActivity.this, bannerContainer);
    }


    /**
     * Any non-empty saved timestamp locks the card and starts the countdown, even if it has
     * already expired. In that case the first tick unlocks the card again.
     */
    private void updateScratchState() {
        if (!AppUtils.getStringPrefOrDefault(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "").equalsIgnoreCase("")) {
            expiryKey = AppUtils.getStringPrefOrDefault(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "");
            timerLayout.setVisibility(View.VISIBLE);
            scratchTextView.setVisibility(View.GONE);
            lockIcon.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            scratchTextView.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.GONE);
            timerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the hour offset is non-zero. For example, a saved time of 10:00:00 with getExpiryHours
     * "24" gives 10:00:00 on the following day, formatted with dateFormatPattern.
     */
    public String calculateExpiry(String expiryTimestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(expiryTimestamp));
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        calendar.add(Calendar.HOUR, Integer.parseInt(settings.getConfig().getExpiryHours()));
        calendar.add(Calendar.MINUTE, 0);
        calendar.add(Calendar.SECOND, 0);
        Date newDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
        String formattedDate = sdf.format(newDate);
        return formattedDate;
    }

    /**
     * The bound works out to coinValues.length, so with five values the index is one of 0 to 4.
     */
    public int randomCoinIndex() {
        Random r = new Random();
        int randomNumber = r.nextInt((coinValues.length - 1) - 0 + 1) + 0;
        return randomNumber;
    }
    /**
     * Picks a URL index in the same way, from 0 to imageUrls.length - 1.
     */
    public int randomImageIndex() {
        Random r = new Random();
        int randomNumber = r.nextInt((imageUrls.length - 1) - 0 + 1) + 0;
        return randomNumber;
    }
    /**
     * The dialog is not cancelable, so only its close button dismisses it. It is not shown while
     * the activity is finishing, and a BadTokenException on show is ignored.
     */
    public void showResultDialog(boolean isWon, int coins) {
        final Dialog dialog = new Dialog(SpinTheWheelScratchWinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_the_wheel_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView congratsText = dialog.findViewById(R.id.tv_cong);
        ImageView congratsImage=dialog.findViewById(R.id.iv_cong);
        if (isWon) {
            congratsImage.setImageResource(R.drawable.spinthewheel_ic_win_coin);
            congratsText.setText("You won " + coins + " Stars");
        } else {
            congratsImage.setImageResource(R.drawable.spinthewheel_ic_sad_lose);
            congratsText.setText("Better Luck\n Next Time!");
        }
        Button cancelButton = dialog.findViewById(R.id.btn_close);
        cancelButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        try {
            if (!isFinishing())
                dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Only the coin value at selectedIndex is sent; the reply comes back to onResponse with
     * request code 1.
     */
    public void requestScratchReward() {
        RequestParams params = new RequestParams();
        params.put(AppKeys.coinValueKey, "" + coinValues[selectedIndex]);
        ServerRequest request = new ServerRequest(SpinTheWheelScratchWinActivity.this, SpinTheWheelScratchWinActivity.this);
        try {
            request.execute(true, ApiClient.getUrl(getApiKey(), SpinTheWheelScratchWinActivity.this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            ServerStatusResponse reply = new Gson().fromJson(response.toString(), ServerStatusResponse.class);
            // On success the cooldown start is saved: the device's current time when the reply has
            // no last time, otherwise the server's current date-time. This is what locks the card
            // on the next resume.
            if (reply.getStatus() == 1) {
                if (reply.getLastTime() == null) {
                    DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
                    Date date = new Date();
                    AppUtils.saveString(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "" + dateFormat.format(date));
                } else
                    AppUtils.saveString(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "" + reply.getCurrentDateTime());
                int tempExists = Integer.parseInt(this.settings.getData().getCoinBalance());
                int tempCoin = coinValues[selectedIndex];
                // A prize value of 0 shows the losing dialog and adds nothing to the balance.
                if (coinValues[selectedIndex] != 0) {
                    if (coinValues[selectedIndex] != 0) {
                        // Adds the prize to the locally stored "tv_total_coin_balance", which
                        // falls back to the balance from settings when nothing is stored. For
                        // example, a stored "100" plus a prize of 20 stores "120".
                        AppUtils.saveString(SpinTheWheelScratchWinActivity.this, "tv_total_coin_balance", "" + (Integer.parseInt(AppUtils.getStringPrefOrDefault(SpinTheWheelScratchWinActivity.this, "tv_total_coin_balance", "" + this.settings.getData().getCoinBalance())) + coinValues[selectedIndex]));
                        scratchTextView.setText("You won\n" + coinValues[selectedIndex] + "\n Stars.");
                        showResultDialog(true, coinValues[selectedIndex]);
                    } else {
                        showResultDialog(false, coinValues[selectedIndex]);
                    }
                } else {
                    showResultDialog(false, coinValues[selectedIndex]);
                }
            } else {
                // A refused scratch also saves a cooldown start, then locks the screen straight
                // away with updateScratchState before showing the server message.
                if (reply.getLastTime() == null) {
                    DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
                    Date date = new Date();
                    AppUtils.saveString(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "" + dateFormat.format(date));
                } else AppUtils.saveString(SpinTheWheelScratchWinActivity.this, AppKeys.scratchExpiryKey, "" + reply.getCurrentDateTime());
                updateScratchState();
                AppUtils.showMessage(SpinTheWheelScratchWinActivity.this, "Alert", reply.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedDevice(SpinTheWheelScratchWinActivity.this)){
            AppUtils.showRootAlert(SpinTheWheelScratchWinActivity.this,SpinTheWheelScratchWinActivity.this.getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            setContentView(R.layout.activity_spin_the_wheel_scratch_win);
            apiClient = new ApiClient(SpinTheWheelScratchWinActivity.this);
            // Parses the reply JSON that the registration screen stored under userDataKey, so this
            // screen depends on registration having succeeded.
            settings = new Gson().fromJson(AppUtils.getStringPref(SpinTheWheelScratchWinActivity.this, AppKeys.userDataKey), AppConfig2.class);
            initViews();
            // Values arrive as one string, so "10xxx20xxx0" becomes {10, 20, 0}. A non-numeric
            // part throws NumberFormatException from Integer.parseInt.
            String[] coinTexts = settings.getConfig().getCoinValues().split("xxx");
            coinValues = new int[coinTexts.length];
            for (int i = 0; i < coinTexts.length; i++) {
                coinValues[i] = Integer.parseInt(coinTexts[i]);
            }
            selectedIndex = randomCoinIndex();
            imageUrls=settings.getConfig().getImageUrls().split("xxx");
            // Ad type "0" always gets the banner. Otherwise an image ad with a random URL is shown
            // when the data value is "IN" or showBanner is "1", and the banner is used in every
            // other case.
            if (settings.getConfig().getAdType().equalsIgnoreCase("0")){
                adsLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                loadBanner();
            }else if (settings.getData().getValue().equalsIgnoreCase("IN")){
                adsLayout.setVisibility(View.VISIBLE);
                Picasso.with(SpinTheWheelScratchWinActivity.this).load("" + imageUrls[randomImageIndex()]).placeholder(R.drawable.loading_nat_ads).into(adImage);
                bannerContainer.setVisibility(View.GONE);
            }else if (settings.getConfig().getShowBanner().equalsIgnoreCase("1")){
                adsLayout.setVisibility(View.VISIBLE);
                Picasso.with(SpinTheWheelScratchWinActivity.this).load("" + imageUrls[randomImageIndex()]).placeholder(R.drawable.loading_nat_ads).into(adImage);
                bannerContainer.setVisibility(View.GONE);
            }else {
                bannerContainer.setVisibility(View.VISIBLE);
                loadBanner();
                adsLayout.setVisibility(View.GONE);
            }
            // Tries to open AppUtils.siteUrl in the specific browser package set below. If that
            // package is absent it falls back to any app that handles the link, and does nothing
            // when none does.
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri webpage = Uri.parse(AppUtils.siteUrl);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.siteUrl));
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.setPackage("com.android.chrome");
                    try {
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedDevice(SpinTheWheelScratchWinActivity.this)){
            AppUtils.showRootAlert(SpinTheWheelScratchWinActivity.this,SpinTheWheelScratchWinActivity.this.getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            // Runs on every resume, which restarts the countdown that onStop removed and picks up
            // any timestamp saved while the activity was away.
            updateScratchState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks while the screen is not visible, so no UI updates or recreate calls
        // happen in the background.
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Supplies the fixed string that ApiClient.getUrl uses when building the scratch reward
     * request URL.
     */
    public String getApiKey(){
        return "rzjEC/+uhNAREBlE+SrJW92N/9BDtHmsfm2fApWr6pybnabOaInnTt0Nlsc8q3MRSbOBzQURZ8VT7UCwlDP2XQ==";
    }
}
