// Stand-in for com.rilixtech.CountryCodePicker: not the real library. A view showing the chosen country's dialling
// code; a tap opens a list of the countries in the app's assets/countries.json to pick from.
package com.rilixtech;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads assets/countries.json (a JSON array of {"name", "dial_code", "code"}); when it is missing
 * or unreadable the list is empty and no code is chosen. The first choice is the country of the
 * default locale, else the first in the list. It shows "CODE +dial"; a tap opens the list
 * ("Name (+dial)"), and a pick moves the focus to the phone field registered with it.
 */
public class CountryCodePicker extends AppCompatTextView {
    private final List<String[]> countries = new ArrayList<>();
    private int selected = -1;
    private TextView phoneNumberView;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readCountries(context);
        String localeCountry = Locale.getDefault().getCountry();
        for (int i = 0; i < countries.size() && selected < 0; i++) {
            if (countries.get(i)[2].equalsIgnoreCase(localeCountry)) {
                selected = i;
            }
        }
        if (selected < 0 && !countries.isEmpty()) {
            selected = 0;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        showSelected();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openList();
            }
        });
    }

    /** { name, dial code with '+', ISO code } for each entry that has all three. */
    private void readCountries(Context context) {
        // The list comes from the app's own assets, unlike the real picker, which carries its own
        // built-in country list.
        try (InputStream in = context.getAssets().open("countries.json")) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject country = array.optJSONObject(i);
                if (country != null && country.has("name") && country.has("dial_code") && country.has("code")) {
                    countries.add(new String[]{country.getString("name"), country.getString("dial_code"), country.getString("code")});
                }
            }
        } catch (IOException | JSONException e) {
            countries.clear();
        }
    }

    private void showSelected() {
        if (selected < 0) {
            setText("+ (no codes)");
        } else {
            String[] country = countries.get(selected);
            // Only text is shown here; the real picker also shows the country's flag.
            setText(country[2] + " " + withPlus(country[1]) + " \u25BE");
        }
    }

    private static String withPlus(String dialCode) {
        return dialCode.startsWith("+") ? dialCode : "+" + dialCode;
    }

    private void openList() {
        CharSequence[] names = new CharSequence[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i)[0] + " (" + withPlus(countries.get(i)[1]) + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        showSelected();
                        if (phoneNumberView != null) {
                            phoneNumberView.requestFocus();
                        }
                    }
                })
                .show();
    }

    /** The chosen dialling code's digits, without '+' (e.g. "91"); "" when none is chosen. */
    public String getSelectedCountryCode() {
        return selected < 0 ? "" : countries.get(selected)[1].replaceAll("[^0-9]", "");
    }

    /** The phone number field that goes with this picker. */
    public void registerPhoneNumberTextView(TextView phoneNumberView) {
        // Only keeps the view so a pick can focus it; the real picker also formats the number
        // typed there.
        this.phoneNumberView = phoneNumberView;
    }
}
