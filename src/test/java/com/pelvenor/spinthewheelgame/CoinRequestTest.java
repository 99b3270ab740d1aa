/*
 * Robolectric tests that drive the app through App's chained tap, type, pick and back calls, then
 * check the visible screen text or the current activity class. Each case starts from a player made
 * by Player.signedUp, and the star balance is set on App.server() before signing in again. The
 * waits give each interstitial time to close before the next check. The last case clears a static
 * list and rebuilds a form from its Intent, to check what the form does when its list is empty.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinINDetails;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinINUser;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coin in / coin out: the request button by balance, the option lists, the request forms, the history; the balance. */
@RunWith(RobolectricTestRunner.class)
public class CoinRequestTest {
    /**
     * These are row positions in the spinner, not country codes, so they must follow any change in
     * the list's order.
     */
    static final int OTHER = 0, INDIA = 20; // places in the register screen's country list

    /** From the Dashboard: logout, then this person signs in and registers (an existing one gets her stars back). */
    static App signInAgain(App app, String name, String email, int country) {
        // "button1" is the platform id of an AlertDialog's positive button, so it confirms the
        // logout prompt. The mobile number is ten digits, so it passes isValidMobile.
        return app.tap("imgv_logout").tap("button1").tap("btn_google_sign_in").type("name", name).type("email", email)
                .tap("sign_in").type("et_mobile", "9876543210").pick("spn_country", country).tap("btn_submit");
    }

    /** Ann signed up, given stars on the server and signed in again, so the register reply carries them. */
    static App annWith(int stars, int country) {
        App app = Player.signedUp("Ann Lee", "ann@example.com");
        App.server().setStars("ann@example.com", stars);
        return signInAgain(app, "Ann Lee", "ann@example.com", country);
    }

    @Test
    public void lowBalanceGetsTheNotEnoughStarsScreenWhosePlayButtonOpensPlay() {
        // A fresh account shows 100 stars, and the message asks for 400 more, so the blue board
        // needs 100 + 400 = 500.
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_request").tap("btn_blue_diamond");
        assertTrue(app.screen(), app.screen().contains("txt_message: Your winning stars is 100 and you need more 400 stars to add your name in diamond leader board"));
        app.tap("btn_play");
        assertEquals("SpinTheWheelPlayActivity", app.activity().getClass().getSimpleName());
    }

    @Test
    public void balanceScreenShowsTheStars() {
        // The 700 stars set on the server reach the balance field unchanged through the register
        // reply.
        App app = annWith(700, OTHER).tap("imgv_account");
        assertTrue(app.screen(), app.screen().contains("tv_balance: 700"));
    }

    @Test
    public void coinOutRequestWithAValidEmailIsStoredAndShowsInTheHistory() {
        App app = annWith(500, OTHER).tap("imgv_request").tap("btn_green_diamond");
        assertEquals("ActivitySpinWinCoinOutUser", app.activity().getClass().getSimpleName());
        app.tap("recycler_view#0").waitSeconds(4); // after the interstitial
        // The first green option costs 500 stars for 1 USD, exactly Ann's balance, so the request
        // can go through.
        assertTrue(app.screen(), app.screen().contains("ct_pay_usd: 1\n-: Stars\ntv_paycoins: 500"));
        // The address has no @, so isValidEmail rejects it.
        app.type("et_email", "ann.example.com").tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: Please enter valid email address"));
        // button1 closes the error dialog before the corrected address is typed.
        app.tap("button1").type("et_email", "ann@example.com").tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: Your Green Diamond request of 500 stars is received"));
        app.tap("button1").back().tap("card_history");
        assertTrue(app.screen(), app.screen().contains("tv_status: Green Diamond"));
        // The history row opens its details, which show the request still Pending and the email
        // that was sent.
        app.tap("recycler_view#0").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("tv_status: Pending"));
        assertTrue(app.screen(), app.screen().contains("tv_email: Email: ann@example.com"));
    }

    @Test
    public void coinInRequestAboveTheBalanceIsRefusedAndOneWithinPutsAnnOnTheBlueBoard() {
        // 1200 stars covers the 1000-star option but not the 2500-star one, so one request is
        // refused and the other accepted.
        App app = annWith(1200, INDIA).tap("imgv_request").tap("btn_blue_diamond");
        assertEquals("ActivitySpinWinCoinINUser", app.activity().getClass().getSimpleName());
        app.tap("recycler_view#2").waitSeconds(4); // 2500 stars
        // 2500 stars show as an amount of 25, that is 100 stars per unit.
        assertTrue(app.screen(), app.screen().contains("ct_amount: 25"));
        app.type("et_mobile", "9876543210").tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: You don't have enough star to make this request. Play and collect stars first"));
        app.tap("button1").back().tap("recycler_view#1").waitSeconds(4); // 1000 stars
        // The newly opened form starts with an empty mobile field, so the first submit fails
        // validation.
        app.tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: Please enter valid Mobile Number"));
        app.tap("button1").type("et_mobile", "9876543210").tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: Your Blue Diamond request of 1000 stars is received"));
        // The three backs leave the form, the list and the request screen; the blue ranking then
        // shows Ann first with the 1000 stars she requested.
        app.tap("button1").back().back().back().tap("imgv_ranking").tap("card_blue");
        assertTrue(app.screen(), app.screen().contains("tv_number: 1\ntv_user: Ann Lee\nimgv_type [image]\ntv_balance: 1000"));
    }

    @Test
    public void blueDiamondOutsideIndiaTakesTheOtherForm() {
        // With the OTHER country, the blue option opens the email form
        // FKActivitySpinWinCoinINDetails instead of the mobile one.
        App app = annWith(600, OTHER).tap("imgv_request").tap("btn_blue_diamond").tap("recycler_view#0").waitSeconds(4);
        assertEquals("FKActivitySpinWinCoinINDetails", app.activity().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("ct_lable: Add your email to integrate Blue Diamond leaderboard with your profile"));
    }

    @Test
    public void coinInFormRecreatedAfterTheProcessWasKilledGoesBackToTheList() {
        App app = annWith(1200, INDIA).tap("imgv_request").tap("btn_blue_diamond").tap("recycler_view#1").waitSeconds(4);
        // A new process starts with empty static fields while the Intent survives, so clearing the
        // list reproduces the state the form is recreated into.
        ActivitySpinWinCoinINUser.coinList.clear(); // the new process has not built the list screen's options
        // The form is rebuilt from the same Intent, as the system would do on recreation; with no
        // option to index into, it has to finish itself.
        Activity again = Robolectric.buildActivity(ActivitySpinWinCoinINDetails.class, app.activity().getIntent()).setup().get();
        assertTrue(again.isFinishing());
    }
}
