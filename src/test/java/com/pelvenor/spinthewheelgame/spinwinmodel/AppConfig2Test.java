package com.pelvenor.spinthewheelgame.spinwinmodel;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class AppConfig2Test {
    @Test
    public void readsARegisterReplyWithItsSections() {
        String reply = "{\"status\":1,\"msg\":\"Registered\","
                + "\"data\":{\"full_fb_flag\":\"1\",\"coin_balance\":\"250\",\"value\":\"IN\"},"
                + "\"config_data\":{"
                + "\"user\":{\"user_id\":\"u1\",\"refer_code\":\"R42\",\"coin_balance\":\"250\"},"
                + "\"settings\":{\"play_delay\":\"30\",\"share_message\":\"Join me\"},"
                + "\"app_settings\":{\"game_list\":\"LuckySpin=1\"},"
                + "\"geo_info\":{\"country_code\":\"IN\"},"
                + "\"country\":{\"code\":\"IN\"}}}";
        AppConfig2 config = new Gson().fromJson(reply, AppConfig2.class);
        assertEquals(1, config.getStatus());
        assertEquals("Registered", config.getMessage());
        assertEquals("1", config.getData().getFullFbFlag());
        assertEquals("250", config.getData().getBalance());
        assertEquals("IN", config.getData().getValue());
        assertEquals("u1", config.getUser().getUserId());
        assertEquals("R42", config.getUser().getReferralCode());
        assertEquals("250", config.getUserInfo().getDefaultCoins());
        assertEquals("250", config.getUserData().getCoins());
        assertEquals("30", config.getSettings().getPlayDelay());
        assertEquals("30", config.getSettings().getPlayCooldownSeconds());
        assertEquals("Join me", config.getSettings().getShareMessage());
        assertEquals("LuckySpin=1", config.getAppSettings().getGameList());
        assertEquals("IN", config.getLocation().getCountryCode());
        assertEquals("IN", config.getCountry().getCode());
    }
}
