package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void decryptDataGivesTheJsonTextOrEmptyAndTheFallbackTheValueAsItIs() {
        ApiClient client = new ApiClient(context);
        assertEquals("{\"task_id\":\"7\"}", AppUtils.decryptData(base64("{\"task_id\":\"7\"}"), client));
        assertEquals("[{\"box_no\":1}]", AppUtils.decryptData(base64("[{\"box_no\":1}]"), client));
        assertEquals("", AppUtils.decryptData(base64("plain words"), client));
        assertEquals("", AppUtils.decryptData("{\"task_id\":\"7\"}", client));
        assertEquals("{\"task_id\":\"7\"}", AppUtils.decryptDataFallback("{\"task_id\":\"7\"}", client));
    }

    @Test
    public void everyPreferenceHelperNameSharesOneStore() {
        assertEquals("", AppUtils.getPreference(context, "task_id"));
        assertEquals("5", AppUtils.getStringOrDefault(context, "task_id", "5"));
        AppUtils.putString(context, "task_id", "12");
        assertEquals("12", AppUtils.getPref(context, "task_id"));
        assertEquals("12", AppUtils.getPrefString(context, "task_id"));
        AppUtils.saveString(context, "tv_total_coin_balance", "40");
        assertEquals("40", AppUtils.getPrefOrDefault(context, "tv_total_coin_balance", "0"));
        assertEquals("40", AppUtils.getStringPrefOrDefault(context, "tv_total_coin_balance", "0"));
        AppUtils.putInt(context, "iv_get_Spin", 1);
        assertEquals(1, AppUtils.getPrefInt(context, "iv_get_Spin", 0));
        AppUtils.saveBoolean(context, AppKeys.loggedInKey, true);
        assertTrue(AppUtils.getBoolean(context, AppKeys.IS_LOGGED_IN, false));
        AppUtils.clearPreferences(context);
        assertEquals("", AppUtils.getSavedString(context, "task_id"));
    }

    @Test
    public void thisRunIsNeitherRootedNorOnAVpn() {
        assertFalse(AppUtils.isRootedOrVpn(context));
    }
}
