package host;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * State of the game's server stand-in (see GameServer; not the real server) for one run: the users with their
 * stars, spins, cool-downs, check-in days, scratch boxes, requests, help queries, invites and notifications, plus
 * the seeded config the register reply carries.
 */
final class GameState {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // The config values the screens and the server's rules share ("xxx" joins the lists as the screens split them).
    static final String WHEEL_PRIZES = "5xxx10xxx+1xxx15xxx20xxx+1xxx25xxx30xxx40xxx50";
    static final String ALT_WHEEL_PRIZES = "2xxx5xxx+1xxx8xxx10xxx+1xxx12xxx15xxx20xxx25";
    static final String NUMBER_WHEEL = "5xxx10xxx+1xxx15xxx20xxx25xxx+1xxx30xxx40xxx50";
    static final String NUMBER_PICKS = "5xxx10xxx15xxx20xxx25xxx30xxx40xxx50";
    static final String JACKPOT_WHEEL = "100xxx+5xxx200xxx+10xxx300xxx+3xxx500xxx+8xxx1000xxx+20";
    static final String SCRATCH_COINS = "0xxx5xxx10xxx20xxx50";
    static final String BOX_COUNTS = "1xxx2xxx3xxx1xxx4xxx2xxx5xxx1xxx3xxx2";
    static final int[] CHECKIN_COINS = {10, 20, 30, 40, 50, 60, 70, 80, 100};
    static final int START_STARS = 100, DAILY_SPINS = 10, SPIN_RESET_HOURS = 3, FREE_SPIN_CHANCE = 5;
    static final int SCRATCH_EXPIRY_HOURS = 1, HOURLY_SCRATCH_MIN = 60, VIDEO_WAIT_MIN = 10, BOX_WAIT_MIN = 30;
    static final int HELP_COST = 50, REFER_BONUS = 50, REQUIRED_COINS = 500, BUY_LIMIT = 10;
    static final int BUY_RATE_IN = 20, BUY_RATE_OUT = 30, BLUE_RATE = 25, GREEN_RATE = 25;
    // Coin in (Blue Diamond) and coin out (Green Diamond) options: {gst, amount, bonus, coin}.
    static final int[][] COIN_IN = {{0, 5, 0, 500}, {0, 10, 0, 1000}, {0, 25, 5, 2500}, {0, 50, 10, 5000}};
    static final int[][] COIN_OUT = {{0, 1, 0, 500}, {0, 2, 0, 1000}, {0, 5, 1, 2500}, {0, 10, 2, 5000}};

    static final class User {
        String id, name, email, mobile, mobileCode, country, socialId, referCode, token, taskId, created;
        int stars = START_STARS, spins = DAILY_SPINS, checkins;
        String spinsOutAt, dailyChanceDay, earnVideoDay, jackpotDay, checkinDay, buyDay;
        String videoSpinAt, hourlyScratchAt, scratchAt, boxWaitUntil;
        int boughtToday, boxSerial;
        String boxId;                                     // the current set of scratch boxes, null when none
        final List<Map<String, Object>> boxes = new ArrayList<>();
        final List<Map<String, Object>> requests = new ArrayList<>(), helps = new ArrayList<>();
        final List<Map<String, Object>> invites = new ArrayList<>(), notifications = new ArrayList<>();
        final List<String> suggestions = new ArrayList<>();
        int blueCoins, greenCoins;                        // coins asked for in coin in / coin out requests
    }

    static String imageBase = "";                         // the server's URL, for the custom ad cards' images

    final List<User> users = new ArrayList<>();
    final Random random = new Random();
    int serial;

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** Minutes left until stamp + minutes, 0 when that has passed or stamp is null. */
    static int minutesLeft(String stamp, long minutes) {
        if (stamp == null) return 0;
        long secs = java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(stamp, STAMP).plusMinutes(minutes)).getSeconds();
        return secs <= 0 ? 0 : (int) ((secs + 59) / 60);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Largest number in "xxx"-joined lists ("+N" entries count as N). */
    static int maxOf(String... lists) {
        int max = 0;
        for (String list : lists) for (String v : list.split("xxx")) max = Math.max(max, toInt(v.replace("+", ""), 0));
        return max;
    }

