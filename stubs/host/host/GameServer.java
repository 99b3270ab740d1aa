package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static host.GameState.obj;
import static host.GameState.toInt;

/**
 * Stand-in for the game's server: not the real one. A small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 that keeps its state in memory for one run (GameState) and answers each call the app sends with a
 * reply computed from the call's form parameters and that state, in the shape its caller reads.
 * The app posts to server_url + the URL-encoded opaque value that names the call; this table holds those values
 * exactly as they stand in the app's code and never decodes them. New screens use plain call names. The
 * fields data, config_data and box_data go out as Base64 of their JSON text. Each call served is printed as one
 * line: call name, main parameters, status.
 */
public class GameServer {
    // The app's calls by the opaque value the screens send, copied from their .java files (never decoded).
    // SpinTheWheelRegisterActivity
    static final String REGISTER = "rzjEC/+uhNAREBlE+SrJW7NBP04RSjf2tZbQn2cvNTexaFYvZbUs2j8twztuiUejnXCFADANztlxrMProlKrgw==";
    // SpinTheWheelDashbordActivity
    static final String DASHBOARD_LOGOUT = "rzjEC/+uhNAREBlE+SrJWwbm4PYLE8grx+0mxfnMAiOsFmqhPI1shk0BWkW5p3bZ4dYzHN2Ecsj/HzpSeBTxTw==";
    // SpinTheWheelDailyCheckInActivity
    static final String DAILY_CHECKIN_LIST = "rzjEC/+uhNAREBlE+SrJW7Ruw7szErPtykv4Agn0XVZ0WqRZDW+hEUZZmKQkougCXokk9WWM+r/KjJQr+YqGGQ==";
    // SpinTheWheelDailyCheckInActivity
    static final String DAILY_CHECKIN_CLAIM = "rzjEC/+uhNAREBlE+SrJW4WwcoXkhAGcnc3BCeop88SPPrxTZkNevQsQ+jGeTeEI69RJA+wMWHGfOTf+tJbOjw==";
    // SpinTheWheelScratchWinActivity
    static final String SCRATCH_WIN = "rzjEC/+uhNAREBlE+SrJW92N/9BDtHmsfm2fApWr6pybnabOaInnTt0Nlsc8q3MRSbOBzQURZ8VT7UCwlDP2XQ==";
    // SpinWinLuckyWheel-, SpinWinLuckyWheelNumber-, DailySpinWinWheel-, SpinToScratchWheelActivity
    static final String WHEEL_START = "rzjEC/+uhNAREBlE+SrJW/mWtxDPt/aS6zlU1XUYXwVLsa1Pwan4L1atQlSOoI9F2KWV/uZWm0XhubchzhZQ4g==";
    // SpinWinLuckyWheel-, SpinWinLuckyWheelNumber-, SpinWinUserFreeSpin-, SpinWinFromSpin-, SpinWinSpinWheelWinTenSpin-, SpinWinWinTenSpinOrCoin-, SpinWinWinFifteenSpinOrCoinActivity
    static final String WHEEL_SPIN = "rzjEC/+uhNAREBlE+SrJW6rexZba9JNdM97GdAtfhCfNmwhurf64R8NnoRroJmWRFrIY9L7UqPsmRy/tO/Yb+g==";
    // SpinWinLuckyWheelActivity
    static final String LUCKY_WHEEL_DAILY_CHANCE = "rzjEC/+uhNAREBlE+SrJW+8mGZLmZutQmzYty7cnKk0cVfu0vP7KBbqw2RzpQJlQfU2PFFx7g6xYO9cLMQoX0g==";
    // SpinWinUserFreeSpinActivity
    static final String FREE_SPIN_VIDEO_WAIT = "rzjEC/+uhNAREBlE+SrJW6LE3rkxGMHXLtkc7P0mAnhtCYhghY0SMb/CSSjmWhdH6VGNm7gp2OoAJS6Ylctp0Q==";
    // DailySpinWinWheelActivity
    static final String DAILY_JACKPOT_CLAIM = "rzjEC/+uhNAREBlE+SrJW4WwcoXkhAGcnc3BCeop88TNyLN5yuTRWZxFj0rN+5+f0681JcFe/oSIjDnI5TG+sH1m0m50zFbIsVc+4croNJM=";
    // HourlyScratchChanceActivity
    static final String HOURLY_SCRATCH = "rzjEC/+uhNAREBlE+SrJW4Lb9GbyYD3tG1U8Yz9HSwteohdDDPXTCEMJ0P5q8RTnQ3WLgfrE+UksOMfe5VFsDgaDE5s+7wraBwPuncwAOow=";
    // SpinTheWheelPlayActivity, SpintoScratchListActivity
    static final String BOX_STATUS = "rzjEC/+uhNAREBlE+SrJWwA0/IIDCQzSLYDoa3yfcHOXc0AfEx/uZv5+0BAyXTkY0HaZKWWVqqXUZgTHjTcY1LbJMxxtdmcNXHej4eouBUw=";
    // SpinToScratchWheelActivity
    static final String SPIN_TO_SCRATCH_BOXES = "rzjEC/+uhNAREBlE+SrJW9biRcXimMPhIWef1CaXe5ELS+Qmygd3MPQJvHxk4ngx5Tquu8RfzAfdbJADspur8g==";
    // SpintoScratchWinActivity
    static final String SPIN_TO_SCRATCH_WIN = "rzjEC/+uhNAREBlE+SrJW9biRcXimMPhIWef1CaXe5G6mw9ohQfEk9AyXCpSf1nOgj8HU1hTuHCe6baGh5TD5A==";
    // SpinWinTopLeaderBoardActivity
    static final String TOP_LEADERBOARD = "rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHnLTsn5a3PZsvEeVDgltxlsP3/RY6UrwLuL3w6U8zr23Q==";
    // GreenLeaderboardActivity
    static final String GREEN_LEADERBOARD = "rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHlxs4V5HW/ztOq7s+QO3vxriAIa44k7Z30ojGXnI46QAyq18aAAJLpWUCs2C3Pnk04=";
    // BlueLeaderbordActivity
    static final String BLUE_LEADERBOARD = "rzjEC/+uhNAREBlE+SrJWxoXewp6sIEopHRajWc7UHkDWjzNjgSyV++E15zhun8WNGIxNWsuEWvBb3BFeKYAq3agN034WAEfGUFUkv6rQd8=";
    // ActivitySpinWinCoinINDetails, FKActivitySpinWinCoinINDetails
    static final String COIN_IN_REQUEST = "rzjEC/+uhNAREBlE+SrJW82zJ+rSyM9VaPtbbyEY8tzMgx3JgqRV/Qeq0SeeqsOBkuQ3HgW7K6r9QLbXhreIsqjCemEx175Xz31iNvfZTGo=";
    // ActivitySpinWinCoinOutDetails, FKActivitySpinWinCoinOutDetails
    static final String COIN_OUT_REQUEST = "rzjEC/+uhNAREBlE+SrJW72MAylMZBibdHsz83NRCs7UgnQXbp+XUgAwtrgN8pEjpF14B+f1Zfev3Vws78FxJL8tS+rERJ51lR8u85nxbfE=";
    // ActivityGameHelp
    static final String HELP_QUERY = "rzjEC/+uhNAREBlE+SrJW425cdbT5Putn6GK5BXYzxleBD+PpjP2gA/bbQY/Xo18vDBQ8Qw39HEuOsW5XdaqQw==";
    // ActivityGetHelpHistory
    static final String HELP_HISTORY = "rzjEC/+uhNAREBlE+SrJW6iOSHeuYvZMZSdGKTaE25H0Z/aslwEZeIz4iZj3elzu2dVgXODeF+lBpm1IY1ecmQ==";

