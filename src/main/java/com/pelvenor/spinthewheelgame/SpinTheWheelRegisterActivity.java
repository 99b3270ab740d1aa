/*
 * Registers a user who has arrived from Google sign-in. It collects a mobile number, a country
 * and, only when the launching Intent carries no email, an email address, then posts them with
 * identity extras from the Intent as request code 1. The country comes from the SIM's ISO code
 * when there is one; otherwise a spinner is filled from the countries.json asset and its selection
 * sets selectedCountryCode. onClick reads the email field, checks the mobile number and calls
 * submitRegistration, which validates country and email before sending. onResponse parses the
 * reply as AppConfig2; on status 1 it stores the user data and opens the dashboard, and otherwise
 * it signs out of Google and shows the server message.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwindataadapter.SpinPrizeListAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.CountryItem;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;
import com.rilixtech.CountryCodePicker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinTheWheelRegisterActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, AdapterView.OnItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {

    EditText
            mobileEditText,
            referralEditText,
            emailEditText;
    Button
            submitButton;
    ApiClient
            apiClient;
    private GoogleApiClient googleApiClient;
    Spinner
            countrySpinner;
    CountryCodePicker
            countryCodePicker;
    View
            dividerView;
    InterstitialAd
            interstitialAd;

    ArrayList<CountryItem>
            countries = new ArrayList<>();

    /**
     * Starts empty and is set either from the SIM ISO code in onCreate or from the spinner in
     * onItemSelected; it is sent as country_code.
     */
    String
            selectedCountryCode = "";


    String
            simCountryIso="";

    /**
     * Filled from the Intent's email extra in onCreate, or from the email field on each click when
     * that extra is empty.
     */
    String
            email="";

    /**
     * Checks run in a fixed order (country, empty email, email format), so only the first failing
     * rule's message is shown and nothing is sent until all pass.
     */
    private void submitRegistration() {
        // the country check only triggers on this sentinel value
        if (selectedCountryCode.equals("sampleuser")) {
            AppUtils.showMessage(SpinTheWheelRegisterActivity.this, "Error", "Please select your country");
        }else if (email.equals("")){
            AppUtils.showMessage(SpinTheWheelRegisterActivity.this, "Error", "Please enter your email");
        }else if (!AppUtils.isValidEmail(email)){
            AppUtils.showMessage(SpinTheWheelRegisterActivity.this, "Error", "Please enter valid email");
        } else {
            RequestParams p = new RequestParams();
            ServerRequest request = new ServerRequest(SpinTheWheelRegisterActivity.this, SpinTheWheelRegisterActivity.this);
            // The user name, social id and id_token extras are forwarded exactly as the launching
            // Intent supplied them.
            p.put(AppKeys.userName, getIntent().getStringExtra(AppKeys.userName));
            p.put(AppKeys.emailKey, email);
            p.put("country_code", selectedCountryCode);
            p.put(AppKeys.socialIdKey, getIntent().getStringExtra(AppKeys.socialIdKey));
            p.put("user_app_id", getIntent().getStringExtra("id_token"));
            // The referral code extra is added to the request only when it is non-empty.
            if (!getIntent().getStringExtra(AppKeys.referCodeKey).equalsIgnoreCase("")) {
                p.put(AppKeys.referCodeKey, getIntent().getStringExtra(AppKeys.referCodeKey));
            }
            // The calling code comes from the picker, which initViews bound to the mobile field,
            // so it follows the number's country rather than selectedCountryCode.
            p.put("mobile_code", countryCodePicker.getSelectedCountryCode());
            p.put(AppKeys.mobileKey, mobileEditText.getText().toString().trim());
            p.put(AppKeys.referralKey, "" + referralEditText.getText().toString().trim());
            p.put(AppKeys.deviceIdKey, AppUtils.getDeviceId(SpinTheWheelRegisterActivity.this));
            p.put(AppKeys.appIdKey, AppUtils.getStringPref(SpinTheWheelRegisterActivity.this, AppKeys.appIdKey));
            try {
                // Request code 1 is the only code onResponse handles. A failure while building or
                // sending is only printed, so the user sees no message.
                request.execute(true, ApiClient.getUrl(getApiKey(), SpinTheWheelRegisterActivity.this), p, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binding the mobile field to the country code picker must happen after both views are found,
     * so this runs after setContentView in onCreate.
     */
    private void initViews() {
        mobileEditText = findViewById(R.id.et_mobile);
        emailEditText=findViewById(R.id.et_email);
        dividerView=findViewById(R.id.view_line);
        referralEditText = findViewById(R.id.et_referral);
        submitButton = findViewById(R.id.btn_submit);
        countrySpinner=findViewById(R.id.spn_country);
        countryCodePicker=findViewById(R.id.ccp);
        submitButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        countryCodePicker.registerPhoneNumberTextView(mobileEditText);
    }

    /**
     * Uses the googleApiClient built in onCreate, so it can only run after onCreate has finished;
     * the sign-out result is ignored.
     */
    private void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }

    private void loadBanner() {
        AdLoader.loadBannerAd(SpinTheWheelRegisterActivity.this, findViewById(R.id.banner_container));
    }

    /**
     * code is a numeric calling code, for example "44", which is mapped to a region so that
     * numbers without a leading + can be parsed. A non-numeric code throws NumberFormatException
     * from Integer.parseInt.
     */
    private boolean isValidPhoneNumber(String code, String string) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(code));

        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneNumberUtil.parse(string, regionCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }
        if (phoneNumberUtil.isValidNumber(numberProto)) {
            String formattedNumber = phoneNumberUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            return true;
        }
        return false;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes the bytes
     * with the platform default charset.
     */
    public String readAssetFile(String path) {
        String text = "";
        try {
            InputStream is = getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException e) {
            // an unreadable asset yields an empty string
        }

        return text;
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only the registration request (code 1) is handled; other codes are ignored.
        if (requestCode == 1) {
            AppConfig2 reply = new Gson().fromJson(response.toString(), AppConfig2.class);
            if (reply.getStatus() == 1) {
                // The reply's data value is kept in the static AppUtils.appKey for the rest of the
                // process.
                AppUtils.appKey = reply.getData().getValue();
                AppUtils.saveString(SpinTheWheelRegisterActivity.this, "is_daily_spin_jp_show", "1");
                // The raw reply JSON is stored under userDataKey. The scratch screen later parses
                // this same string as AppConfig2, so its shape must stay compatible with that
                // class.
                AppUtils.saveString(SpinTheWheelRegisterActivity.this, AppKeys.userDataKey, response.toString());
                AppUtils.saveBoolean(SpinTheWheelRegisterActivity.this, AppKeys.loggedInKey, true);
                // The spin count comes from an int Intent extra, defaulting to 0, and is stored as
                // a string.
                AppUtils.saveString(SpinTheWheelRegisterActivity.this, AppKeys.spinsKey, "" + getIntent().getIntExtra(AppKeys.spinsKey, 0));
                startActivity(new Intent(SpinTheWheelRegisterActivity.this, SpinTheWheelDashbordActivity.class));
                // Finishing removes the registration screen, so Back from the dashboard does not
                // return here.
                finish();
            } else {
                signOutGoogle();
                AppUtils.showMessage(SpinTheWheelRegisterActivity.this, SpinTheWheelRegisterActivity.this.getResources().getString(R.string.msg_oops), reply.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {

        // When the Intent brought no email, the field is re-read on every click so the latest
        // typed text is validated.
        if (TextUtils.isEmpty(getIntent().getStringExtra(AppKeys.emailKey)) || getIntent().getStringExtra(AppKeys.emailKey).equals("")){
            email=emailEditText.getText().toString().trim();
        }
        if (R.id.btn_submit == v.getId()) {
            // The mobile number must pass AppUtils.isValidMobile before any of
            // submitRegistration's own checks run.
            if (AppUtils.isValidMobile(mobileEditText.getText().toString().trim())) {
                submitRegistration();
            } else
                Toast.makeText(SpinTheWheelRegisterActivity.this, "Please enter valid mobile", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppUtils.isRootedDevice reports true, only the alert is shown: no layout is set and
        // no views or clients are created.
        if (AppUtils.isRootedDevice(SpinTheWheelRegisterActivity.this)){
            AppUtils.showRootAlert(SpinTheWheelRegisterActivity.this,SpinTheWheelRegisterActivity.this.getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            setContentView(R.layout.activity_spin_the_wheel_register);
            apiClient = new ApiClient(SpinTheWheelRegisterActivity.this);
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client's connection to this activity's lifecycle.
            // Connection failures are reported to onConnectionFailed, which does nothing.
            googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            initViews();
            // The email field and its divider are shown only when the Intent has no usable email;
            // otherwise that email is used directly.
            if (TextUtils.isEmpty(getIntent().getStringExtra(AppKeys.emailKey)) || getIntent().getStringExtra(AppKeys.emailKey).equals("")){
                emailEditText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }else {
                emailEditText.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                email=getIntent().getStringExtra(AppKeys.emailKey);
            }
            loadBanner();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The ISO code is upper-cased, so a SIM reporting "in" gives "IN".
            simCountryIso = telephonyManager.getSimCountryIso().toUpperCase();

            // An empty SIM ISO code means no SIM country is available, so the user must pick one
            // from the spinner instead.
            if (simCountryIso.equals("")) {
                countrySpinner.setVisibility(View.VISIBLE);
                try {
                    // Each entry must have name, dial_code and code. A JSONException at any entry
                    // leaves earlier entries in countries but skips setting the adapter, and an
                    // empty or unreadable asset fails at parsing.
                    JSONArray jsonArray = new JSONArray(readAssetFile("countries.json"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CountryItem countryItem = new CountryItem();
                        countryItem.setName(jsonArray.getJSONObject(i).getString("name"));
                        countryItem.setDialCode(jsonArray.getJSONObject(i).getString("dial_code"));
                        countryItem.setCode(jsonArray.getJSONObject(i).getString("code"));
                        countries.add(countryItem);
                    }
                    // The adapter is attached only when at least one country was read.
                    if (countries.size() > 0) {
                        SpinPrizeListAdapter spinPrizeListAdapter = new SpinPrizeListAdapter(SpinTheWheelRegisterActivity.this, countries);
                        countrySpinner.setAdapter(spinPrizeListAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                countrySpinner.setVisibility(View.GONE);
                selectedCountryCode = simCountryIso;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes countries directly, which relies on the adapter being built from
        // that same list in the same order.
        selectedCountryCode = countries.get(position).getCode();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, so the alert can also appear after onCreate has set
        // up the screen.
        if (AppUtils.isRootedDevice(SpinTheWheelRegisterActivity.this)){
            AppUtils.showRootAlert(SpinTheWheelRegisterActivity.this,SpinTheWheelRegisterActivity.this.getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
    /**
     * Supplies the fixed string that ApiClient.getUrl uses when building the registration request
     * URL.
     */
    public String getApiKey(){
        return "rzjEC/+uhNAREBlE+SrJW7NBP04RSjf2tZbQn2cvNTexaFYvZbUs2j8twztuiUejnXCFADANztlxrMProlKrgw==";
    }
}
