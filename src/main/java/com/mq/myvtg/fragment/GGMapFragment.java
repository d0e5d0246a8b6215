/*
 * Adds a transparent full-size overlay to the Google Maps support fragment that reports touches on
 * the map to an OnMapTouchListener. onCreateView puts the overlay on top of the map's own view.
 * The overlay calls the listener set by setTouchListener and then passes each event on as usual.
 */
package com.mq.myvtg.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GGMapFragment extends com.google.android.gms.maps.SupportMapFragment {
    /**
     * May be null; touches are then not reported.
     */
    private OnMapTouchListener touchListener;

    public GGMapFragment setTouchListener(OnMapTouchListener tListener) {
        touchListener = tListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);
        // transparent overlay that reports touches on the map
        FrameLayout frameLayout = new TouchInterceptLayout(getActivity());
        // The overlay is added last, so it sits above the map; being empty and not clickable, it
        // consumes nothing, and gestures still reach the map.
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A single tap fires the listener twice, once on ACTION_DOWN and once on ACTION_UP;
            // moves and cancels do not fire it.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (touchListener != null) {
                        touchListener.onMapTouch();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (touchListener != null) {
                        touchListener.onMapTouch();
                    }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public interface OnMapTouchListener {
        void onMapTouch();
    }
}
