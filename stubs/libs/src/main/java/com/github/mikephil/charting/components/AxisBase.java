/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge-history usage
 * graph): only the members they call, and a plain line drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its line, grid lines, labels and lower bound. */
public abstract class AxisBase extends ComponentBase {

    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected ValueFormatter valueFormatter;
    protected Float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** count labels; force: exactly count labels, evenly spread. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of value: the formatter's, else the value itself. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The lower bound set with setAxisMinimum, or null for the data's own minimum. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    protected boolean granularityEnabled;
    protected float granularity = 1f;
    protected boolean centerAxisLabels;

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** The smallest step between two labels, once setGranularityEnabled(true). */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }
}
