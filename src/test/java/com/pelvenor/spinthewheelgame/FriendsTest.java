/*
 * Checks the Dashboard's friend features: sharing the referral code, the list of friends who
 * joined with it, the notifications, the invite-and-get screen and the suggestion form. Sharing
 * tests add fake packages and resolvers to the shadow package manager so each share button meets
 * the case it branches on. They read the started intent from the screen dump. The invites test
 * chains two sign-ups through logOutAndSignUp, so a second user registers with the first user's
 * code before the first signs back in.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dashboard's friend screens: invite a friend (share), my invites, invite and get coin, notifications, suggestion. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The store page link every share text is expected to end with, built from this app's package
     * name.
     */
    final String store = "https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName();

    /** A signed-in person logs out, and another one registers (mobile and referral code typed). */
    static App logOutAndSignUp(App app, String name, String email, String referral) {
        // Logs out by confirming the dialog's positive button, then goes through sign-in and the
        // registration form with a fixed mobile number; the referral may be empty.
        return app.tap("imgv_logout").tap("button1").tap("btn_google_sign_in").type("name", name).type("email", email)
                .tap("sign_in").type("et_mobile", "9876543210").type("et_referral", referral).tap("btn_submit");
    }

    @Test
    public void inviteSharesTheReferCodeThroughFacebookTwitterOrTheChooser() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_invites");
        app.tap("iv_fb");
        // No package is installed yet, so the first tap only raises the toast.
        assertTrue(app.screen(), app.screen().contains("toast: Facebook Not Installed."));
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(ctx.getPackageManager()).installPackage(fb);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = fb.packageName;
        share.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        // Installing the package is not enough on its own: a resolver from it for SEND text/plain
        // must exist for the share intent to be taken.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
        app.tap("iv_fb");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.SEND TEXT=Try this awesome spinning wheel game"
                + " for entertainment.\nUse Referral Code: ANNL101\n" + store));
        app.tap("iv_twitter"); // no Twitter app: the web page, with the text encoded
        // In the query string, spaces become +, newlines %0A and the colon %3A.
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.VIEW https://twitter.com/intent/tweet?text="
                + "Luck+By+Spin%0AUse+Referral+Code%3A+ANNL101%0A"));
        assertTrue(app.screen(), app.screen().contains("toast: Twitter app isn't found"));
        app.tap("iv_share");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.CHOOSER INTENT={android.intent.action.SEND"
                + " SUBJECT=Luck By Spin TEXT=Spin the wheel and win stars every day!\n\nMy Referral Code:ANNL101\n\n" + store));
    }

    @Test
    public void myInvitesListsTheFriendWhoRegisteredWithTheCodeAndNotificationsTellOfIt() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_friends");
        assertTrue(app.screen(), app.screen().contains("tv_empty: No friends have joined with your refer code yet."));
        // The second user types the first user's code, which links the two accounts on the server.
        logOutAndSignUp(app.back(), "Bob Stone", "bob@example.com", "ANNL101");
        // The first user signs back in with an empty referral so their own invites list can be
        // opened.
        logOutAndSignUp(app, "Ann Lee", "ann@example.com", "").tap("imgv_friends");
        assertTrue(app.screen(), app.screen().contains("recycler_view [list: 1 items]\niv_profile [image]\ntv_user: Bob Stone\n"));
        app.back().tap("imgv_alert");
        // Two notices are listed, with the invite notice before the welcome notice.
        assertTrue(app.screen(), app.screen().contains("recycler_view [list: 2 items]\ntv_title: Invite joined\n"));
        assertTrue(app.screen(), app.screen().contains("tv_message: Bob Stone joined with your code: +50 stars.\ntv_title: Welcome\n"));
    }

    @Test
    public void inviteAndGetCoinFromMyInvitesShowsTheServerTextsAndSharesTheCode() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_friends").tap("tv_invite");
        assertTrue(app.screen(), app.screen().contains("tv_refer_friend: Invite a friend: you get 50 stars when they join with your code."));
        app.tap("tv_share");
        // This share uses a different subject and text layout from the chooser on the invite
        // screen, so both are checked word for word.
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.CHOOSER INTENT={android.intent.action.SEND"
                + " SUBJECT=GK Wallet TEXT=Spin the wheel and win stars every day!\n referral code:ANNL101\n" + store));
    }

    @Test
    public void suggestionIsSentAndAnEmptyOneRefused() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_suggestion").tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("toast: Please enter your suggestion"));
        app.type("et_suggestion", "More wheels, please").tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("message: Thank you for your suggestion"));
        // After a sent suggestion the field is empty again and shows only its hint.
        assertTrue(app.screen(), app.screen().contains("et_suggestion: (hint)"));
    }
}
