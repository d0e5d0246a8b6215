/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge-history usage
 * graph): only the members they call, and a plain line drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.data;

/** One point of a data set. */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
