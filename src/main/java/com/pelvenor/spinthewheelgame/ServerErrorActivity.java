/*
 * Shows the server-error layout with one button that starts again at the login activity.
 */
package com.pelvenor.spinthewheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by ServerRequest when a call fails: says the server can't be reached and starts again
 * from the login screen.
 */
public class ServerErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_error);
        findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() takes this screen off the back stack, so Back from login does not
                // return to the error; login itself skips straight to the dashboard for a user who
                // is already signed in.
                startActivity(new Intent(ServerErrorActivity.this, SpinTheWheelLoginActivity.class));
                finish();
            }
        });
    }
}
