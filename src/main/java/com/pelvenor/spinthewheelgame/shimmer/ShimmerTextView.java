/*
 * A plain AppCompatTextView with the two constructors needed for creation in code and for layout
 * inflation; it adds no behaviour of its own.
 */
package com.pelvenor.spinthewheelgame.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "loading" text shown where an ad will appear; ShimmerHelper makes it pulse.
 */
public class ShimmerTextView extends AppCompatTextView {

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
