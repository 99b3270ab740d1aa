/*
 * Gathers the strings used as SharedPreferences keys, Intent extra names and server request
 * fields, so the code that writes a value and the code that reads it agree on the key. Most
 * constants are aliases assigned from another constant, so each alias compiles to the same string
 * as its base, and changing a base literal moves all of its aliases with it. Because aliases share
 * one string, two aliases put into the same map, Intent or preference file address a single entry,
 * and the later put replaces the earlier one.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

/**
 * Preference keys, Intent extra names and request parameter names. Names that stand for one
 * stored value or one server field hold one string.
 */
public class AppKeys {

    // The stored register reply (AppConfig2 JSON), read back under ten names.
    public static final String USER_DATA = "user_data";
    /**
     * Every alias down to KEY_USER_PROFILE equals "user_data", so AppUtils.getPrefString's key
     * check matches whichever of them a screen passes, and the stored config is parsed as a side
     * effect.
     */
    public static final String userDataKey = USER_DATA;
    public static final String KEY_CONFIG = USER_DATA;
    public static final String configKey = USER_DATA;
    public static final String APP_CONFIG = USER_DATA;
    public static final String appConfig = USER_DATA;
    public static final String SETTINGS = USER_DATA;
    public static final String PREF_USER_DATA = USER_DATA;
    public static final String KEY_USER_INFO = USER_DATA;
    public static final String KEY_USER_PROFILE = USER_DATA;

    /**
     * IS_LOGGED_IN has its own string, so the login flag and the stored reply are separate
     * entries; only clearPreferences removes both at once.
     */
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String loggedInKey = IS_LOGGED_IN;
    // The position extra the detail screens read.
    public static final String extraKey = "index";

    // The user, the task and what a spin or reward call grants.
    public static final String USER_ID = "user_id";
    /**
     * CLIENT_ID, USER_TOKEN and KEY_USER_PARAM all send the "user_id" field, which matches
     * AppUtils.getClientId, getUserToken and getUserParam all returning getUserId.
     */
    public static final String PARAM_USER_ID = USER_ID;
    public static final String CLIENT_ID = USER_ID;
    public static final String USER_TOKEN = USER_ID;
    public static final String KEY_USER_PARAM = USER_ID;
    public static final String TASK_ID = "task_id";
    public static final String PARAM_TASK_ID = TASK_ID;
    public static final String KEY_TASK_ID = TASK_ID;
    // Stars won.
    public static final String POINTS = "points";
    /**
     * All ten point names resolve to "points", so a parameter map that sets POINTS and COIN to
     * different numbers ends up sending only the one set last.
     */
    public static final String WIN_POINTS = POINTS;
    public static final String PARAM_POINTS = POINTS;
    public static final String SPIN_VALUE = POINTS;
    public static final String KEY_POINTS = POINTS;
    public static final String POINT = POINTS;
    public static final String REWARD_POINT = POINTS;
    public static final String COIN = POINTS;
    public static final String REWARD_COIN = POINTS;
    public static final String KEY_COINS = POINTS;
    // Spins won.
    public static final String SPIN_COUNT = "spin_count";
    /**
     * These eight names share "spin_count", so a reward amount and a free-spin count cannot travel
     * as two separate fields under them.
     */
    public static final String VIDEO_REWARD_SPINS = SPIN_COUNT;
    public static final String SPINS_EARNED = SPIN_COUNT;
    public static final String FREE_SPIN_COUNT = SPIN_COUNT;
    public static final String PARAM_SPIN_CHANCE = SPIN_COUNT;
    public static final String REWARD_SPIN = SPIN_COUNT;
    public static final String KEY_REWARD_AMOUNT = SPIN_COUNT;
    public static final String KEY_SPIN_VALUE = SPIN_COUNT;
    public static final String KEY_SPIN_COUNT = SPIN_COUNT;
    /**
     * BONUS, EXTRA_SPINS, IS_SPIN, FREE_SPIN, IS_VIDEO, KEY_PAID and PARAM_OPTION each have their
     * own string, so unlike the groups above they can appear side by side in one request.
     */
    public static final String BONUS = "bonus";
    public static final String REWARD_BONUS = BONUS;
    public static final String KEY_BONUS = BONUS;
    public static final String EXTRA_SPINS = "extra_spins";
    public static final String PARAM_EXTRA = EXTRA_SPINS;
    public static final String IS_SPIN = "is_spin";
    public static final String SPIN_TYPE = IS_SPIN;
    public static final String FREE_SPIN = "free_spin";
    public static final String REWARD_FLAG = FREE_SPIN;
    public static final String IS_VIDEO = "is_video";
    public static final String KEY_VIDEO = IS_VIDEO;
    public static final String KEY_PAID = "paid";
    public static final String PARAM_OPTION = "option";
    // A request parameter and the Intent extra carrying the spin reply's token.
    public static final String TOKEN = "token";
    /**
     * BONUS_INFO equals TOKEN, so an Intent that put both would keep only one extra.
     */
    public static final String BONUS_INFO = TOKEN;

    // Device and session parameters added by ServerRequest.
    public static final String ANDROID_ID = "android_id";
    /**
     * DEVICE_TOKEN also serves as the preference key under which AppUtils.getDeviceToken keeps its
     * generated id, so the stored name and the sent name are one string.
     */
    public static final String DEVICE_INFO = "device_info";
    public static final String DEVICE_DETAILS = "device_details";
    public static final String CLIENT_INFO = "client_info";
    public static final String SESSION_VALUE = "session_value";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String TOKEN_PART = "token_part";

    // Register: Intent extras and request parameters.
    public static final String userName = "name";
    /**
     * referCodeKey and referralKey are different strings, so a value written under one is not
     * found when read under the other.
     */
    public static final String emailKey = "email";
    public static final String socialIdKey = "social_id";
    public static final String referCodeKey = "refer_code";
    public static final String referralKey = "referral_code";
    public static final String mobileKey = "mobile";
    public static final String deviceIdKey = "device_id";
    /**
     * KEY_DEVICE_ID and KEY_SECRET both resolve to "device_id".
     */
    public static final String KEY_DEVICE_ID = deviceIdKey;
    public static final String KEY_SECRET = deviceIdKey;
    public static final String appIdKey = "app_id";
    public static final String spinsKey = "spins";

    // Other preference keys and parameters.
    public static final String SOUND_ENABLED = "sound_enabled";
    /**
     * SOUND is the same entry as SOUND_ENABLED, so a sound setting saved through either name is
     * seen through both.
     */
    public static final String SOUND = SOUND_ENABLED;
    public static final String LAST_SPIN_TIME = "last_spin_time";
    public static final String NO_SPIN_TIME = "no_spin_time";
    public static final String scratchExpiryKey = "scratch_expiry";
    public static final String coinValueKey = "coin_value";
    public static final String QUERY_TEXT = "query_text";
}
