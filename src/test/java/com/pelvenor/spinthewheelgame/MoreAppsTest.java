/*
 * Follows the more-apps card from Play. The list of three apps is checked, then the second entry
 * is tapped. That tap must start a VIEW intent for that app's store page and leave ExitActivity on
 * top until its button closes it.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More apps: the list the Dashboard loads, opened from Play's card; an app opens its store page; Exit leaves. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Test
    public void playsMoreAppsCardListsTheAppsOpensTheirStorePageAndExits() {
        App app = Player.signedUp("Ann Lee", "ann@example.com").tap("imgv_play").tap("card_more_app");
        assertTrue(app.screen(), app.screen().contains("lv_apps [list: 3 items]\ntext1: Word Garden\ntext1: Block Tower\ntext1: Color Dash\n"));
        // The index after # is zero-based, so #1 is the second row.
        app.tap("lv_apps#1");
        assertTrue(app.screen(), app.screen().contains("intent: android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.pelvenor.blocktower"));
        assertEquals("ExitActivity", app.activity().getClass().getSimpleName());
        app.tap("btn_exit");
        // Only checks that ExitActivity no longer heads the dump.
        assertTrue(app.screen(), !app.screen().startsWith("== ExitActivity"));
    }
}
