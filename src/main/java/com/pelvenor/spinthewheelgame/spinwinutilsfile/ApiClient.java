/*
 * Builds a request URL by appending the URL-encoded call name to the server_url string resource.
 * Every public static method here funnels into getUrl, so they all give identical results for the
 * same input.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.content.Context;

import com.pelvenor.spinthewheelgame.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns a call's name into its request URL: the server base URL of the app's setting
 * (R.string.server_url) followed by the name, URL-encoded as one path segment. The name is sent as
 * it stands; nothing is decoded. The six static names are one operation.
 */
public class ApiClient {
    Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public static String getUrl(String value, Context context) {
        try {
            // URLEncoder uses form encoding, so a space becomes "+" and "/" becomes "%2F". For
            // example, "coin_history" is unchanged and is appended as-is to the base URL.
            return context.getString(R.string.server_url) + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run. It rethrows as an unchecked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String value, Context context) {
        return getUrl(value, context);
    }

    public static String decode(String value, Context context) {
        return getUrl(value, context);
    }

    public static String decodeUrl(String value, Context context) {
        return getUrl(value, context);
    }

    public static String buildUrl(String value, Context context) {
        return getUrl(value, context);
    }

    public static String encrypt(String value, Context context) {
        return getUrl(value, context);
    }
}
