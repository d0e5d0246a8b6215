/*
 * Stands in for IconPagerAdapter of ViewPagerIndicator (com.viewpagerindicator), which no package
 * registry serves. Written from the app's callers: a pager adapter that names the indicator icon of
 * each page.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** Drawable resource of the indicator icon of page index (drawn selected for the current page). */
    int getIconResId(int index);

    int getCount();
}
