package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import host.App;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Play's spin-to-scratch wait: the countdown the card shows while the server says to wait for new cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayGamesTimerTest {
    static App waitingOnPlay(int minutes) {
        App app = Player.signedUp("Ann", "ann@example.com");
        App.server().setBoxWait("ann@example.com", minutes);
        return app.tap("imgv_play");
    }

    static String timer(App app) {
        return ((TextView) app.view("tv_spin_to_scratch_time")).getText().toString();
    }

    @Test
    public void reopenedLaterPlayCountsTheWholeTimeGone() {
        App app = waitingOnPlay(90);
        assertTrue(timer(app), timer(app).matches("Wait 01:(29:5\\d|30:00) for Play"));
        app.back(); // 70 minutes pass before Play is opened again
        String before = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 70 * 60000L));
        AppUtils.setStringPref(app.activity(), "spin_to_scratch_save_time", before);
        app.tap("imgv_play");
        assertTrue(timer(app), timer(app).matches("Wait 00:(19:5\\d|20:00) for Play"));
    }

    @Test
    public void comingBackToPlayTheCountdownGoesOn() {
        App app = waitingOnPlay(30).tap("card_check_in").waitSeconds(65).back();
        assertTrue(timer(app), timer(app).matches("Wait 00:28:\\d\\d for Play"));
    }
}
