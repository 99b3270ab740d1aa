/*
 * Signs up three players, sets two of them to 300 and 200 stars on the server, and checks that the
 * star board lists them in falling order with the first player's 100 last.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertTrue;

import host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leaderboards: the top board ranks the users by their stars. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Test
    public void topBoardRanksUsersByStars() {
        App app = Player.signedUp("Ann Lee", "ann@example.com");
        CoinRequestTest.signInAgain(app, "Bob", "bob@example.com", CoinRequestTest.OTHER);
        CoinRequestTest.signInAgain(app, "Cid", "cid@example.com", CoinRequestTest.OTHER);
        App.server().setStars("bob@example.com", 300);
        App.server().setStars("cid@example.com", 200);
        // The dump is checked as one block, so the row order is fixed as well as the values.
        String s = app.tap("imgv_ranking").tap("card_satr").screen();
        assertTrue(s, s.contains("tv_number: 1\ntv_user: Bob\nimgv_type [image]\ntv_balance: 300\n"
                + "tv_number: 2\ntv_user: Cid\nimgv_type [image]\ntv_balance: 200\n"
                + "tv_number: 3\ntv_user: Ann Lee\nimgv_type [image]\ntv_balance: 100\n"));
    }
}