    /** One call's rule: its reply, from the sending user (null before registering) and the form parameters. */
    interface Handler {
        Map<String, Object> answer(GameState.User u, Map<String, String> p);
    }

    private static final Map<Integer, GameServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // Parameters ServerRequest adds to every call, left out of the printed line.
    private static final List<String> COMMON = Arrays.asList(AppKeys.USER_ID, "bbb", "user_ref", AppKeys.ANDROID_ID,
            AppKeys.DEVICE_INFO, AppKeys.DEVICE_DETAILS, "gsf", "time_zone", "time_zone_gmt", "pkg_name", AppKeys.CLIENT_INFO,
            AppKeys.SESSION_VALUE, AppKeys.DEVICE_TOKEN, "lbs", "last_lbs", "app_version", AppKeys.TOKEN_PART);

    private final int port;
    private final HttpServer http;
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private GameState state = new GameState();

    private GameServer(int port, HttpServer http) {
        this.port = port;
        GameState.imageBase = "http://127.0.0.1:" + port + "/";
        add("REGISTER", REGISTER, this::register);
        add("DASHBOARD_LOGOUT", DASHBOARD_LOGOUT, (u, p) -> ok("You are logged out"));
        add("DAILY_CHECKIN_LIST", DAILY_CHECKIN_LIST, this::checkinList);
        add("DAILY_CHECKIN_CLAIM", DAILY_CHECKIN_CLAIM, this::checkinClaim);
        add("SCRATCH_WIN", SCRATCH_WIN, this::scratchWin);
        add("WHEEL_START", WHEEL_START, this::wheelStart);
        add("WHEEL_SPIN", WHEEL_SPIN, this::wheelSpin);
        add("LUCKY_WHEEL_DAILY_CHANCE", LUCKY_WHEEL_DAILY_CHANCE, this::dailyChance);
        add("FREE_SPIN_VIDEO_WAIT", FREE_SPIN_VIDEO_WAIT, this::videoWait);
        add("DAILY_JACKPOT_CLAIM", DAILY_JACKPOT_CLAIM, this::jackpotClaim);
        add("HOURLY_SCRATCH", HOURLY_SCRATCH, this::hourlyScratch);
        add("BOX_STATUS", BOX_STATUS, (u, p) -> boxReply(u));
        add("SPIN_TO_SCRATCH_BOXES", SPIN_TO_SCRATCH_BOXES, this::makeBoxes);
        add("SPIN_TO_SCRATCH_WIN", SPIN_TO_SCRATCH_WIN, this::scratchBox);
        add("TOP_LEADERBOARD", TOP_LEADERBOARD, (u, p) -> leaderboard(0));
        add("BLUE_LEADERBOARD", BLUE_LEADERBOARD, (u, p) -> leaderboard(1));
        add("GREEN_LEADERBOARD", GREEN_LEADERBOARD, (u, p) -> leaderboard(2));
        add("COIN_IN_REQUEST", COIN_IN_REQUEST, (u, p) -> coinRequest(u, p, 1));
        add("COIN_OUT_REQUEST", COIN_OUT_REQUEST, (u, p) -> coinRequest(u, p, 2));
        add("HELP_QUERY", HELP_QUERY, this::helpQuery);
        add("HELP_HISTORY", HELP_HISTORY, (u, p) -> list("Your queries", u.helps));
        add("MY_INVITES", "my_invites", (u, p) -> list("Your invites", u.invites));
        add("NOTIFICATIONS", "notifications", (u, p) -> list("Your notifications", u.notifications));
        add("SUGGESTION", "suggestion", this::suggestion);
        add("COIN_HISTORY", "coin_history", (u, p) -> list("Your requests", u.requests));
        add("BUY_SPIN", "buy_spin", this::buySpin);
        this.http = http;
        http.createContext("/", this::serve);
    }

