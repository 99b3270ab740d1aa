package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import host.App;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Play's spin-to-scratch wait: the countdown the card shows while the server says to wait for new cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scratch card counts the cleared pixels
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

    @Test
    public void afterTheLastScratchCardPlayCountsDownTheNewWait() {
        App app = Player.signedUp("Ann", "ann@example.com").tap("imgv_play").tap("card_spin_to_scratch")
                .tap("btn_ok").waitSeconds(16).tap("ll_play").waitSeconds(5).tap("btn_close");
        int cards = ((RecyclerView) app.view("recycler_view")).getAdapter().getItemCount();
        for (int i = 0; i < cards; i++) app.tap("recycler_view#" + i).scratch("scratchTextView").waitSeconds(1).tap("btn_close");
        app.back(); // the list stored the server's new 30-minute wait
        assertTrue(timer(app), timer(app).matches("Wait 00:(29:5\\d|30:00) for Play"));
    }
}
