/*
 * Lets the user drag a view with a finger, and treats a short touch that barely moves the view as
 * a click. On touch down it records the time, the touch point within the view and the view's
 * position. Move events shift the view, and on touch up it decides whether to fire the click
 * listener.
 */
package com.mq.myvtg.util;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class DraggableTouchListener implements View.OnTouchListener {

    PointF downPoint;
    PointF viewOrigin;
    private View.OnClickListener clickListener;
    /**
     * The tap tolerance in pixels on each axis, measured against how far the view itself moved.
     */
    private int touchSlop = 20;
    private Calendar touchTime;
    private PointF viewStart = new PointF();

    public DraggableTouchListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        downPoint = new PointF();
        viewOrigin = new PointF();
    }

    private boolean isWithinTapSlop(float startX, float endX, float startY, float endY) {
        float dx = Math.abs(startX - endX);
        float dy = Math.abs(startY - endY);
        return !(dx > touchSlop || dy > touchSlop);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchTime = Calendar.getInstance();
                downPoint.set(event.getX(), event.getY());
                viewOrigin.set(view.getX(), view.getY());
                viewStart.set(view.getX(), view.getY());

                return true;

            case MotionEvent.ACTION_MOVE:

                // Event coordinates are relative to the view, which has already moved, so the
                // offset from the grab point is added to the running origin. For example, a view
                // grabbed 10 px in at x 100, with the finger now 25 px in, moves to x 115.
                view.setY(viewOrigin.y + event.getY() - downPoint.y);
                view.setX(viewOrigin.x + event.getX() - downPoint.x);
                viewOrigin.set(viewOrigin.x + event.getX() - downPoint.x, viewOrigin.y + event.getY() - downPoint.y);

                return false;

            case MotionEvent.ACTION_UP:

                long diff = Calendar.getInstance().getTimeInMillis() - touchTime.getTimeInMillis();
                // A touch held for more than 200 ms is never a click, even without any movement.
                if (diff > 200) {
                    return false;
                }
                // Compares the view's position at touch down with its current position.
                if(isWithinTapSlop(viewStart.x, view.getX(), viewStart.y, view.getY()))
                    clickListener.onClick(view);
                return true;

            default:
                return false;
        }
    }
}
