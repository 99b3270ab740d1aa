/*
 * Exercises the free-spin hub reached from the lucky wheel. Each test signs up, opens the wheel,
 * confirms the starting 10 spins and enters the hub. It then earns spins through videos, the four
 * prize wheels or the scratch card. Prizes are read from the result dialog and added to a running
 * count. That count is compared with the wheel's remaining spins after going back, and again after
 * reopening the wheel.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import host.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The free-spin hub (from the lucky wheel's "Get more spins"), its four wheels and the hourly scratch card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scratch card counts the cleared pixels
public class FreeSpinsTest {
    /**
     * Reads a TextView's text by id; a ClassCastException here means the id names a view of
     * another kind.
     */
    static String text(App app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Signed up (10 spins, 100 stars), on the lucky wheel, then in the free-spin hub. */
    static App inTheHub() {
        // The 4 seconds cover the interstitial shown when the wheel opens, so the spin count below
        // is read on the wheel itself.
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_play").tap("card_spin").waitSeconds(4);
        assertEquals("10", text(app, "tv_total_remaining"));
        return app.tap("tv_more_spin");
    }

    static int won(App app) {
        // Pulls the number out of the result text, e.g. "You won 3 Spin Chance" gives 3; when
        // nothing matches, the screen dump is the failure message.
        Matcher m = Pattern.compile("You won (\\d+) Spin").matcher(text(app, "tv_cong"));
        assertTrue(app.screen(), m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void videosInTheHubGiveSpinsThatTheLuckyWheelShows() {
        App app = inTheHub().tap("iv_earn_spin").waitSeconds(6).tap("btn_ok"); // the Watch! button unlocks after 5 s
        assertEquals("You Got 5 Chance to Play Game", text(app, "tv_cong"));
        assertEquals("105", text(app, "tv_coins")); // 5 + 100: added, not "5100"
        app.tap("btn_close").tap("tv_more_spin").tap("iv_get_Spin").tap("btn_ok");
        assertEquals("You Got 5 Chance to Play Game", text(app, "tv_cong"));
        app.tap("btn_close").tap("tv_more_spin").tap("card_win_spin_two").waitSeconds(6).tap("btn_ok");
        assertEquals("You Got 2 Chance to Play Game", text(app, "tv_cong"));
        app.tap("btn_close");
        assertEquals("SpinWinLuckyWheelActivity", app.activity().getClass().getSimpleName());
        // 10 from sign-up plus 5, 5 and 2 from the three videos gives 22.
        assertEquals("22", text(app, "tv_total_remaining"));
    }

    @Test
    public void theFourWheelsGrantTheSpinsTheyLandOn() {
        App app = inTheHub();
        String[] cards = {"card_win_spin", "card_win_spin_ten", "card_win_ten_spin", "card_win_fifteen_spin"};
        int[] base = {10, 10, 0, 100}; // what each dialog's total adds: total spins, total spins, extra coin, stars
        int spins = 10;
        for (int i = 0; i < cards.length; i++) {
            // After confirming, 16 seconds pass before the play label reads Watch & Play. After
            // the play tap, 5 seconds let the wheel stop.
            app.tap(cards[i]).tap("btn_ok").waitSeconds(16);
            assertEquals(cards[i], "Watch & Play", text(app, "tv_play"));
            app.tap("ll_play").waitSeconds(5);
            int n = won(app);
            assertEquals(cards[i], "" + (n + base[i]), text(app, "tv_coins")); // a sum, not the digits glued
            // Each wheel's win is summed so the total can later be checked on the lucky wheel.
            spins += n;
            app.tap("btn_close");
            assertEquals("SpinWinUserFreeSpinActivity", app.activity().getClass().getSimpleName());
        }
        app.back();
        assertEquals("" + spins, text(app, "tv_total_remaining"));
        app.back().tap("card_spin").waitSeconds(4); // the wheel opened again reads the spins from the server
        assertEquals("" + spins, text(app, "tv_total_remaining"));
    }

    @Test
    public void hourlyScratchCardGivesSpinsThenWaitsAnHour() {
        App app = inTheHub().tap("iv_leader_board").scratch("scratchTextView").waitSeconds(1);
        Matcher m = Pattern.compile("You won (\\d) Spin Chance").matcher(text(app, "tv_cong"));
        assertTrue(app.screen(), m.find());
        app.tap("btn_close");
        assertEquals("SpinWinUserFreeSpinActivity", app.activity().getClass().getSimpleName());
        // About one second of the hour has run, so the timer shows 00:59:5x; the prefix allows
        // anywhere from 50 to 59 seconds left.
        assertTrue(text(app, "ct_scratch_delay_timer"), text(app, "ct_scratch_delay_timer").startsWith("Scratch Card\nWait\n00:59:5"));
        assertTrue(app.screen(), !app.screen().contains("iv_leader_board"));
        app.back();
        // e.g. a scratch prize of 4 makes the remaining count 14.
        assertEquals("" + (10 + Integer.parseInt(m.group(1))), text(app, "tv_total_remaining"));
    }
}
