package com.mq.myvtg.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The press feedback of PressAnimationTouchListener: the view shrinks a little while pressed and
 * grows back on release.
 */
public final class ViewAnimations {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 100;

    private ViewAnimations() {
    }

    /** Starts shrinking view; returns the running animator. */
    public static ObjectAnimator animatePress(View view) {
        return scaleTo(view, PRESSED_SCALE);
    }

    /** Starts growing view back to its size; returns the running animator. */
    public static ObjectAnimator animateRelease(View view) {
        return scaleTo(view, 1f);
    }

    private static ObjectAnimator scaleTo(View view, float scale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        animator.setDuration(DURATION_MS);
        animator.start();
        return animator;
    }
}
