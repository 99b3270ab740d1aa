package com.pelvenor.spinthewheelgame;

/**
 * Attribute sets the app's custom views read from their layouts.
 */
public final class AppResources {

    public static final class Styleable {
        /**
         * SpinnerTextView's attributes; index 1 is android:hint.
         */
        public static final int[] SpinnerTextView = {android.R.attr.text, android.R.attr.hint};
    }
}
