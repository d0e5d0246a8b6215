/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge screens' bar and
 * ring charts): only the members they call, and a plain drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.data;

/** One slice of a ring: its value. */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
