/*
 * Stands in for IndicatorSeekBar (com.warkiz.widget), which no package registry serves (it is
 * published only on JitPack). Written from the app's callers (the do-it-yourself package ruler):
 * a horizontal track with tickCount evenly spaced ticks, each labelled with its custom text.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ruler of ticks with a text under each tick. */
public class IndicatorSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount;
    private CharSequence[] tickTexts = new CharSequence[0];

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The number of ticks, the first at the start of the track and the last at its end. */
    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(0, tickCount);
        requestLayout();
        invalidate();
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The texts under the ticks, in tick order; a missing text leaves its tick unlabelled. */
    public void customTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts != null ? tickTexts : new CharSequence[0];
        invalidate();
    }

    public CharSequence[] getTickTexts() {
        return tickTexts;
    }

    private float textSize() {
        return 11 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textSize() * 3 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = textSize();
        paint.setTextSize(textSize);
        float margin = textSize * 1.5f;
        float left = getPaddingLeft() + margin, right = getWidth() - getPaddingRight() - margin;
        float y = getPaddingTop() + textSize / 2;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(left, y, right, y, paint);
        if (tickCount <= 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < tickCount; i++) {
            float x = tickCount == 1 ? (left + right) / 2 : left + (right - left) * i / (tickCount - 1);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(x, y, 3 * density, paint);
            if (i < tickTexts.length && tickTexts[i] != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(tickTexts[i].toString(), x, y + textSize * 2, paint);
            }
        }
    }
}
