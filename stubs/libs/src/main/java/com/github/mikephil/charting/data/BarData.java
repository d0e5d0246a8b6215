/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge screens' bar and
 * ring charts): only the members they call, and a plain drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.data;

/** The data of a BarChart: its series, the bar width (in x units) and the grouping of the series. */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;
    private boolean grouped;
    private float groupFromX, groupSpace, barSpace;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the i-th bar of every series side by side: group i starts at fromX + i * group width,
     * where a group is each series' bar plus barSpace, followed by groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        grouped = true;
        groupFromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
    }

    public float getGroupWidth() {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /** The left edge of the bar of series setIndex at position entryIndex. */
    public float getBarLeft(int setIndex, int entryIndex, float entryX) {
        if (!grouped) {
            return entryX - barWidth / 2;
        }
        return groupFromX + entryIndex * getGroupWidth() + groupSpace / 2 + setIndex * (barWidth + barSpace) + barSpace / 2;
    }
}