    private void add(String name, String value, Handler handler) {
        names.put(value, name);
        handlers.put(value, handler);
    }

    /**
     * Starts the server on the port, or returns the one already serving there. A server started by another class
     * loader of this JVM (another Robolectric sandbox) hands its listening socket over, with fresh state, to the
     * sandbox that asks, and takes it back the same way.
     */
    public static synchronized GameServer start(int port) {
        GameServer running = RUNNING.get(port);
        Properties shared = System.getProperties();
        synchronized (shared) {
            String key = GameServer.class.getName() + ":" + port;
            if (running != null && shared.get(key + ":owner") == running) return running;
            HttpServer http = (HttpServer) shared.get(key);
            boolean fresh = http == null;
            try {
                if (fresh) http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                else http.removeContext("/");
            } catch (IOException e) {
                throw new IllegalStateException("The game's server stand-in can't listen on port " + port, e);
            }
            running = new GameServer(port, http);
            if (fresh) {
                http.start();
                shared.put(key, http);
            }
            shared.put(key + ":owner", running);
        }
        RUNNING.put(port, running);
        return running;
    }

    /** Forgets all state: users, balances, cool-downs, requests. */
    public synchronized void reset() {
        state = new GameState();
    }

    /** Sets the stars of the user with this email (the app sees them in its next register reply). */
    public synchronized void setStars(String email, int stars) {
        state.byEmail(email).stars = stars;
    }

    /** Makes the user with this email wait the given minutes for new spin-to-scratch cards. */
    public synchronized void setBoxWait(String email, int minutes) {
        state.byEmail(email).boxWaitUntil = java.time.LocalDateTime.now().plusMinutes(minutes).format(GameState.STAMP);
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove(GameServer.class.getName() + ":" + port);
        System.getProperties().remove(GameServer.class.getName() + ":" + port + ":owner");
        synchronized (GameServer.class) {
            RUNNING.remove(port);
        }
    }

