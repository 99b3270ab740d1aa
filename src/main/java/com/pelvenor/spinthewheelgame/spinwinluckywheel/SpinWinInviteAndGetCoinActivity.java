/*
 * Shows referral texts taken from the saved user settings and lets the user share a message with
 * their referral code through the system share sheet. onCreate parses the stored user JSON into
 * userInfo before initViews, because initViews reads the settings text and the referral code from
 * it. A root check at start skips the whole screen setup.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

/**
 * Holds no state beyond the parsed user info and its views; nothing is sent to the server from
 * here.
 */
public class SpinWinInviteAndGetCoinActivity extends AppCompatActivity {

    TextView spinWinText,referFriendText,shareText;
    AppConfig2 userInfo;
    ImageView backButton;

    private void initViews() {
        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spinWinText=findViewById(R.id.tv_spin_win);
        referFriendText=findViewById(R.id.tv_refer_friend);
        shareText=findViewById(R.id.tv_share);

        // The empty-string prefix turns a null setting into the text "null" rather than a null
        // CharSequence.
        spinWinText.setText(""+userInfo.getSettings().getSpinWinText());
        referFriendText.setText(""+userInfo.getSettings().getReferFriendText());

        // Sends plain text made of the share message, a newline, the referral code and a store
        // link built from this app's package name.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "GK Wallet");
                    String sAux = userInfo.getSettings().getShareMessage() + "\n" + " referral code:" +userInfo.getUser().getReferralCode();
                    share.putExtra(Intent.EXTRA_TEXT, sAux + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadBannerAd() {
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves the screen empty on rooted devices, with userInfo
        // never parsed.
        if (AppUtils.isRootedDevice(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_the_wheel_invite_friend);
        userInfo=new Gson().fromJson(AppUtils.getPref(this,AppKeys.KEY_USER_INFO),AppConfig2.class);
        initViews();
        loadBannerAd();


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
     * Only shows the alert again on resume; it does not close the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedDevice(this)){
            AppUtils.showAlert(this,getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

}
