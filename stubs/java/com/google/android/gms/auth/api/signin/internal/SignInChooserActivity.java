// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stand-in's account chooser, built in code: a name field, an email field and a "Sign in"
 * button. Each view has a fixed id (below) and the tag and content description "name", "email"
 * and "sign_in". "Sign in" with both fields filled returns RESULT_OK with EXTRA_NAME and
 * EXTRA_EMAIL; an empty field gets an error instead. Back returns RESULT_CANCELED.
 */
public class SignInChooserActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    /** Fixed view ids, far from the ids aapt gives (0x7f......) and from View.generateViewId's. */
    public static final int NAME_FIELD_ID = 0x00510001;
    public static final int EMAIL_FIELD_ID = 0x00510002;
    public static final int SIGN_IN_BUTTON_ID = 0x00510003;

    private EditText nameField;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        nameField = field(NAME_FIELD_ID, EXTRA_NAME, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        root.addView(nameField);
        emailField = field(EMAIL_FIELD_ID, EXTRA_EMAIL, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailField);

        Button signIn = new Button(this);
        signIn.setId(SIGN_IN_BUTTON_ID);
        signIn.setTag("sign_in");
        signIn.setContentDescription("sign_in");
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(signIn);
        setContentView(root);
    }

    private EditText field(int id, String tag, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setTag(tag);
        field.setContentDescription(tag);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        return field;
    }

    private void signIn() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError("Enter your name");
            return;
        }
        // Any non-blank text is taken as the email; nothing checks its form or that such an
        // account exists, as Google's sign-in does.
        if (email.isEmpty()) {
            emailField.setError("Enter your email");
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_NAME, name);
        result.putExtra(EXTRA_EMAIL, email);
        setResult(RESULT_OK, result);
        finish();
    }
}
