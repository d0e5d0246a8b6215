/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge screens' bar and
 * ring charts): only the members they call, and a plain drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** A chart of bars (BarData), the series side by side once groupBars was called. */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both flags are only stored. onDraw draws no bar shadow and no value text, while the library
     * draws a shadow when it is enabled and draws values inside or above the bars.
     */
    private boolean drawBarShadow, drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Groups the series of the data (see BarData.groupBars) and redraws. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data, this stub does nothing. The library throws here, and it also throws when
        // fewer than two data sets are grouped, which this stub allows.
        if (data != null) {
            data.groupBars(fromX, groupSpace, barSpace);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getValues().get(i);
                float left = data.getBarLeft(s, i, e.getX());
                minX = Math.min(minX, left);
                maxX = Math.max(maxX, left + data.getBarWidth());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        YAxis axisLeft = getAxisLeft();
        XAxis xAxis = getXAxis();
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0f;
        maxY = Math.max(maxY, minY + 1f);

        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        float pad = 8 * density;
        float left = getPaddingLeft() + pad + (axisLeft.isEnabled() ? paint.measureText(axisLeft.getFormattedLabel(maxY)) + pad : 0);
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad - (xAxis.isEnabled() ? paint.getTextSize() + pad : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float scaleX = (right - left) / (maxX - minX), scaleY = (bottom - top) / (maxY - minY);

        if (axisLeft.isEnabled()) {
            int n = Math.max(2, axisLeft.getLabelCount());
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < n; i++) {
                float value = minY + (maxY - minY) * i / (n - 1);
                float y = bottom - (value - minY) * scaleY;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(axisLeft.getGridLineWidth());
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), left - pad / 2, y + paint.getTextSize() / 3, paint);
            }
        }

        BarDataSet first = data.getDataSetCount() > 0 ? data.getDataSetByIndex(0) : null;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getValues().get(i);
                float x0 = left + (data.getBarLeft(s, i, e.getX()) - minX) * scaleX;
                float x1 = x0 + data.getBarWidth() * scaleX;
                // Values below minY are clamped to the floor, so negative bars get no height. The
                // library draws them downward from zero.
                float y = bottom - (Math.max(e.getY(), minY) - minY) * scaleY;
                canvas.drawRect(x0, y, x1, bottom, paint);
            }
        }

        if (xAxis.isEnabled() && first != null) {
            // One label under each position (group) of the first series, from the formatter.
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < first.getEntryCount(); i++) {
                BarEntry e = first.getValues().get(i);
                float x = left + (data.getBarLeft(0, i, e.getX()) - minX) * scaleX;
                float w = data.getDataSetCount() * data.getBarWidth() * scaleX;
                canvas.drawText(xAxis.getFormattedLabel(e.getX()), x + w / 2, bottom + pad + paint.getTextSize(), paint);
            }
        }
    }
}
