/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge screens' bar and
 * ring charts): only the members they call, and a plain drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.data;

/** The data of a PieChart: one data set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }
}