    User byId(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User byEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    User byReferCode(String code) {
        for (User u : users) if (u.referCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    User newUser(String name, String email) {
        User u = new User();
        serial++;
        u.id = "" + (1000 + serial);
        u.name = name;
        u.email = email;
        String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase() + "XXXX";
        u.referCode = letters.substring(0, 4) + (100 + serial);
        u.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        u.taskId = newTask();
        u.created = now();
        users.add(u);
        return u;
    }

    String newTask() {
        return "T" + (100000 + random.nextInt(900000));
    }

    void notify(User u, String title, String message) {
        u.notifications.add(0, obj("title", title, "msg", message, "date", today()));
    }

    /** Spins come back SPIN_RESET_HOURS after they ran out. */
    void refresh(User u) {
        if (u.spins <= 0 && u.spinsOutAt != null && minutesLeft(u.spinsOutAt, SPIN_RESET_HOURS * 60L) == 0) {
            u.spins = DAILY_SPINS;
            u.spinsOutAt = null;
        }
        if (u.boxId == null && u.boxWaitUntil != null && minutesLeft(u.boxWaitUntil, 0) == 0) u.boxWaitUntil = null;
    }

    void useSpin(User u) {
        u.spins--;
        if (u.spins <= 0) u.spinsOutAt = now();
    }

    static boolean isIndia(User u) {
        return "IN".equalsIgnoreCase(u.country);
    }

    /** The register reply's "data" section: the app's AppConfig. */
    Map<String, Object> data(User u) {
        return obj("full_fb_flag", "1", "full_ap_flag", "1", "banner_flag", "1", "banner_type", "1", "ad_setting", "1",
                "coin_balance", "" + u.stars, "value", u.country,
                "coin_in_json", options(COIN_IN), "coin_out_json", options(COIN_OUT),
                "buy_spin_coin_functionality", "1", "buy_spin_per_day_limit", "" + BUY_LIMIT,
                "buy_spin_spin_coin_rate", "" + BUY_RATE_IN, "buy_spin_spin_coin_rate_out", "" + BUY_RATE_OUT,
                "spin_buy_on_diamond", "1", "blue_diamon_to_spin", "" + BLUE_RATE, "green_diamon_to_spin", "" + GREEN_RATE,
                "min_bal_in_leaderboard", "" + REQUIRED_COINS, "min_bal_out_leaderboard", "" + REQUIRED_COINS,
                "referral_amount_first", "" + REFER_BONUS, "que_link_one", "market://details?id=com.pelvenor.wordgarden",
                "que_link_two", "market://details?id=com.pelvenor.blocktower");
    }

    static String options(int[][] rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] r : rows) list.add(obj("gst", r[0], "amount", r[1], "bonus", r[2], "coin", r[3]));
        return new com.google.gson.Gson().toJson(list);
    }

    /** The register reply's "config_data": the sections AppConfig2 reads. */
    Map<String, Object> configData(User u) {
        Map<String, Object> user = obj("user_id", u.id, "bbb_value", u.token, "param_name", "user_ref", "param_value", u.referCode,
                "status", "1", "name", u.name, "profile_image", "", "refer_code", u.referCode,
                "required_coins", "" + REQUIRED_COINS, "country_code", u.country, "coin_balance", "" + u.stars,
                "total_spin", "" + u.spins);
        Map<String, Object> settings = obj("user_id", u.id, "show_help", "1",
                "banner_ad_id", "banner-main", "interstitial_ad_id", "interstitial-main", "fb_banner_ad_id", "fb-banner-main",
                "fb_interstitial_ad_id", "fb-interstitial-main", "native_ad_id", "native-main", "rewarded_ad_id", "rewarded-main",
                "max_spins", "" + DAILY_SPINS, "spins_used", "" + Math.max(0, DAILY_SPINS - u.spins),
                "reward_text", "Spin and win up to " + maxOf(WHEEL_PRIZES) + " stars",
                "share_message", "Spin the wheel and win stars every day!",
                "spin_win_text", "Spin the wheel, scratch cards and check in daily to win stars.",
                "refer_friend_text", "Invite a friend: you get " + REFER_BONUS + " stars when they join with your code.",
                "token", u.token, "extra_coin", "0", "ad_image_urls", "", "is_custom_ad", "0", "is_custom_ad_for_all", "0",
                "free_spin_chance", "" + FREE_SPIN_CHANCE, "finish_dialog_timer", "5", "interstitial_interval", "3",
                "wheel_prizes", WHEEL_PRIZES, "alt_wheel_prizes", ALT_WHEEL_PRIZES, "play_delay", "10",
                "spin_reset_hours", "" + SPIN_RESET_HOURS, "spin_mode", "0", "banner_type", "0", "backup_spin_config", "0",
                "wheel_type", "1", "wheel_country_list", "0", "countdown_mode", "1", "show_plus_button", "1",
                "video_timer", "5", "spin_values", NUMBER_PICKS, "wheel_values", NUMBER_WHEEL, "ad_type", "2",
                "no_more_spin_enabled", "1", "daily_spin_values", JACKPOT_WHEEL);
        Map<String, Object> adSettings = obj("banner_urls", "", "house_ads_enabled", "0", "house_ads_other_countries", "0");
        Map<String, Object> appSettings = obj("enabled_spins", "1", "ads_one_name", "Word Garden", "ads_two_name", "Block Tower",
                "ads_one_images", imageBase + "ads/word-garden.png", "ads_two_images", imageBase + "ads/block-tower.png",
                "ads_one_status", "1", "ads_two_status", "1", "is_custom_ads", "1", "is_ads_other_country", "0", "game_list", "all", "is_spin_to_scratch", "1",
                "spin_to_scratch_values", BOX_COUNTS);
        Map<String, Object> config = obj("expiry_hours", "" + SCRATCH_EXPIRY_HOURS, "coin_values", SCRATCH_COINS,
                "image_urls", "", "ad_type", "0", "show_banner", "0");
        return obj("user", user, "settings", settings, "ad_settings", adSettings, "app_settings", appSettings,
                "geo_info", obj("country_code", u.country), "config", config, "country", obj("code", u.country));
    }
}
