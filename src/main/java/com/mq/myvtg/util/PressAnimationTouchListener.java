package com.mq.myvtg.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class PressAnimationTouchListener implements View.OnTouchListener{

    private View.OnClickListener clickListener;

    public PressAnimationTouchListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Down and up are consumed, so the view receives the whole gesture. The click fires only when
     * the release animation ends, not at touch up. Cancel plays the release animation but fires
     * no click.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();

                ViewAnimations.animatePress(view);
                return true;

            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();

                ObjectAnimator animation = ViewAnimations.animateRelease(view);
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        clickListener.onClick(view);
                    }
                });
                return true;

            case MotionEvent.ACTION_CANCEL:
                ViewAnimations.animateRelease(view);
                return true;

            default:
                return false;
        }
    }
}
