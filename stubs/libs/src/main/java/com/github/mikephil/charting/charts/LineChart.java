/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge-history usage
 * graph): only the members they call, and a plain line drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

/** A chart of lines (LineData). */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