    /** Port from args[0], else from server_url in src/main/res/values/base.xml; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/base.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"server_url\">[^<]*:(\\d+)/?<").matcher(xml);
            if (!m.find()) throw new IllegalStateException("No port in server_url of base.xml");
            port = Integer.parseInt(m.group(1));
        }
        start(port);
        System.out.println("Game's server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = form(ex);
        String name;
        Map<String, Object> reply;
        if (path.startsWith("/ads/")) { // the custom ad cards' images: a plain picture of one colour each
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(360, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(path.hashCode() & 0x7f7f7f));
            g.fillRect(0, 0, 360, 120);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
            return;
        }
        if (path.startsWith("/apis/getAdsApps/")) {
            name = "MORE_APPS";
            reply = moreApps(URLDecoder.decode(path.substring("/apis/getAdsApps/".length()), "UTF-8"));
        } else {
            // A path keeps '+' as it is (the client's HTTP stack may send %2B as '+'); URLDecoder would make it a space.
            String value = URLDecoder.decode(path.substring(1).replace("+", "%2B"), "UTF-8");
            name = names.getOrDefault(value, "UNKNOWN " + value);
            synchronized (this) {
                GameState.User u = state.byId(p.getOrDefault(AppKeys.USER_ID, ""));
                Handler h = handlers.get(value);
                if (h == null) reply = fail("Unknown call");
                else if (u == null && !value.equals(REGISTER)) reply = fail("Please sign in again");
                else {
                    try {
                        reply = h.answer(u, p);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = fail("Server error: " + e);
                    }
                }
            }
        }
        StringBuilder line = new StringBuilder(name).append(" user=").append(p.getOrDefault(AppKeys.USER_ID, "-"));
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!COMMON.contains(e.getKey())) line.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        System.out.println(line.append(" -> status ").append(reply.get("status")));
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields of a POST body (and of the query string). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static String get(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    static Map<String, Object> ok(String msg) {
        return obj("status", 1, "msg", msg);
    }

    static Map<String, Object> fail(String msg) {
        return obj("status", 0, "msg", msg);
    }

    static String base64(Object json) {
        return Base64.getEncoder().encodeToString(GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> with(Map<String, Object> reply, Object... kv) {
        reply.putAll(obj(kv));
        return reply;
    }

    private Map<String, Object> list(String msg, List<Map<String, Object>> items) {
        return with(ok(msg), "data", base64(items));
    }

    // Register: find the user by email, or make one (refer code from the name; another user's code records an invite).
    private Map<String, Object> register(GameState.User known, Map<String, String> p) {
        String email = get(p, AppKeys.emailKey), country = get(p, "country_code").toUpperCase();
        if (email.isEmpty()) return fail("Please enter your email");
        if (country.isEmpty()) return fail("Please select your country");
        GameState.User u = state.byEmail(email);
        boolean exists = u != null;
        if (u == null) {
            String code = get(p, AppKeys.referralKey).isEmpty() ? get(p, AppKeys.referCodeKey) : get(p, AppKeys.referralKey);
            GameState.User referrer = code.isEmpty() ? null : state.byReferCode(code);
            if (!code.isEmpty() && referrer == null) return fail("Referral code " + code + " is not known");
            String name = get(p, AppKeys.userName).isEmpty() ? email.substring(0, Math.max(1, email.indexOf('@'))) : get(p, AppKeys.userName);
            u = state.newUser(name, email);
            state.notify(u, "Welcome", "Welcome " + name + ": " + GameState.DAILY_SPINS + " spins and " + u.stars + " stars to start.");
            if (referrer != null) {
                referrer.stars += GameState.REFER_BONUS;
                referrer.invites.add(0, obj("name", name, "amount", GameState.today(), "image_url", "", "status", "1"));
                state.notify(referrer, "Invite joined", name + " joined with your code: +" + GameState.REFER_BONUS + " stars.");
            }
        }
        u.country = country;
        u.mobile = get(p, AppKeys.mobileKey);
        u.mobileCode = get(p, "mobile_code");
        u.socialId = get(p, AppKeys.socialIdKey);
        state.refresh(u);
        return with(ok(exists ? "Welcome back " + u.name : "Welcome " + u.name), "is_user_exist", exists ? 1 : 0,
                "data", base64(state.data(u)), "config_data", base64(state.configData(u)));
    }

    // Daily check-in: 9 days, one a day, in order; after day 9 a new round starts the next day.
    private Map<String, Object> checkinList(GameState.User u, Map<String, String> p) {
        String today = GameState.today();
        if (u.checkins == GameState.CHECKIN_COINS.length && !today.equals(u.checkinDay)) u.checkins = 0;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= GameState.CHECKIN_COINS.length; d++) {
            int mark = d <= u.checkins ? 2 : d == u.checkins + 1 && !today.equals(u.checkinDay) ? 1 : 0;
            days.add(obj("day", d, "coin", "" + GameState.CHECKIN_COINS[d - 1], "checkin", mark));
        }
        return with(ok("Daily check-in"), "data", base64(days));
    }

    private Map<String, Object> checkinClaim(GameState.User u, Map<String, String> p) {
        int day = toInt(get(p, "day"), 0);
        if (day >= 1 && day <= u.checkins) return fail("Day " + day + " is already claimed");
        if (GameState.today().equals(u.checkinDay)) return fail("You have checked in today. Come back tomorrow");
        if (day != u.checkins + 1) return fail("Claim day " + (u.checkins + 1) + " first");
        int coins = GameState.CHECKIN_COINS[day - 1];
        u.stars += coins;
        u.checkins = day;
        u.checkinDay = GameState.today();
        state.notify(u, "Daily check-in", "Day " + day + ": you won " + coins + " stars.");
        return ok("Day " + day + " checked in: you won " + coins + " stars");
    }

    // Scratch & win: one card per SCRATCH_EXPIRY_HOURS; the coin must be one of the config's values.
    private Map<String, Object> scratchWin(GameState.User u, Map<String, String> p) {
        int left = GameState.minutesLeft(u.scratchAt, GameState.SCRATCH_EXPIRY_HOURS * 60L);
        if (left > 0) {
            return with(fail("You have scratched already. Next card in " + left + " minutes"), "last_time", u.scratchAt, "current_date_time", GameState.now());
        }
        int coin = toInt(get(p, AppKeys.coinValueKey), -1);
        if (!Arrays.asList(GameState.SCRATCH_COINS.split("xxx")).contains("" + coin)) return fail("Unknown scratch value");
        u.scratchAt = GameState.now();
        u.stars += coin;
        if (coin > 0) state.notify(u, "Scratch & Win", "You won " + coin + " stars.");
        return with(ok(coin > 0 ? "You won " + coin + " stars" : "Better luck next time"), "last_time", u.scratchAt, "current_date_time", GameState.now());
    }

    private Map<String, Object> spinData(GameState.User u) {
        return obj("task_id", u.taskId, "total_coin_balance", "" + u.stars, "total_remaining", "" + u.spins, "token", u.token,
                "free_spin_status", GameState.today().equals(u.dailyChanceDay) ? "1" : "0");
    }

    private Map<String, Object> spinReply(GameState.User u, String msg) {
        int hourly = GameState.minutesLeft(u.hourlyScratchAt, GameState.HOURLY_SCRATCH_MIN);
        return with(ok(msg), "data", base64(spinData(u)), "is_daily_spin_jp_show", GameState.today().equals(u.jackpotDay) ? "0" : "1",
                "is_unity_video_watch", GameState.today().equals(u.earnVideoDay) ? 0 : 1,
                "is_hourly_scratch_watch", hourly == 0 ? 1 : 0, "hourly_scratch_min", hourly);
    }

    private Map<String, Object> wheelStart(GameState.User u, Map<String, String> p) {
        state.refresh(u);
        u.taskId = state.newTask();
        return spinReply(u, u.spins > 0 ? "You have " + u.spins + " spins" : "No spins left");
    }

    // Spin results (points won, a spin used, a bonus spin) and free-spin grants (freespinchance: kind of grant).
    private Map<String, Object> wheelSpin(GameState.User u, Map<String, String> p) {
        state.refresh(u);
        String kind = get(p, "freespinchance");
        if (!kind.isEmpty()) {
            Object[] grant = GRANTS.get(kind);
            if (grant == null) return fail("Unknown spin chance " + kind);
            int spins = toInt(get(p, (String) grant[0]), -1);
            if (spins < 0 || spins > (Integer) grant[1]) return fail("Not a spin chance of " + kind);
            int wait = GameState.minutesLeft(u.videoSpinAt, GameState.VIDEO_WAIT_MIN);
            if (kind.contains("GetFreeSpin") && wait > 0) return fail("Next video spins in " + wait + " minutes");
            if (kind.equals("EarnFreeSpin") && GameState.today().equals(u.earnVideoDay)) return fail("Today's video spins are taken");
            if (kind.contains("GetFreeSpin")) u.videoSpinAt = GameState.now();
            if (kind.equals("EarnFreeSpin")) u.earnVideoDay = GameState.today();
            u.spins += spins;
            u.taskId = state.newTask();
            if (spins > 0) state.notify(u, "Spin chances", "You got " + spins + " spin chances.");
            return spinReply(u, "You got " + spins + " spin chances");
        }
        boolean lucky = get(p, "spinwheeltype").equals("luckyspin");
        String won = get(p, lucky ? AppKeys.WIN_POINTS : AppKeys.POINTS);
        int points = won.isEmpty() ? 0 : toInt(won, -1);
        boolean bonus = get(p, lucky ? AppKeys.FREE_SPIN : AppKeys.REWARD_FLAG).equals("1");
        if (!get(p, lucky ? AppKeys.IS_SPIN : AppKeys.SPIN_TYPE).equals("1")) return fail("No spin was played");
        if (u.spins <= 0) return fail("No spins left. Get more spins");
        if (points < 0 || points > GameState.maxOf(GameState.WHEEL_PRIZES, GameState.ALT_WHEEL_PRIZES, GameState.NUMBER_WHEEL, "15")) {
            return fail("Not a prize of this wheel");
        }
        state.useSpin(u);
        u.stars += points;
        if (bonus) u.spins++;
        u.taskId = state.newTask();
        if (points > 0) state.notify(u, lucky ? "Lucky wheel" : "Number wheel", "You won " + points + " stars.");
        return spinReply(u, points > 0 ? "You won " + points + " stars" : bonus ? "You won a free spin" : "Better luck next time");
    }

    // Kind of grant -> the parameter the sending screen puts the spins in, and the most it can be.
    private static final Map<String, Object[]> GRANTS = new HashMap<>();

    static {
        GRANTS.put("GetFreeSpin", new Object[]{AppKeys.FREE_SPIN_COUNT, GameState.FREE_SPIN_CHANCE});
        GRANTS.put("3GetFreeSpinError", new Object[]{AppKeys.FREE_SPIN_COUNT, 3});
        GRANTS.put("Free2Spin", new Object[]{AppKeys.FREE_SPIN_COUNT, 2});
        GRANTS.put("EarnFreeSpin", new Object[]{AppKeys.FREE_SPIN_COUNT, GameState.FREE_SPIN_CHANCE});
        GRANTS.put("WinFreeSpin", new Object[]{AppKeys.KEY_SPIN_VALUE, 3});
        GRANTS.put("Win4Spin", new Object[]{AppKeys.REWARD_SPIN, 4});
        GRANTS.put("Win10Spin", new Object[]{AppKeys.SPIN_COUNT, 10});
        GRANTS.put("Win15Spin", new Object[]{AppKeys.KEY_REWARD_AMOUNT, 15});
    }

    private Map<String, Object> dailyChance(GameState.User u, Map<String, String> p) {
        if (GameState.today().equals(u.dailyChanceDay)) return fail("Today's free spins are taken");
        u.dailyChanceDay = GameState.today();
        u.spins += GameState.FREE_SPIN_CHANCE;
        state.notify(u, "Daily free spins", "You got " + GameState.FREE_SPIN_CHANCE + " spin chances.");
        return spinReply(u, "You got " + GameState.FREE_SPIN_CHANCE + " spin chances");
    }

    // Free spin hub: 1 = the video for spins can be watched, 2 = wait min_wait minutes.
    private Map<String, Object> videoWait(GameState.User u, Map<String, String> p) {
        int wait = GameState.minutesLeft(u.videoSpinAt, GameState.VIDEO_WAIT_MIN);
        return with(ok(wait == 0 ? "Watch a video for free spins" : "Wait " + wait + " minutes"), "is_gvideo_watch", wait == 0 ? 1 : 2, "min_wait", wait);
    }

    // Daily jackpot wheel: once a day, stars or spins from its own slices.
    private Map<String, Object> jackpotClaim(GameState.User u, Map<String, String> p) {
        if (GameState.today().equals(u.jackpotDay)) return fail("You have played today's jackpot");
        int spins = toInt(get(p, AppKeys.PARAM_SPIN_CHANCE), 0), points = toInt(get(p, AppKeys.PARAM_POINTS), 0);
        List<String> slices = Arrays.asList(GameState.JACKPOT_WHEEL.split("xxx"));
        if (spins > 0 == points > 0 || !slices.contains(spins > 0 ? "+" + spins : "" + points)) return fail("Not a prize of the jackpot wheel");
        u.jackpotDay = GameState.today();
        u.stars += points;
        u.spins += spins;
        state.notify(u, "Daily jackpot", spins > 0 ? "You got " + spins + " spin chances." : "You won " + points + " stars.");
        return spinReply(u, spins > 0 ? "You got " + spins + " spin chances" : "You won " + points + " stars");
    }

    // Hourly scratch card: 1 to 5 spin chances once an hour.
    private Map<String, Object> hourlyScratch(GameState.User u, Map<String, String> p) {
        int wait = GameState.minutesLeft(u.hourlyScratchAt, GameState.HOURLY_SCRATCH_MIN);
        if (wait > 0) return fail("Next scratch card in " + wait + " minutes");
        int spins = toInt(get(p, "hourly_scratch_spin"), 0);
        if (spins < 1 || spins > 5) return fail("Not a prize of the scratch card");
        u.hourlyScratchAt = GameState.now();
        u.spins += spins;
        state.notify(u, "Hourly scratch card", "You got " + spins + " spin chances.");
        return with(ok("You got " + spins + " spin chances"), "is_hourly_scratch_watch", 0, "hourly_scratch_min", GameState.HOURLY_SCRATCH_MIN);
    }

    // Spin to scratch: 2 = the wheel can be played, 1 = cards to scratch (box_data), 0 = wait min_wait minutes.
    private Map<String, Object> boxReply(GameState.User u) {
        state.refresh(u);
        if (u.boxId != null) return with(ok("Scratch your cards"), "is_box_watch", 1, "min_wait", 0, "user_box_id", u.boxId, "box_data", base64(u.boxes));
        int wait = GameState.minutesLeft(u.boxWaitUntil, 0);
        if (wait > 0) return with(ok("Wait " + wait + " minutes"), "is_box_watch", 0, "min_wait", wait, "user_box_id", "");
        return with(ok("Spin the wheel for scratch cards"), "is_box_watch", 2, "min_wait", 0, "user_box_id", "");
    }

    private Map<String, Object> makeBoxes(GameState.User u, Map<String, String> p) {
        int count = toInt(get(p, "spin_box_count"), 0);
        if (count < 1 || count > GameState.maxOf(GameState.BOX_COUNTS)) return fail("Not a prize of the wheel");
        state.refresh(u);
        if (u.boxId == null && u.boxWaitUntil == null) {
            u.boxId = u.id + "-" + (++u.boxSerial);
            for (int i = 1; i <= count; i++) u.boxes.add(obj("box_coin", "" + (1 + state.random.nextInt(5)), "clickable", 1, "box_no", i));
        }
        return boxReply(u);
    }

    private Map<String, Object> scratchBox(GameState.User u, Map<String, String> p) {
        if (u.boxId == null || !u.boxId.equals(get(p, "user_box_id"))) return fail("These scratch cards are no longer valid");
        for (Map<String, Object> box : u.boxes) {
            if (!("" + box.get("box_no")).equals(get(p, "box_no"))) continue;
            if (!box.get("clickable").equals(1)) return fail("You already scratch this card");
            if (!box.get("box_coin").equals(get(p, "box_coin"))) return fail("Not the prize of this card");
            int spins = toInt((String) box.get("box_coin"), 0);
            box.put("clickable", 2);
            u.spins += spins;
            state.notify(u, "Spin to scratch", "You got " + spins + " spin chances.");
            if (u.boxes.stream().noneMatch(b -> b.get("clickable").equals(1))) {
                u.boxId = null;
                u.boxes.clear();
                u.boxWaitUntil = java.time.LocalDateTime.now().plusMinutes(GameState.BOX_WAIT_MIN).format(GameState.STAMP);
            }
            return ok("You got " + spins + " spin chances");
        }
        return fail("No such card");
    }

    // Leaderboards from the users: 0 = stars (top), 1 = coins asked in coin in requests (blue), 2 = coin out (green).
    private Map<String, Object> leaderboard(int board) {
        List<GameState.User> ranked = new ArrayList<>(state.users);
        ranked.removeIf(u -> board == 1 ? u.blueCoins == 0 : board == 2 && u.greenCoins == 0);
        ranked.sort((a, b) -> Integer.compare(score(b, board), score(a, board)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (GameState.User u : ranked.subList(0, Math.min(50, ranked.size()))) rows.add(obj("user", u.name, "balance", "" + score(u, board)));
        return with(ok(rows.isEmpty() ? "No one on this board yet" : "Leaderboard"), "data", base64(rows));
    }

    private static int score(GameState.User u, int board) {
        return board == 0 ? u.stars : board == 1 ? u.blueCoins : u.greenCoins;
    }

    // Coin in (1, Blue Diamond) / coin out (2, Green Diamond): an option of the config, paid in stars, stored pending.
    private Map<String, Object> coinRequest(GameState.User u, Map<String, String> p, int type) {
        int coin = toInt(get(p, "coin"), -1), amount = toInt(get(p, "amount"), -1);
        int[] option = null;
        for (int[] o : type == 1 ? GameState.COIN_IN : GameState.COIN_OUT) if (o[3] == coin && o[1] == amount) option = o;
        if (option == null) return fail("Please choose one of the offers");
        String contact = get(p, type == 1 ? "mobile" : "email");
        if (contact.isEmpty()) return fail(type == 1 ? "Please enter valid Mobile Number" : "Please enter valid email address");
        if (coin > u.stars) return fail("You don't have enough stars for this request: " + u.stars + " of " + coin);
        u.stars -= coin;
        if (type == 1) u.blueCoins += coin;
        else u.greenCoins += coin;
        String id = "" + (u.requests.size() + 1);
        u.requests.add(0, obj("id", id, "created", GameState.now(), "modified", GameState.now(), "today_date", GameState.today(),
                "user_id", u.id, "payment_type", "" + type, "mobile", type == 1 ? contact : "", "email", type == 2 ? contact : "",
                "state_name", get(p, "state_name"), "city_name", get(p, "city_name"), "amount", "" + amount,
                "service_charges", "" + option[0], "is_status", "0", "remarks", "Pending", "order_code", "R" + u.id + id));
        String kind = type == 1 ? "Blue Diamond" : "Green Diamond";
        state.notify(u, kind + " request", "Your request of " + coin + " stars is received.");
        return ok("Your " + kind + " request of " + coin + " stars is received");
    }

    // Help: a query of 21 to 499 characters costs HELP_COST stars; answers stay pending (status "0").
    private Map<String, Object> helpQuery(GameState.User u, Map<String, String> p) {
        String query = get(p, AppKeys.QUERY_TEXT);
        if (query.length() <= 20 || query.length() >= 500) return fail("Please enter your message between 20 to 500 character long");
        if (u.stars < GameState.HELP_COST) return fail("A query needs " + GameState.HELP_COST + " stars");
        u.stars -= GameState.HELP_COST;
        u.helps.add(0, obj("left_date", GameState.today(), "left_chat", query, "right_date", "", "right_chat", "", "status", "0"));
        return ok("Your query is received. We will answer soon");
    }

    private Map<String, Object> suggestion(GameState.User u, Map<String, String> p) {
        if (get(p, "suggestion").isEmpty()) return fail("Please write your suggestion");
        u.suggestions.add(get(p, "suggestion"));
        return ok("Thank you for your suggestion");
    }

    // Buy spins for stars at the config's rate for rate_type, at most BUY_LIMIT spins a day.
    private Map<String, Object> buySpin(GameState.User u, Map<String, String> p) {
        int spins = toInt(get(p, "spins"), 0);
        String type = get(p, "rate_type");
        int rate = type.equals("buy") ? (GameState.isIndia(u) ? GameState.BUY_RATE_IN : GameState.BUY_RATE_OUT)
                : type.equals("blue") ? GameState.BLUE_RATE : type.equals("green") ? GameState.GREEN_RATE : 0;
        if (rate == 0 || spins < 1) return fail("Choose how many spins to buy");
        if (!GameState.today().equals(u.buyDay)) {
            u.buyDay = GameState.today();
            u.boughtToday = 0;
        }
        if (u.boughtToday + spins > GameState.BUY_LIMIT) {
            return fail("You can buy " + GameState.BUY_LIMIT + " spins a day; " + (GameState.BUY_LIMIT - u.boughtToday) + " left today");
        }
        if (spins * rate > u.stars) return fail("You need " + spins * rate + " stars for " + spins + " spins");
        u.stars -= spins * rate;
        u.spins += spins;
        u.boughtToday += spins;
        state.notify(u, "Spins bought", spins + " spins for " + spins * rate + " stars.");
        return with(ok("You bought " + spins + " spins"), "data", base64(obj("total_remaining", "" + u.spins, "total_coin_balance", "" + u.stars)));
    }

    // More apps: a few apps of this machine's own making (the store page comes from the package), no icons,
    // the asking app left out.
    private static Map<String, Object> moreApps(String pkg) {
        List<Map<String, Object>> apps = new ArrayList<>();
        String[][] made = {{"Word Garden", "com.pelvenor.wordgarden"}, {"Block Tower", "com.pelvenor.blocktower"}, {"Color Dash", "com.pelvenor.colordash"}};
        for (String[] app : made) {
            if (!app[1].equals(pkg)) apps.add(obj("app_name", app[0], "icon_url", "", "package_name", app[1]));
        }
        return obj("status", 1, "msg", "More apps", "ads_data", apps);
    }
}
