/*
 * Stands in for LoopViewPagerCustomDuration of the LoopViewPager library (com.imbryk.viewPager),
 * which no package registry serves. Written from the app's callers: a ViewPager whose animated page
 * changes can be slowed down by a factor (the banner and intro pagers use 2). The callers wrap from
 * the last page to the first themselves, so it does not loop.
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class LoopViewPagerCustomDuration extends ViewPager {

    private ScaledScroller scroller;

    public LoopViewPagerCustomDuration(Context context) {
        super(context);
        installScroller();
    }

    public LoopViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** Animated page changes take factor times their usual duration. */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    /** ViewPager keeps its Scroller in a private field; it is swapped for one that scales durations. */
    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    private static class ScaledScroller extends Scroller {
        double factor = 1;

        ScaledScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
