/*
 * Holds one more-apps entry read from JSON. The three final fields are set once from required
 * keys, and getString throws JSONException when any of those keys is missing.
 */
package com.pelvenor.spinthewheelgame.moreapps;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the more-apps list ("ads_data"): its name, icon URL and package name (its store
 * page is https://play.google.com/store/apps/details?id= followed by the package name).
 */
public class AdApp {

    public final String appName, iconUrl, packageName;

    public AdApp(JSONObject json) throws JSONException {
        appName = json.getString("app_name");
        iconUrl = json.getString("icon_url");
        packageName = json.getString("package_name");
    }
}
