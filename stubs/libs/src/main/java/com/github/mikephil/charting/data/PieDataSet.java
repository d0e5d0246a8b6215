/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge screens' bar and
 * ring charts): only the members they call, and a plain drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices of a ring, each in its own colour (the colours repeat when there are fewer). */
public class PieDataSet extends DataSet<PieEntry> {

    private final List<Integer> colors = new ArrayList<>();
    private boolean highlightEnabled = true;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of slice index. */
    public int getColor(int index) {
        return colors.isEmpty() ? getColor() : colors.get(index % colors.size());
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
