/*
 * AppCompatTextView subclass that adds no behaviour; the two-argument constructor is the one
 * layout inflation calls.
 */
package com.pelvenor.spinthewheelgame.spinwinwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView as its layouts name it.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
