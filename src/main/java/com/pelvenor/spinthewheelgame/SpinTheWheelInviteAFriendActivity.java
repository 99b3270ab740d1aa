/*
 * Lets the player share a referral message, holding their refer code and the store link for this
 * package, through Facebook, Twitter or the system share sheet. onCreate runs the same device
 * check as the dashboard and loads the cached profile from preferences with Gson. bindViews then
 * sets fixed texts and wires each icon, and a banner ad is loaded into banner_container. The
 * Facebook and Twitter paths each search the handlers of a text/plain ACTION_SEND intent for that
 * app and fall back to a web address if it is absent. Every share message reads the refer code at
 * tap time, so userData must be loaded first.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SpinTheWheelInviteAFriendActivity extends AppCompatActivity {
    ImageView backButton, facebookButton,twitterButton,shareButton;
    TextView shareText;
    int requestCodeTwitter = 501;
    int requestCodeShare = 502;
    boolean facebookPending = false;
    TextView coinText;
    ApiClient apiClient;
    AppConfig2 userData;
    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is not installed.
     * Within this class it gates only the Facebook share.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * The on-screen texts are fixed, while the share messages are built inside the click handlers
     * and read userData at tap time.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        facebookButton = findViewById(R.id.iv_fb);
        twitterButton = findViewById(R.id.iv_twitter);
        shareButton = findViewById(R.id.iv_share);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareText = findViewById(R.id.tv_share_text);
        coinText = findViewById(R.id.tv_coin);
        shareText.setText("Win Star By Share this Lucky Spin Game. You will get extra Star for share this application in Facebook,Twitter after your friend register in game with your refer code so hurry up and share.");
        coinText.setText("(Free 100+ Star after your Friend Register)");
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With refer code ABC12 the tweet reads "Luck By Spin", a newline, "Use Referral
                // Code: ABC12", a newline, then the store link with this package name.
                String shareBody = "Luck By Spin\nUse Referral Code: "+userData.getUser().getReferCode()+"\n" +"https://play.google.com/store/apps/details?id="+getPackageName();
                shareToTwitter(shareBody);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSub = "Luck By Spin";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                    // Joins the server-supplied share message from settings, the refer code, and
                    // the store link; a null share message is concatenated as the text "null".
                    String shareMessage = userData.getSettings().getShareMessage()+"\n\nMy Referral Code:"+userData.getUser().getReferCode()+"";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage + "\n\n" + "https://play.google.com/store/apps/details?id="+getPackageName()+" " + "\n\n");
                    // The chooser shows a picker even when the user has set a default app, and any
                    // exception while building or starting it is swallowed.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
    }
    private void loadBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdLoader.loadBannerAd(this, bannerContainer);
    }
    /**
     * Lists activities that accept a text/plain ACTION_SEND and pins the intent to the first one
     * whose package starts with com.twitter.android, so its composer opens directly.
     */
    private void shareToTwitter(final String textToTweet) {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, textToTweet);
        tweetIntent.setType("text/plain");
        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }
        if(resolved){
            startActivityForResult(tweetIntent, requestCodeTwitter);
        }else{
            // Without that app, the text goes URL-encoded into the web tweet address and opens as
            // a view intent; the toast is shown after the launch.
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, textToTweet);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(textToTweet)));
            startActivityForResult(i, requestCodeTwitter);
            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * URLEncoder turns "Luck By Spin\nUse" into "Luck+By+Spin%0AUse". UTF-8 is a standard charset
     * on every Java platform, so the empty-string branch does not run in practice.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return "";
        }
    }
    /**
     * Does nothing but show a toast unless com.facebook.katana is installed. Otherwise it pins a
     * text/plain send intent to the first handler whose lowercased package starts with that name;
     * if none matches, it opens the web sharer with the message appended. facebookPending is set
     * before the launch with request code 1.
     */
    public void shareToFacebook() {

        if (isPackageInstalled("com.facebook.katana")) {
            String shareBody = "Try this awesome spinning wheel game for entertainment.\nUse Referral Code: "+userData.getUser().getReferCode()+"\n" +"https://play.google.com/store/apps/details?id="+getPackageName();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            boolean facebookTargetFound = false;
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                    intent.setPackage(app.activityInfo.packageName);
                    facebookTargetFound = true;
                    break;
                }
            }
            if (!facebookTargetFound) {
                // No Facebook share target found: fall back to the web sharer
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="+shareBody));
            }
            this.facebookPending = true;
            startActivityForResult(intent, 1);
        }else{
            Toast.makeText(this, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_invite_a_friend);
        apiClient = new ApiClient(this);
        // Reads the same USER_DATA preference as the dashboard; it has to be decoded before
        // bindViews wires the share handlers that read it.
        userData = new Gson().fromJson(AppUtils.getString(SpinTheWheelInviteAFriendActivity.this, AppKeys.USER_DATA), AppConfig2.class);
        bindViews();
        loadBannerAd();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
