/*
 * Menu screen that opens one of three leaderboard screens from cards, with a back button and a
 * banner ad. Each card starts its screen on top of this one, so backing out returns here. The
 * root/VPN check runs on create, where it stops setup, and again on each resume, where it only
 * alerts.
 */
package com.pelvenor.spinthewheelgame.spinwinluckywheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

public class MainLeaderBoardActivity extends AppCompatActivity {
    CardView starCard, blueCard, greenCard;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the check reports true, the alert is shown and no layout, listeners or ad are set
        // up.
        if (AppUtils.isRootedOrVpn(MainLeaderBoardActivity.this)) {
            AppUtils.showAlert(MainLeaderBoardActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_main_leader_board);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }


        });
        LinearLayout bannerAdContainer = findViewById(R.id.ll_banner);
        AdLoader.loadBannerAd(this, bannerAdContainer);

        blueCard = findViewById(R.id.card_blue);
        greenCard = findViewById(R.id.card_green);
        // The card id card_satr is used as it stands and is tied to the star card.
        starCard = findViewById(R.id.card_satr);

        // This activity is not finished when a card is tapped, so it stays on the back stack
        // beneath the opened leaderboard.
        starCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainLeaderBoardActivity.this, SpinWinTopLeaderBoardActivity.class);
                startActivity(intent);
            }
        });

        blueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainLeaderBoardActivity.this, BlueLeaderbordActivity.class);
                startActivity(intent);
            }
        });

        greenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainLeaderBoardActivity.this, GreenLeaderboardActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the alert again on every resume without closing the screen.
        if (AppUtils.isRootedOrVpn(MainLeaderBoardActivity.this)) {
            AppUtils.showAlert(MainLeaderBoardActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
