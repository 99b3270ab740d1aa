/*
 * AppCompatEditText subclass that adds no behaviour; the two-argument constructor is the one
 * layout inflation calls.
 */
package com.pelvenor.spinthewheelgame.spinwinwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's EditText as its layouts name it.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
