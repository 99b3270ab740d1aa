package com.pelvenor.spinthewheelgame;

import static com.pelvenor.spinthewheelgame.FreeSpinsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import host.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Play's spin-to-scratch card: the wheel, the list of scratch cards it wins, scratching one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scratch card counts the cleared pixels
public class SpinToScratchTest {
    @Test
    public void wheelWinsCardsAScratchedCardGivesSpinsAndStaysUsedInTheList() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_play").tap("card_spin_to_scratch")
                .tap("btn_ok").waitSeconds(16).tap("ll_play").waitSeconds(5);
        Matcher m = Pattern.compile("You Got (\\d) Scratch Card").matcher(text(app, "tv_cong"));
        assertTrue(app.screen(), m.find());
        int cards = Integer.parseInt(m.group(1));
        assertEquals("" + (cards + 100), text(app, "tv_coins")); // a sum, not the digits glued

        app.tap("btn_close");
        assertEquals("SpintoScratchListActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("recycler_view [list: " + cards + " items]"));
        AppUtils.setStringPref(app.activity(), "box_data", "[]"); // none stored: the list gets the cards from the server
        app.back().tap("card_spin_to_scratch");
        assertTrue(app.screen(), app.screen().contains("recycler_view [list: " + cards + " items]"));
        app.tap("recycler_view#0").scratch("scratchTextView").waitSeconds(1);
        m = Pattern.compile("You Won (\\d) free Spin Chance").matcher(text(app, "tv_cong"));
        assertTrue(app.screen(), m.find());

        app.tap("btn_close").tap("recycler_view#0"); // back in the list: the card is used
        assertEquals("SpintoScratchListActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("toast: You already scratch this card"));
        app.back().tap("card_spin").waitSeconds(4);
        assertEquals("" + (10 + Integer.parseInt(m.group(1))), text(app, "tv_total_remaining"));
    }
}
