/*
 * Tells the user how many more stars they need, using the "min_bal" and "balance" intent extras,
 * and offers to play or leave. The shortfall is computed once in onCreate. The play button opens
 * SpinTheWheelPlayActivity and closes this screen; exit and back only close it. If the device is
 * rooted or on a VPN, a dialog is shown instead, both on create and on each resume.
 */
package com.pelvenor.spinthewheelgame.spinwincoinreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.SpinTheWheelPlayActivity;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

public class NotEnoughStartsActivity extends AppCompatActivity
{
    /**
     * Kept as text; only the shortfall is computed with ints, for the message.
     */
    String balance="",minBalance="",missingStars="";
    ApiClient apiClient;
    TextView messageTextView;
    ImageView backImageView;
    Button playButton,exitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the dialog appears; no layout, ad or button is set up.
        if (AppUtils.isRootedOrVpn(NotEnoughStartsActivity.this))
        {
            AppUtils.showDialog(NotEnoughStartsActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
        else
        {
            setContentView(R.layout.activity_not_enough_stars);

            LinearLayout adContainer = findViewById(R.id.banner_container);
            AdLoader.loadNativeAd(this,adContainer);
            apiClient = new ApiClient(this);
            messageTextView = findViewById(R.id.txt_message);

            playButton = findViewById(R.id.btn_play);
            exitButton =  findViewById(R.id.btn_exit);
            backImageView = findViewById(R.id.iv_back);

            minBalance = getIntent().getStringExtra("min_bal");
            balance = getIntent().getStringExtra("balance");
            // Both extras must be integer strings; a missing or non-numeric one makes parseInt
            // throw NumberFormatException. With min_bal "1000" and balance "400", missingStars is
            // "600". A balance above the minimum gives a negative number.
            missingStars = Integer.parseInt(getIntent().getStringExtra("min_bal"))-Integer.parseInt(getIntent().getStringExtra("balance"))+"";
            messageTextView.setText("Your winning stars is "+balance+" and you need more "+missingStars+" stars to add your name in diamond leader board");

            playButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent mainIntent = new Intent(NotEnoughStartsActivity.this, SpinTheWheelPlayActivity.class);
                    startActivity(mainIntent);
                    // Finishing after starting play takes this screen off the back stack, so Back
                    // from the game does not return here.
                    finish();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });

            backImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Repeats the check whenever the screen returns to the foreground, not only at creation.
        if (AppUtils.isRootedOrVpn(NotEnoughStartsActivity.this))
        {
            AppUtils.showDialog(NotEnoughStartsActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
