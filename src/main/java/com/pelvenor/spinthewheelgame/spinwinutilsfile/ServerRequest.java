/*
 * Posts form parameters to a URL and hands the JSON reply to a ResponseListener along with the
 * caller's request code. execute adds the stored user's fields when user data exists, then a fixed
 * set of device, locale, session and token fields. It replaces part of the URL and posts with
 * AsyncHttpClient. On success the reply is rebuilt into a new JSONObject holding only known keys,
 * with payload fields decrypted and parsed. On any failure it opens ServerErrorActivity as a fresh
 * task and finishes the caller, so the context must be an Activity.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.ServerErrorActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;

import cz.msebera.android.httpclient.Header;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerRequest {
    /**
     * Used for preferences, dialogs and starting activities, and cast to Activity when a request
     * fails.
     */
    Context context;
    /**
     * Receives each successful reply that has a non-null body.
     */
    ResponseListener callback;

    public ServerRequest(Context context,ResponseListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * showProgress decides whether a loading dialog is shown. requestCode is passed back unchanged, so
     * one listener can tell its requests apart.
     */
    public void execute(final boolean showProgress, String url, RequestParams params, final int requestCode) {
        // Add the stored user's parameters when a session exists.
        if(!AppUtils.getPreference(context,AppKeys.USER_DATA).equalsIgnoreCase("")){
            AppConfig2 config = new Gson().fromJson(AppUtils.getPreference(context,AppKeys.USER_DATA), AppConfig2.class);
            params.put(AppKeys.USER_ID,config.getUser().getUserId());
            params.put("bbb",config.getUser().getBbbValue());
            // Both the parameter's name and its value come from the stored user data.
            params.put(config.getUser().getParamName(),config.getUser().getParamValue());
        }

        TimeZone tz = TimeZone.getDefault();

        // Swap the encrypted host part of the URL for the real one.
        url=url.replace(ApiClient.decrypt("OnJxKdrukrb/GjTn/kWh6zou7HQYpK4UQYR1YDXOh+Q=", context), ApiClient.decrypt("OU7S9OPC0Q5ZGllDVG5doCb6ab5omSr5LKsEKCJHamM=", context));

        // The "" + prefix sends the text "null" instead of dropping the field when ANDROID_ID is
        // null.
        params.put(AppKeys.ANDROID_ID, "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put(AppKeys.DEVICE_INFO, AppUtils.getDeviceInfo(context));
        params.put(AppKeys.DEVICE_DETAILS, AppUtils.getDeviceDetails(context));
        params.put("gsf", AppUtils.getGsfId(context));
        params.put("time_zone", tz.getID());
        params.put("time_zone_gmt", tz.getDisplayName(false, TimeZone.SHORT));
        params.put("pkg_name", context.getPackageName());
        params.put(AppKeys.CLIENT_INFO, AppUtils.getClientInfo(context));
        params.put(AppKeys.SESSION_VALUE, AppUtils.getPreference(context,AppKeys.SESSION_VALUE));
        params.put(AppKeys.DEVICE_TOKEN, AppUtils.getDeviceToken(context));
        params.put("lbs", AppUtils.getLbs(context));
        params.put("last_lbs", AppUtils.getLastLbs(context));
        // The version is a fixed string here, not read from the installed package.
        params.put("app_version", "24.0");
        // Takes characters 16 to 31 of the device token. For example, a 40-character token gives
        // 16 characters and a 20-character token gives 4. A token shorter than 16 characters makes
        // substring throw before the request is sent.
        params.put(AppKeys.TOKEN_PART, AppUtils.getDeviceToken(context).substring(16, Math.min(AppUtils.getDeviceToken(context).length(),32)));

        // Built for every call, but onStart shows it only when showProgress is true. The later
        // dismiss calls check isShowing first.
        final SweetAlertDialog progressDialog=new SweetAlertDialog(context,SweetAlertDialog.PROGRESS_TYPE);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url.trim(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.getProgressHelper().setBarColor(Color.parseColor("#311148"));
                progressDialog.setTitleText("Loading");
                progressDialog.setCancelable(false);
                try {
                    // Shown only if showProgress is true. If showing fails, the error is ignored and
                    // the request still goes ahead.
                    if (showProgress&&progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Each of the three failure overloads handles one body shape: plain text, a JSON
                // array or a JSON object. All of them end on ServerErrorActivity.
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("error===" + responseString);
                Intent intent = new Intent(context, ServerErrorActivity.class);
                // NEW_TASK combined with CLEAR_TASK clears the current task, so the error screen
                // becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // errorResponse.toString() throws if the array is null.
                System.out.println("error===" + errorResponse.toString());
                Intent intent = new Intent(context, ServerErrorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Intent intent = new Intent(context, ServerErrorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                // The dialog is dismissed here, again at the end of this method, and in onFinish.
                // Each call is guarded by isShowing.
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismissWithAnimation();
                }
                if (jsonObject != null) {
                    // Copy the known fields, decrypting the encrypted payloads.
                    JSONObject object = new JSONObject();
                    try {
                        ApiClient apiClient = new ApiClient(context);
                        // status and msg are read with getInt and getString, which throw when
                        // missing. The catch below then skips every remaining field.
                        object.put("status", jsonObject.getInt("status"));
                        object.put("msg", jsonObject.getString("msg"));
                        if (jsonObject.has("is_gvideo_watch")) {
                            object.put("is_gvideo_watch", jsonObject.getString("is_gvideo_watch"));
                        }
                        if (jsonObject.has("id")) {
                            object.put("id", jsonObject.getString("id"));
                        }
                        if (jsonObject.has("total_coin_unpaid")) {
                            object.put("total_coin_unpaid", jsonObject.getString("total_coin_unpaid"));
                        }
                        if (jsonObject.has("is_unity_video_watch")) {
                            object.put("is_unity_video_watch", jsonObject.getString("is_unity_video_watch"));
                        }
                        if (jsonObject.has("is_box_watch")) {
                            object.put("is_box_watch", jsonObject.getString("is_box_watch"));
                        }
                        if (jsonObject.has("user_box_id")) {
                            object.put("user_box_id", jsonObject.getString("user_box_id"));
                        }
                        if (jsonObject.has("min_wait")) {
                            object.put("min_wait", jsonObject.getString("min_wait"));
                        }
                        if (jsonObject.has("user_box_id")) {
                            object.put("user_box_id", jsonObject.getString("user_box_id"));
                        }
                        if (jsonObject.has("box_data")) {
                            // If decryptData yields an empty string, decryptDataFallback is tried
                            // instead. JSONTokener.nextValue stores the result as an object, array
                            // or primitive, not as text.
                            if (AppUtils.decryptData(jsonObject.getString("box_data"), apiClient).length() == 0) {
                                object.put("box_data", new JSONTokener(AppUtils.decryptDataFallback(jsonObject.getString("box_data"), apiClient)).nextValue());
                            } else {
                                object.put("box_data", new JSONTokener(AppUtils.decryptData(jsonObject.getString("box_data"), apiClient)).nextValue());
                            }
                        }
                        if (jsonObject.has("is_box_watch")) {
                            // Overwrites the string stored under is_box_watch above with an int.
                            // If the value is not numeric, the exception skips every field that
                            // follows.
                            object.put("is_box_watch", jsonObject.getInt("is_box_watch"));
                        }
                        if (jsonObject.has("last_time")) {
                            object.put("last_time", jsonObject.getString("last_time"));
                        }
                        if (jsonObject.has("current_date_time")) {
                            object.put("current_date_time", jsonObject.getString("current_date_time"));
                        }
                        if (jsonObject.has("is_user_exist")) {
                            object.put("is_user_exist", jsonObject.getInt("is_user_exist"));
                        }
                        if (jsonObject.has("is_hourly_scratch_watch")) {
                            object.put("is_hourly_scratch_watch", jsonObject.getInt("is_hourly_scratch_watch"));
                        }

                        if (jsonObject.has("hourly_scratch_min")) {
                            object.put("hourly_scratch_min", jsonObject.getInt("hourly_scratch_min"));
                        }
                        if (jsonObject.has("is_daily_spin_jp_show")) {
                            object.put("is_daily_spin_jp_show", jsonObject.getString("is_daily_spin_jp_show"));
                        }
                        if (jsonObject.has("data")) {
                            if (AppUtils.decryptData(jsonObject.getString("data"), apiClient).length() == 0) {
                                // data uses the same two-step decryption as box_data.
                                object.put("data", new JSONTokener(AppUtils.decryptDataFallback(jsonObject.getString("data"), apiClient)).nextValue());
                            } else {
                                object.put("data", new JSONTokener(AppUtils.decryptData(jsonObject.getString("data"), apiClient)).nextValue());
                            }
                        }
                        if (jsonObject.has("config_data")) {
                            // Unlike box_data and data, config_data has no fallback decryption.
                            object.put("config_data", new JSONTokener(AppUtils.decryptData(jsonObject.getString("config_data"), apiClient)).nextValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called even when copying stopped at an exception, so the listener sees only
                    // the keys copied up to that point.
                    callback.onResponse(object,requestCode);
                } else {
                    // When the body is null, a generic dialog appears and the listener is not
                    // called.
                    AppUtils.showMessageDialog(context, context.getResources().getString(R.string.msg_oops), "Something went wrong!");
                }
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismissWithAnimation();
                }
            }

            public void onFinish() {
                // onFinish runs after success or failure, so the dialog is closed in both cases.
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismissWithAnimation();
                }
            }
        });
    }
}
