/*
 * Drives the Dashboard of a signed-up player through the App handle. Its tap, back and start calls
 * return the handle, so steps chain, and screen() gives a text dump that serves as the assertion
 * message. Each test signs up first. It then either taps a Dashboard control or rewrites the
 * stored user record and starts the Dashboard again. It checks the simple name of the activity on
 * top or the dumped text.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dashboard: its buttons, the help setting, rate us and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The application context, used to read and write the stored user record and to reach the
     * shadow package manager.
     */
    final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eachButtonOpensItsScreen() {
        App app = Player.signedUp("Ann Lee", "ann@example.com");
        // Pairs of view id and the simple class name of the activity that id should open;
        // iv_profile and imgv_account both lead to the coin balance screen.
        String[][] buttons = {{"iv_profile", "ActivitySpinWinCoinBalance"}, {"imgv_account", "ActivitySpinWinCoinBalance"},
                {"imgv_play", "SpinTheWheelPlayActivity"}, {"imgv_request", "AddLeaderboardListActivity"},
                {"imgv_help", "ActivityGameHelp"}, {"imgv_alert", "SpinTheWheelNotificationActivity"},
                {"imgv_suggestion", "SuggestionActivity"}, {"imgv_friends", "SpinTheWheelMyInvitesActivity"},
                {"imgv_ranking", "MainLeaderBoardActivity"}, {"imgv_invites", "SpinTheWheelInviteAFriendActivity"}};
        for (String[] b : buttons) {
            app.tap(b[0]);
            // The button id is the failure message, so a wrong pair names itself.
            assertEquals(b[0], b[1], app.activity().getClass().getSimpleName());
            app.back();
            // Checked after every back so the next tap in the loop lands on the Dashboard and not
            // on the screen just left.
            assertEquals(b[0], "SpinTheWheelDashbordActivity", app.activity().getClass().getSimpleName());
        }
    }

    @Test
    public void helpIsHiddenWhenShowHelpIsZero() {
        Player.signedUp("Ann Lee", "ann@example.com");
        String user = AppUtils.getString(ctx, AppKeys.USER_DATA);
        // The record is a JSON string, and only the exact text "show_help":"1" is swapped. If
        // sign-up stored the field in another form, the replace changes nothing and the assertion
        // below fails.
        AppUtils.putString(ctx, AppKeys.USER_DATA, user.replace("\"show_help\":\"1\"", "\"show_help\":\"0\""));
        // A new Dashboard is started after the edit, so the edited record is the one it reads.
        App app = App.start(new Intent(ctx, SpinTheWheelDashbordActivity.class));
        assertEquals(View.GONE, app.activity().findViewById(R.id.imgv_help).getVisibility());
    }

    @Test
    public void rateUsOpensTheMarketElseThePlayStoreWebPage() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_rateus");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.VIEW market://details?id=" + ctx.getPackageName()));

        // With activity checking on, an intent nothing resolves cannot start, so the market link
        // finds no taker and the app must fall back to the web link.
        shadowOf(ctx).checkActivities(true); // no market app: only a browser takes the link
        String web = "http://play.google.com/store/apps/details?id=" + ctx.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Registers a browser for exactly the web URL, so only that VIEW intent resolves.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        app.tap("imgv_rateus");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.VIEW " + web));
    }

    @Test
    public void logoutAsksThenSignsOutBackToTheStart() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_logout");
        assertTrue(app.screen(), app.screen().contains("message: Are you sure to logout?"));
        // button2 is the dialog's negative button; declining keeps the Dashboard on top.
        app.tap("button2"); // No
        assertEquals("SpinTheWheelDashbordActivity", app.activity().getClass().getSimpleName());
        app.tap("imgv_logout").tap("button1"); // Yes
        assertEquals("SpinTheWheelLoginActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("btn_google_sign_in: Sign in with Google"));
        // A fresh launch shows the sign-out was stored, not only shown on screen.
        App again = App.start(StartJobTest.launcher()); // signed out: the launcher asks to sign in again
        assertEquals("SpinTheWheelLoginActivity", again.activity().getClass().getSimpleName());
    }
}
