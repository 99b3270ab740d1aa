/*
 * Pulses one view at a time: start stops any running pulse first, and stop restores full opacity.
 */
package com.pelvenor.spinthewheelgame.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes a ShimmerTextView pulse (its alpha fades down and back) until stop().
 */
public class ShimmerHelper {

    private ObjectAnimator animator;
    private View view;

    public void start(ShimmerTextView textView) {
        // Stopping first restores the previous view's alpha, so switching views never leaves one
        // half faded.
        stop();
        view = textView;
        animator = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0.3f);
        // 700 ms per fade, reversed on each repeat, so one full pulse down and back takes 1.4 s.
        animator.setDuration(700);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Cancelling leaves alpha wherever the fade stood; this sets it back to fully opaque.
            view.setAlpha(1f);
            animator = null;
        }
    }
}
