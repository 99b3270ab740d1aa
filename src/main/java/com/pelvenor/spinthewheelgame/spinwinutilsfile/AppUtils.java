/*
 * Static helpers shared by the screens: one SharedPreferences store reached through many alias
 * methods, device and session values for requests, root and VPN checks, dialogs, small formatters,
 * and a decoder for Base64 JSON payloads. Every preference call goes through prefs, which also
 * records the application context. That context is what the context-free getUserId and getDeviceId
 * rely on, so some helper that takes a Context must run first in the process. Reading USER_DATA
 * through getPrefString has a side effect: it parses the stored reply and refreshes the static ad
 * links and countryCode. Each alias only delegates to one base method, so a change in behaviour
 * belongs in the base.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.ApiResponse;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers. Every preference helper, under whatever name a screen calls it, reads and
 * writes the one SharedPreferences file PREFS_NAME, because the same keys cross screens.
 */
public class AppUtils {

    /**
     * Every key lives in this one file; renaming it would leave existing installs reading a new,
     * empty file while their old values stay in the old one.
     */
    static final String PREFS_NAME = "spin_the_wheel_prefs";

    /**
     * Set by the screens: the user's country code, the register reply's value, the coin screens'
     * token and the ad unit ids copied from the settings.
     */
    public static String countryCode, appKey, appToken;
    /**
     * These ad ids start null and nothing in this class assigns them, so they stay null until a
     * screen copies them in.
     */
    public static String bannerAdId, interstitialAdId, fbBannerAdId, fbInterstitialAdId, nativeAdId, rewardedAdId;
    /**
     * Links behind the image ads, set whenever the stored config is read: adsTwoUrl is the
     * config's link two, and adsOneUrl and the others are its link one.
     */
    public static String adsOneUrl, adsTwoUrl, adClickUrl, siteUrl, adUrl, adLink;

    /**
     * The application context of the last helper call, for the helpers that take no Context.
     */
    private static Context appContext;

    /**
     * Keeps the application context rather than the passed Activity, so the static field does not
     * hold a screen. Each call overwrites it with the same application object.
     */
    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- String preferences: "" (or the given default) when the key is missing ----

    public static String getPrefString(Context context, String key, String def) {
        // A missing key yields def, which the three-argument callers may pass as null; the
        // two-argument forms pass "", so their results can be compared with equals directly.
        String value = prefs(context).getString(key, def);
        // Only a non-empty stored reply is parsed, and only under the "user_data" key, which all
        // ten AppKeys aliases share; other keys return their value untouched.
        if (key.equals(AppKeys.USER_DATA) && value != null && !value.equals("")) {
            // Gson throws on text that is not well-formed JSON, so a corrupt stored reply makes
            // every USER_DATA read through here throw.
            AppConfig2 config = new Gson().fromJson(value, AppConfig2.class);
            if (config.getData() != null) {
                // The chained assignment gives all five link fields link one, and adsTwoUrl gets
                // link two. When getData is null, all six keep their earlier values instead of
                // being cleared.
                adsOneUrl = adClickUrl = siteUrl = adUrl = adLink = config.getData().getQueLinkOne();
                adsTwoUrl = config.getData().getQueLinkTwo();
            }
            // countryCode is replaced only when hasConfigData is true, and only then is getUser
            // read; otherwise the previous country stays.
            if (config.hasConfigData()) {
                countryCode = config.getUser().getCountryCode();
            }
        }
        // Returns the raw stored text, not the parsed config, so callers such as getUserId parse
        // it again.
        return value;
    }

    /**
     * All the two-argument readers below route here with a "" default and so share the USER_DATA
     * side effect.
     */
    public static String getPrefString(Context context, String key) {
        return getPrefString(context, key, "");
    }

