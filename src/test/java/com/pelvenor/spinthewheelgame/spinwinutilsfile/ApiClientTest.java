package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelvenor.spinthewheelgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void everyNameGivesTheSettingsUrlWithTheValueAsOneEncodedSegment() {
        Context context = RuntimeEnvironment.getApplication();
        String value = "Ab/cd+ef==";
        String expected = context.getString(R.string.server_url) + "Ab%2Fcd%2Bef%3D%3D";
        assertEquals(expected, ApiClient.getUrl(value, context));
        assertEquals(expected, ApiClient.decrypt(value, context));
        assertEquals(expected, ApiClient.decode(value, context));
        assertEquals(expected, ApiClient.decodeUrl(value, context));
        assertEquals(expected, ApiClient.buildUrl(value, context));
        assertEquals(expected, ApiClient.encrypt(value, context));
    }
}
