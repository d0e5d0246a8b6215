/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published only on JitPack). Written from the app's callers (the charge-history usage
 * graph): only the members they call, and a plain line drawing instead of the library's renderers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** A chart with x and y axes; draws its grid, labels and each data set as a line. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These gesture flags, like pinchZoom and doubleTapToZoom, are only stored. This stub handles
     * no touch, so dragging and zooming never happen, unlike in the library.
     */
    protected boolean highlightPerDrag = true, dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true;
    protected boolean pinchZoom, doubleTapToZoom = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is never drawn here. The library draws it by default unless it is disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (axisLeft.getAxisMinimum() != null) {
            minY = axisLeft.getAxisMinimum();
        }
        maxX = Math.max(maxX, minX + 1f);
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
            // Labels are spread evenly from minY to maxY whatever the force flag says. The library
            // picks rounded label steps.
            int n = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < n; i++) {
                float value = minY + (maxY - minY) * i / (n - 1);
                float y = bottom - (value - minY) * scaleY;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(axisLeft.getGridLineWidth());
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - pad / 2, y + paint.getTextSize() / 3, paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        // X labels always go under the plot. The library places them by the XAxis position, whose
        // default is TOP.
        if (xAxis.isEnabled()) {
            int n = Math.max(2, xAxis.getLabelCount());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                float value = minX + (maxX - minX) * i / (n - 1);
                float x = left + (value - minX) * scaleX;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    paint.setStrokeWidth(xAxis.getGridLineWidth());
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getFormattedLabel(value), x, bottom + pad + paint.getTextSize(), paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }

        paint.setStrokeWidth(2 * density);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            float lastX = 0, lastY = 0;
            boolean first = true;
            for (Entry e : set.getValues()) {
                float x = left + (e.getX() - minX) * scaleX, y = bottom - (e.getY() - minY) * scaleY;
                paint.setColor(set.getColor());
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (set instanceof LineDataSet) {
                    paint.setColor(((LineDataSet) set).getCircleColor());
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
                lastX = x;
                lastY = y;
                first = false;
            }
        }
    }

    protected boolean drawGridBackground;

    /**
     * This flag is only stored, so no grid background is drawn. The library fills one when it is
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }
}
