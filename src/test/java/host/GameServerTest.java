package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxWaitResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server stand-in's rules the jobs rest on, through the app's own ServerRequest. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    Activity activity;
    AppConfig2 user;

    @Before
    public void registerAnn() throws Exception {
        GameServer.start(18080).reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestParams p = params(AppKeys.userName, "Ann", AppKeys.emailKey, "ann@example.com", "country_code", "IN");
        JSONObject reply = call(GameServer.REGISTER, p);
        user = new Gson().fromJson(reply.toString(), AppConfig2.class);
        AppUtils.saveString(activity, AppKeys.userDataKey, reply.toString()); // as the register screen keeps it
    }

    static RequestParams params(String... kv) {
        RequestParams p = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** Sends one call the way the screens do and waits for the reply the listener gets. */
    JSONObject call(String value, RequestParams p) throws Exception {
        JSONObject[] got = new JSONObject[1];
        new ServerRequest(activity, (response, code) -> got[0] = response).execute(false, ApiClient.getUrl(value, activity), p, 1);
        for (int i = 0; got[0] == null && i < 1000; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void registerReplyIsTheStoredConfigAndPassesTheRegisterCheck() {
        assertEquals(1, user.getStatus());
        assertEquals("IN", user.getData().getValue());
        assertEquals("100", user.getUser().getCoinBalance());
        assertTrue(user.getSettings().getWheelPrizes().split("xxx").length >= 10);
        assertTrue(user.getUser().getReferCode().startsWith("ANNX"));
    }

    @Test
    public void spinResultAddsStarsAndTakesASpin() throws Exception {
        RequestParams p = params("spinwheeltype", "luckyspin", AppKeys.WIN_POINTS, "20", AppKeys.IS_SPIN, "1", AppKeys.FREE_SPIN, "0");
        SpinResponse spin = new Gson().fromJson(call(GameServer.WHEEL_SPIN, p).toString(), SpinResponse.class);
        assertEquals(1, spin.getStatus());
        assertEquals("120", spin.getData().getTotalCoins());
        assertEquals("9", spin.getData().getRemainingSpins());
    }

    @Test
    public void checkInDayAlreadyClaimedIsRefused() throws Exception {
        assertEquals(1, call(GameServer.DAILY_CHECKIN_CLAIM, params("day", "1", "coin", "10")).getInt("status"));
        assertEquals(0, call(GameServer.DAILY_CHECKIN_CLAIM, params("day", "1", "coin", "10")).getInt("status"));
    }

    @Test
    public void coinOutAboveTheBalanceIsRefused() throws Exception {
        JSONObject reply = call(GameServer.COIN_OUT_REQUEST, params("coin", "500", "amount", "1", "email", "ann@example.com"));
        assertEquals(0, reply.getInt("status"));
        assertEquals(0, call("coin_history", new RequestParams()).getJSONArray("data").length());
    }

    @Test
    public void scratchedCardsTurnUnclickableThenTheBoxesWait() throws Exception {
        BoxWaitResponse boxes = new Gson().fromJson(call(GameServer.SPIN_TO_SCRATCH_BOXES, params("spin_box_count", "1")).toString(), BoxWaitResponse.class);
        assertEquals(Integer.valueOf(1), boxes.getIsBoxWatch());
        RequestParams p = params("user_box_id", boxes.getUserBoxId(), "box_no", "1", "box_coin", boxes.getBoxData().get(0).getBoxCoin());
        assertEquals(1, call(GameServer.SPIN_TO_SCRATCH_WIN, p).getInt("status"));
        assertEquals(0, call(GameServer.SPIN_TO_SCRATCH_WIN, p).getInt("status"));
        JSONObject status = call(GameServer.BOX_STATUS, new RequestParams());
        assertEquals(0, status.getInt("is_box_watch"));
        assertEquals("30", status.getString("min_wait"));
    }
}