    public static String getPreference(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getString(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getPref(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getSavedData(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getStringPref(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String readString(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getSavedString(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getString(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getStringPref(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getStringOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getPrefOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getStringPrefOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getPrefStringOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getSavedStringOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getPrefWithDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    public static String getPreferenceOrDefault(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    /**
     * apply updates the in-memory values at once, so a read right after sees the new value, while
     * the disk write happens later in the background.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setStringPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putPrefString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void savePref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putStringPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    // ---- int and boolean preferences ----

    public static int getInt(Context context, String key, int def) {
        // SharedPreferences throws ClassCastException when the key holds another type, so an int
        // key must never also be written through the string or boolean helpers.
        return prefs(context).getInt(key, def);
    }

    public static int getIntPref(Context context, String key, int def) {
        return getInt(context, key, def);
    }

    public static int getPrefInt(Context context, String key, int def) {
        return getInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setIntPref(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putPrefInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putIntPref(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * Empties the whole file, including USER_DATA and DEVICE_TOKEN, so afterwards getUserId
     * returns "" and the next getDeviceToken makes a new id.
     */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }

    // ---- Root and VPN checks ----

    /**
     * True when the device looks rooted (an su binary, or a build signed with test keys) or the
     * active network runs through a VPN.
     */
    public static boolean isRootedOrVpn(Context context) {
        // Short-circuits: the file checks run first, and the network scan runs only when they find
        // nothing.
        return isRooted() || isVpnActive(context);
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Any one of these paths existing counts as rooted, and the first one found ends the scan.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVpnActive(Context context) {
        // A missing ConnectivityManager is treated as no VPN.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Every network the system returns is checked, not just the active one.
        // getNetworkCapabilities can return null for a network that went away in between, which is
        // why caps is null-checked.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The five names below all return isRootedOrVpn unchanged.
     */
    public static boolean isRootOrVpn(Context context) {
        return isRootedOrVpn(context);
    }

    public static boolean isRootedDevice(Context context) {
        return isRootedOrVpn(context);
    }

    public static boolean isRootedOrVpnActive(Context context) {
        return isRootedOrVpn(context);
    }

    public static boolean isRootOrVpnDetected(Context context) {
        return isRootedOrVpn(context);
    }

    public static boolean isDeviceCompromised(Context context) {
        return isRootedOrVpn(context);
    }

    // ---- Dialogs ----

    /**
     * The root/VPN alert: one OK button that closes the screen.
     */
    public static void showAlert(final Activity activity, String msg) {
        // Not cancelable, so neither back nor a tap outside closes it; the only way out is OK,
        // which dismisses the dialog and finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * These two-argument forms all finish the activity. showAlertDialog and showErrorDialog also
     * exist with a title, and those versions only dismiss the dialog.
     */
    public static void showSecurityAlert(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showAlertDialog(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showRootAlert(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showBlockedDialog(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showBlockingAlert(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showRootVpnAlert(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showWarningDialog(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showErrorDialog(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    public static void showDialog(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    /**
     * A titled message with an OK button that closes it.
     */
    /**
     * A list screen's reply: on status 1 the list holds the reply's "data" rows and the empty text
     * shows when there are none; otherwise the server's message shows in a dialog.
     */
    public static <T> void showListReply(Activity activity, JSONObject response, List<T> list, Type rowsType,
                                         RecyclerView.Adapter<?> adapter, View emptyText) {
        // The reply is read twice: once as ApiResponse for status and message, then its data array
        // into rows. rowsType must describe List<T>, for example a TypeToken's type, because T is
        // erased at runtime.
        ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
        if (apiResponse.getStatus() == 1) {
            // The caller's list is cleared and refilled in place, so an adapter holding that same
            // list sees the new rows when notifyDataSetChanged redraws.
            list.clear();
            // On status 1 with no data array, optJSONArray returns null and toString throws. An
            // empty array clears the list and shows emptyText.
            list.addAll(new Gson().<List<T>>fromJson(response.optJSONArray("data").toString(), rowsType));
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // Any status other than 1 shows the server's message under the oops title and leaves
            // the list and adapter as they were.
            showMessageDialog(activity, activity.getResources().getString(R.string.msg_oops), apiResponse.getMessage());
        }
    }

    public static void showMessageDialog(Context context, String title, String msg) {
        // A null listener still dismisses the dialog when OK is tapped, the platform's default.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showAlert(Context context, String title, String msg) {
        showMessageDialog(context, title, msg);
    }

    public static void showTitledAlert(Context context, String title, String msg) {
        showMessageDialog(context, title, msg);
    }

    public static void showMessage(Context context, String title, String msg) {
        showMessageDialog(context, title, msg);
    }

    public static void showAlertDialog(Context context, String title, String msg) {
        showMessageDialog(context, title, msg);
    }

    public static void showErrorDialog(Context context, String title, String msg) {
        showMessageDialog(context, title, msg);
    }

    // ---- Device and session values ----

    public static String getDeviceId(Context context) {
        // Prefixing "" turns a null ANDROID_ID into the text "null" rather than returning null.
        return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceDetails(Context context) {
        // For example, release 13 on API level 33 gives "Android 13 (SDK 33)".
        return "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * The Google Services Framework id in hex, or "" when the device has none.
     */
    public static String getGsfId(Context context) {
        // try-with-resources closes the cursor. The provider row's second column holds the id as
        // decimal text, which is turned into hex, for example "255" becomes "ff".
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"),
                null, null, new String[]{"android_id"}, null)) {
            if (c != null && c.moveToFirst() && c.getColumnCount() >= 2 && c.getString(1) != null) {
                // Text that is not a decimal long throws NumberFormatException; that, a missing
                // provider or a denied query all land in the catch and give "".
                return Long.toHexString(Long.parseLong(c.getString(1)));
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getClientInfo(Context context) {
        try {
            // The result has the form package name, slash, versionName; if the package lookup
            // fails, the name alone is returned.
            return context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /**
     * The last known location as "latitude,longitude", or "" when there is none or no permission.
     */
    public static String getLastLbs(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // PASSIVE_PROVIDER only returns a fix that some other request already obtained and
            // never starts a new one, so a device with no recent fix gives "".
            Location location = lm == null ? null : lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // For example, latitude 12.5 and longitude -3.25 give "12.5,-3.25", with no space.
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getLbs(Context context) {
        return getLastLbs(context);
    }

    /**
     * A random id made once per install and kept in the preferences (36 characters).
     */
    public static String getDeviceToken(Context context) {
        // The "" default is what lets a first run, or a run after clearPreferences, detect that no
        // token exists yet.
        String token = getPrefString(context, AppKeys.DEVICE_TOKEN);
        if (token.equals("")) {
            // A random UUID prints as 32 hex digits in five groups joined by 4 dashes.
            token = UUID.randomUUID().toString();
            putString(context, AppKeys.DEVICE_TOKEN, token);
        }
        return token;
    }

    /**
     * The signed-in user's id from the stored user data, or "" before registration.
     */
    public static String getUserId() {
        // appContext is set only by prefs. If no Context-taking helper has run in this process it
        // is null, and the call inside prefs throws NullPointerException.
        String data = getPrefString(appContext, AppKeys.USER_DATA);
        // A stored reply without a user object makes getUser return null, and this line then
        // throws.
        return data.equals("") ? "" : new Gson().fromJson(data, AppConfig2.class).getUser().getUserId();
    }

    public static String getClientId() {
        return getUserId();
    }

    public static String getUserToken() {
        return getUserId();
    }

    public static String getUserParam() {
        return getUserId();
    }

    public static String getDeviceId() {
        // Needs the same earlier Context-taking call as getUserId, because it reads appContext.
        return getDeviceId(appContext);
    }

    // ---- Dates, sizes, text ----

    /**
     * Now, as "dd-MMM-yyyy HH:mm:ss": the pattern the screens parse it back with.
     */
    public static String getCurrentDateTime() {
        // No locale is given, so the month abbreviation follows the device default, and a reader
        // must parse with that same default locale.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Ten digits; spaces and dashes a number formatter puts in are ignored.
     */
    public static boolean isValidMobile(String mobile) {
        // For example, "98765-43210" and "987 654 3210" both become "9876543210" and pass. A
        // leading "+" is not stripped, so an international form fails.
        return mobile != null && mobile.replaceAll("[\\s-]", "").matches("\\d{10}");
    }

    public static boolean isEmpty(EditText editText) {
        // A field holding only spaces counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * A "yyyy-MM-dd" date as "dd-MMM-yyyy"; any other text as it is.
     */
    public static String formatValue(String value) {
        // The regex decides whether to parse, so other text is never reformatted. Month 03 prints
        // as "Mar", in English because of Locale.US.
        if (value != null && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range month or day that
                // passes the regex rolls over into a later date instead of throwing.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
                return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date);
            } catch (ParseException ignored) {
            }
        }
        return value;
    }

    // ---- Payload encoding ----

    /**
     * The server sends data, config_data and box_data as Base64 of their JSON text. Returns that
     * JSON text, or "" when the value is not Base64 of a JSON object or array.
     */
    public static String decryptData(String value, ApiClient client) {
        try {
            // Text that is not Base64 throws IllegalArgumentException, which the catch turns into
            // "".
            String text = new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
            // nextValue reads only the first JSON value. A bare string or number gives "", empty
            // text throws into the catch, and a complete object or array returns the whole decoded
            // text.
            Object json = new JSONTokener(text).nextValue();
            return json instanceof JSONObject || json instanceof JSONArray ? text : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The value as it came.
     */
    public static String decryptDataFallback(String value, ApiClient client) {
        // Returns value unchanged, including null.
        return value;
    }
}
