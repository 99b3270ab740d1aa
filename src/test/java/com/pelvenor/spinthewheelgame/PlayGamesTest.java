/*
 * Runs each Play game from sign-up through to the coin balance. Four Robolectric shadows replace
 * the random pick in the lucky, number and jackpot wheels and the scratch card with the static
 * target, so a test that sets target knows the prize. The listed classes are instrumented so the
 * shadows can intercept those classes' own methods. Tests wait fixed seconds through interstitials
 * and cool-downs and read results from tv_cong and tv_coins. They end on the balance screen, which
 * shows whether the server kept the change.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvenor.spinthewheelgame.spinwinluckywheel.DailySpinWinWheelActivity;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelNumberActivity;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Play screen's games from the Dashboard: lucky wheel, number wheel, daily jackpot, scratch & win, daily
 * check-in, buy spin and diamond spin. The wheels' and the scratch card's random pick is fixed (shadows below),
 * so each test knows the slice the wheel stops on; everything else runs as the program joins it.
 * A new user has 100 stars and 10 spins; Ann (country AF) gets the wheel's other-country prizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scratch card counts the cleared pixels
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {PlayGamesTest.FixedLuckyWheel.class, PlayGamesTest.FixedNumberWheel.class,
                PlayGamesTest.FixedJackpotWheel.class, PlayGamesTest.FixedScratchCard.class},
        instrumentedPackages = {"com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelActivity",
                "com.pelvenor.spinthewheelgame.spinwinluckywheel.SpinWinLuckyWheelNumberActivity",
                "com.pelvenor.spinthewheelgame.spinwinluckywheel.DailySpinWinWheelActivity",
                "com.pelvenor.spinthewheelgame.SpinTheWheelScratchWinActivity"})
public class PlayGamesTest {
    /** The slice (1-based) the next spin stops on; the index of the next scratch prize. */
    static int target = 1;

    // Replaces the lucky wheel's randomSpinResult body with the shared target, so the wheel stops
    // on the chosen 1-based slice.
    @Implements(value = SpinWinLuckyWheelActivity.class, isInAndroidSdk = false)
    public static class FixedLuckyWheel extends ShadowActivity {
        @Implementation
        public int randomSpinResult() {
            return target;
        }
    }

    // Replaces the number wheel's getRandomIndex the same way, so the stop is fixed whatever
    // number is picked.
    @Implements(value = SpinWinLuckyWheelNumberActivity.class, isInAndroidSdk = false)
    public static class FixedNumberWheel extends ShadowActivity {
        @Implementation
        public int getRandomIndex() {
            return target;
        }
    }

    // Fixes the daily jackpot wheel's getRandomSpinIndex to target.
    @Implements(value = DailySpinWinWheelActivity.class, isInAndroidSdk = false)
    public static class FixedJackpotWheel extends ShadowActivity {
        @Implementation
        public int getRandomSpinIndex() {
            return target;
        }
    }

    // For the scratch card, target is the index into its prize list rather than a wheel slice.
    @Implements(value = SpinTheWheelScratchWinActivity.class, isInAndroidSdk = false)
    public static class FixedScratchCard extends ShadowActivity {
        @Implementation
        public int randomCoinIndex() {
            return target;
        }
    }

    static String text(App app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    // Returns the resource id the drawable was created from, so tiles can be compared with
    // R.drawable constants.
    static int image(App app, String id) {
        return shadowOf(((ImageView) app.view(id)).getDrawable()).getCreatedFromResId();
    }

    static App onPlay() {
        // Every game test starts here, with a fresh player on the Play screen holding 100 stars
        // and 10 spins.
        return Player.signedUp("Ann", "ann@example.com").tap("imgv_play");
    }

    /** Back to the Dashboard from a game opened from Play, then the coin balance screen. */
    static String balanceAfter(App app) {
        // Two backs go from the game to Play and then to the Dashboard, where imgv_account opens
        // the balance screen.
        return text(app.back().back().tap("imgv_account"), "tv_balance");
    }

    @Test
    public void playShowsTheConfiguredCardsAndMoreApps() {
        App app = onPlay();
        String screen = app.screen();
        for (String card : new String[]{"card_spin", "card_spin_choose", "card_scratch", "card_check_in", "card_buy_spin",
                "card_buy_spin_dimond", "card_spin_jackpot", "card_spin_to_scratch", "card_more_app"}) {
            // "[tap]" marks a clickable view in the dump, so each card must be both shown and
            // tappable.
            assertTrue(card, screen.contains(card + " [tap]"));
        }
        assertFalse(screen, screen.contains("card_ads")); // the custom ads are for India
        assertTrue(app.tap("card_more_app").screen().contains("lv_apps [list: 3 items]"));
    }

    @Test
    public void forIndiaPlayShowsTheCustomAdCardsAndTheBlueDiamond() {
        // Spinner position 20 is the country the test name treats as India; the mobile number is
        // needed to submit.
        App app = App.start().tap("btn_google_sign_in").type("name", "Raj").type("email", "raj@example.com").tap("sign_in")
                .pick("spn_country", 20).type("et_mobile", "9876543210").tap("btn_submit").tap("imgv_play");
        assertEquals("Word Garden", text(app, "ct_ads_one_name"));
        assertEquals("Block Tower", text(app, "ct_ads_two_name"));
        assertTrue(app.tap("card_ads").screen().contains("intent: android.intent.action.VIEW market://details?id=com.pelvenor.wordgarden"));
        // This country opens the blue diamond screen, where other countries get the green one in
        // the buy test below.
        assertEquals("BlueDiamondSpinActivity", app.tap("card_buy_spin_dimond").activity().getClass().getSimpleName());
    }

    @Test
    public void luckyWheelSpinAddsTheSliceStarsTakesASpinAndCoolsDown() {
        App app = onPlay().tap("card_spin").waitSeconds(4).waitSeconds(11); // the interstitial, then the cool-down
        target = 5; // "10"
        app.tap("ll_play").waitSeconds(5);
        assertEquals("You won 10 Stars", text(app, "tv_cong"));
        assertEquals("200", text(app, "tv_coins")); // 100 + the 100 of the register reply, not "100100"
        app.tap("btn_close");
        // 100 + 10 = 110 stars, and one spin taken from 10 leaves 9.
        assertEquals("110", text(app, "tv_total_coin_balance"));
        assertEquals("9", text(app, "tv_total_remaining"));
        assertTrue(text(app, "tv_play").startsWith("00:"));
        // During the cool-down ll_play refuses taps; 10 more seconds bring the Play label back.
        assertTrue(app.tap("ll_play").screen().contains("note: ll_play takes no taps"));
        assertEquals("Play", text(app.waitSeconds(10), "tv_play"));
        assertEquals("110", balanceAfter(app));
    }

    @Test
    public void luckyWheelOutOfSpinsCountsDownOnlyWhileShown() throws InterruptedException {
        App app = onPlay().tap("card_spin").waitSeconds(4).waitSeconds(11);
        target = 1; // "2"
        // Ten spins use up all 10; each waits 5 s to stop, then 11 s of cool-down before the next.
        for (int i = 0; i < 10; i++) app.tap("ll_play").waitSeconds(5).tap("btn_close").waitSeconds(11);
        Activity wheel = app.back().tap("card_spin").waitSeconds(4).activity(); // no spins left: the wait for new ones counts down
        String shown = text(app, "tv_count");
        // The wait for new spins starts at about three hours.
        assertTrue(shown, shown.startsWith("02:59:"));
        // Opening the hub covers the wheel; the stored wheel activity lets its counter still be
        // read.
        app.tap("tv_more_spin");
        Thread.sleep(1500); // the countdown reads the clock
        // Real time has passed while the harness advances 2 s, so a countdown that was still
        // running would have changed the text.
        app.waitSeconds(2);
        assertEquals(shown, ((TextView) wheel.findViewById(R.id.tv_count)).getText().toString()); // stopped with the screen
        Thread.sleep(1500);
        // Back on the wheel the countdown resumes, and after more real time the text must differ
        // from the saved one.
        assertFalse(shown.equals(text(app.back().waitSeconds(2), "tv_count"))); // and going on again back on it
    }

    @Test
    public void dailyFreeSpinVideoAddsSpinsAndPlayShowsAgain() {
        App app = onPlay().tap("card_spin").waitSeconds(4).tap("iv_plus").waitSeconds(6); // Watch! unlocks after 5 s
        app.tap("btn_ok");
        assertEquals("You won 5 free spin chance", text(app, "tv_morespin"));
        app.tap("btn_close");
        // 10 + 5 = 15; the plus button is gone once used, and Play is offered again.
        assertEquals("15", text(app, "tv_total_remaining"));
        assertFalse(app.screen().contains("iv_plus"));
        assertTrue(app.screen(), app.screen().contains("ll_play [tap]"));
    }

    @Test
    public void numberWheelWinsOnlyWhenItStopsOnThePickedNumber() {
        // 11 seconds pass before play is open, as on the lucky wheel.
        App app = onPlay().tap("card_spin_choose").waitSeconds(11);
        target = 4; // "15"
        app.pick("ll_play", 2).waitSeconds(5); // picks 15
        assertEquals("You won 15 Stars", text(app, "tv_cong"));
        assertEquals("115", text(app, "tv_coins")); // 15 + 100, not "15100"
        // Picking index 0 chooses 5 while target still stops the wheel on 15, so this spin loses.
        app.tap("btn_close").waitSeconds(11).pick("ll_play", 0).waitSeconds(5); // picks 5, stops on 15 again
        assertEquals("Better Luck  Next Time!", text(app, "tv_cong").replace('\n', ' '));
        app.tap("btn_close");
        assertEquals("115", text(app, "tv_total_coin_balance"));
        // Only the win pays, 100 + 15 = 115, and two spins from 10 leave 8.
        assertEquals("8", text(app, "tv_total_remaining"));
    }

    @Test
    public void dailyJackpotPaysOnceAndItsCardGoes() {
        // btn_ok confirms the opening dialog, and 16 seconds pass before the play label reads
        // Watch & Play.
        App app = onPlay().tap("card_spin_jackpot").tap("btn_ok").waitSeconds(16);
        assertEquals("Watch & Play", text(app, "tv_play"));
        target = 1; // "100"
        app.tap("ll_play").waitSeconds(5);
        assertEquals("You won 100 Stars", text(app, "tv_cong"));
        assertEquals("200", text(app, "tv_coins")); // 100 + 100, not "100100"
        app.tap("btn_close");
        assertEquals("SpinTheWheelPlayActivity", app.activity().getClass().getSimpleName());
        // Once paid, the jackpot card is removed from Play.
        assertFalse(app.screen().contains("card_spin_jackpot"));
        assertEquals("200", text(app.back().tap("imgv_account"), "tv_balance"));
    }

    @Test
    public void scratchRevealAddsThePrizeAndLocksTheCardWithACountdown() {
        target = 3; // 20 stars
        App app = onPlay().tap("card_scratch").scratch("scratchTextView");
        assertEquals("You won 20 Stars", text(app, "tv_cong"));
        app.tap("btn_close").back().tap("card_scratch");
        // Reopening shows the lock image instead of the scratch view.
        assertFalse(app.screen().contains("scratchTextView"));
        assertTrue(app.screen().contains("iv_lock [image]"));
        assertTrue(text(app, "tv_count"), text(app, "tv_count").matches("00:59:\\d\\d")); // the hour's cool-down
        // 100 + the 20-star prize = 120.
        assertEquals("120", balanceAfter(app));
    }

    @Test
    public void checkInClaimsTodaysDayOnceAndTheTileStaysClaimed() {
        App app = onPlay().tap("card_check_in");
        // Today's day 1 tile is blue and the later day 2 tile green; ct_coin9 shows the ninth
        // day's reward.
        assertEquals(R.drawable.spinthewheel_ic_dc_blue, image(app, "imgv_bg1"));
        assertEquals(R.drawable.spinthewheel_ic_dc_green, image(app, "imgv_bg2"));
        assertEquals("100", text(app, "ct_coin9"));
        app.tap("ll_1").waitSeconds(4); // the interstitial
        assertEquals("Day 1 checked in: you won 10 stars", text(app, "tv_cong"));
        app.tap("btn_close");
        // A claimed tile turns yellow and its small badge shows the claimed mark.
        assertEquals(R.drawable.spinthewheel_ic_dc_yellow, image(app, "imgv_bg1"));
        assertEquals(R.drawable.spinthewheel_ic_dc_true, image(app, "imgv_sm_bg1"));
        assertTrue(app.tap("ll_1").screen().contains("note: ll_1 takes no taps"));
        app.back().tap("card_check_in"); // the server's days: day 1 claimed, day 2 not before tomorrow
        assertEquals(R.drawable.spinthewheel_ic_dc_yellow, image(app, "imgv_bg1"));
        assertTrue(app.tap("ll_2").screen().contains("note: ll_2 takes no taps"));
        // Only day 1's 10 stars were added: 100 + 10 = 110.
        assertEquals("110", balanceAfter(app));
    }

    @Test
    public void checkInHouseAdOpensTheConfigsFirstLink() {
        App app = onPlay(); // the stand-in sends no house ads: the stored config turns them on
        // The stored user record is parsed as JSON so its ad settings can be edited in place.
        JsonObject stored = JsonParser.parseString(AppUtils.getPref(app.activity(), AppKeys.USER_DATA)).getAsJsonObject();
        JsonObject adSettings = stored.getAsJsonObject("config_data").getAsJsonObject("ad_settings");
        adSettings.addProperty("house_ads_enabled", "1");
        adSettings.addProperty("house_ads_other_countries", "1");
        // banner_urls is filled with app_settings.ads_one_images, so the first link opened is a
        // known package.
        adSettings.add("banner_urls", stored.getAsJsonObject("config_data").getAsJsonObject("app_settings").get("ads_one_images"));
        AppUtils.putString(app.activity(), AppKeys.USER_DATA, stored.toString());
        // The check-in screen is opened only after the write, so it reads the edited record.
        app.tap("card_check_in").tap("iv_ads");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.VIEW market://details?id=com.pelvenor.wordgarden"));
    }

    @Test
    public void buySpinAndDiamondSpinSellSpinsAtTheirRatesWithinTheDailyLimit() {
        App app = onPlay().tap("card_buy_spin").pick("spn_spin_count", 1).tap("btn_buy"); // 2 spins at 30
        assertEquals("You bought 2 spins", text(app, "message"));
        app.back();
        // Two spins cost 60, so 100 - 60 leaves 40 stars, and 10 + 2 = 12 spins.
        assertEquals("Your stars: 40", text(app, "tv_balance"));
        assertEquals("Spins left: 12", text(app, "tv_spins"));
        app.pick("spn_spin_count", 9).tap("btn_buy"); // 10 more: past the 10 a day
        // The daily limit is 10 and 2 were bought, so 8 remain and the request for 10 is refused.
        assertEquals("You can buy 10 spins a day; 8 left today", text(app, "message"));
        app.back().back().tap("card_buy_spin_dimond").tap("btn_buy"); // 1 spin at the green rate, 25
        assertEquals("GreenDiamondSpinActivity", app.activity().getClass().getSimpleName());
        app.back();
        // One diamond spin at 25: 40 - 25 = 15.
        assertEquals("Your stars: 15", text(app, "tv_balance"));
        assertEquals("15", balanceAfter(app));
    }
}
