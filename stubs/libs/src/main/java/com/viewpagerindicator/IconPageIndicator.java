/*
 * Stands in for IconPageIndicator of ViewPagerIndicator (com.viewpagerindicator), which no package
 * registry serves. Written from the app's callers: a row of one icon per page of a ViewPager whose
 * adapter is an IconPagerAdapter; the icon of the current page is selected. It listens to the pager
 * and passes every page change on to the listener set with setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a row of one icon per page of the bound ViewPager in step with it. Unlike the library,
 * which casts the adapter to IconPagerAdapter and fails on any other adapter, this stub gives such
 * pages a blank icon. Selecting a page only marks its icon selected, without scrolling the row to
 * bring that icon into view as the library does.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout iconsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        addView(iconsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the icons from the pager's adapter. */
    public void notifyDataSetChanged() {
        iconsLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            if (adapter instanceof IconPagerAdapter) {
                icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            }
            iconsLayout.addView(icon);
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        for (int i = 0; i < iconsLayout.getChildCount(); i++) {
            iconsLayout.getChildAt(i).setSelected(i == item);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
