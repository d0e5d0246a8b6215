/*
 * Supplies a LinearLayoutManager whose smoothScrollToPosition uses a faster scroller than the
 * default, keeping the normal layout and direction logic.
 */
package com.mq.myvtg.listener;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * This is the only constructor, and it is the one used when the layout manager is declared in
     * XML; it can't be created from a Context alone.
     */
    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // A new scroller is made for each call, and startSmoothScroll stops any smooth scroll
        // already running.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Five ms per inch of screen; at 480 dpi that is about 0.0104 ms per pixel, so a
                // 1000 px scroll takes about 10 ms.
                return 5f / displayMetrics.densityDpi;
            }

            //This controls the direction in which smoothScroll looks
            //for your view
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses the outer manager's orientation and reverse-layout setting, so a target
                // above or below the viewport scrolls the right way.
                return SpeedyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


}
