/*
 * Collects a typed suggestion, posts it as a suggestion request and shows the server's reply in a
 * dialog. The click handler trims the text and stops with a toast when nothing is left, so blank
 * input never reaches the server. onResponse clears the field only when status is 1.
 */
package com.pelvenor.spinthewheelgame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.ApiResponse;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ApiClient;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ResponseListener;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.ServerRequest;

import org.json.JSONObject;

/**
 * Sends the user's suggestion to the server.
 */
public class SuggestionActivity extends AppCompatActivity implements ResponseListener {
    EditText suggestionInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_suggestion);
        suggestionInput = findViewById(R.id.et_suggestion);
        submitButton = findViewById(R.id.btn_submit);
        AdLoader.loadBannerAd(this, findViewById(R.id.banner_container));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes input of only spaces count as empty.
                String suggestion = suggestionInput.getText().toString().trim();
                if (suggestion.equals("")) {
                    Toast.makeText(SuggestionActivity.this, "Please enter your suggestion", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("suggestion", suggestion);
                try {
                    // Request code 1 matches the only case onResponse handles; each tap sends a
                    // new request.
                    new ServerRequest(SuggestionActivity.this, SuggestionActivity.this).execute(true, ApiClient.getUrl("suggestion", SuggestionActivity.this), params, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            // The whole reply is parsed for status and message: status 1 means success, and any
            // other value shows the message under the oops title.
            ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                // Cleared only on success, so a rejected suggestion stays in the box for another
                // try.
                suggestionInput.setText("");
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_success), apiResponse.getMessage());
            } else {
                AppUtils.showMessageDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpn(this)) {
            AppUtils.showAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
