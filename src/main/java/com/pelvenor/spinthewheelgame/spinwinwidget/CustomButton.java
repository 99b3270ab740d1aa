/*
 * AppCompatButton subclass that adds no behaviour; the two-argument constructor is the one layout
 * inflation uses.
 */
package com.pelvenor.spinthewheelgame.spinwinwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's Button as its layouts name it.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
