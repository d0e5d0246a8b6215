// Stand-in for CardSliderViewPager of the CardSlider library (com.github.islamkhsh:CardSlider), which no
// Maven registry serves. Written from the app's callers: a horizontal slider of cards (a RecyclerView
// that snaps to one card at a time) with setAdapter and a page-selected callback.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardSliderViewPager extends RecyclerView {

    /** Told when another card settles as the current one. */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem = 0;

    public CardSliderViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CardSliderViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE || getLayoutManager() == null) {
                    return;
                }
                android.view.View snapped = snapHelper.findSnapView(getLayoutManager());
                int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
                if (position != NO_POSITION && position != currentItem) {
                    currentItem = position;
                    for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                        callback.onPageSelected(position);
                    }
                }
            }
        });
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.add(callback);
    }
}
