package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launcher -> Google sign-in -> Register -> Dashboard, the register checks and the server error screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), SpinTheWheelLoginActivity.class);
    }

    static String screenName(App app) {
        return app.activity().getClass().getSimpleName();
    }

    @Test
    public void newUserRegistersAndLandsOnTheDashboardAndStaysSignedIn() {
        App app = Player.signedUp("Ann Lee", "ann@example.com");
        assertEquals("SpinTheWheelDashbordActivity", screenName(app));
        assertTrue(app.screen(), app.screen().contains("tv_name: Ann Lee"));
        assertTrue(app.screen(), app.screen().contains("tv_referelcode: Refer Code: ANNL101"));

        App again = App.start(launcher()); // the app started again: straight to the Dashboard
        assertEquals("SpinTheWheelDashbordActivity", screenName(again));
        assertTrue(again.screen(), again.screen().contains("tv_name: Ann Lee"));
    }

    @Test
    public void registerRefusesAShortMobileAndAnInvalidEmail() {
        App app = App.start().tap("btn_google_sign_in").type("name", "Bob").type("email", "bob@bad").tap("sign_in")
                .tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("toast: Please enter valid mobile"));
        app.type("et_mobile", "12345").tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("toast: Please enter valid mobile"));
        app.type("et_mobile", "9876543210").tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("message: Please enter valid email"));
        assertEquals("SpinTheWheelRegisterActivity", screenName(app));
    }

    @Test
    public void unreachableServerOpensTheServerErrorScreenAndTryAgainGoesToTheStart() {
        App app = App.start().tap("btn_google_sign_in").type("name", "Cy").type("email", "cy@example.com").tap("sign_in")
                .type("et_mobile", "9876543210");
        App.server().stop();
        try {
            app.tap("btn_submit").waitSeconds(10);
        } finally {
            App.server(); // listening again
        }
        assertEquals("ServerErrorActivity", screenName(app));
        app.tap("btn_try_again");
        assertEquals("SpinTheWheelLoginActivity", screenName(app));
        assertTrue(app.screen(), app.screen().contains("btn_google_sign_in: Sign in with Google"));
    }
}
