/*
 * Clips the children of a relative layout to a rounded rectangle: onSizeChanged rebuilds one path
 * from the new bounds and the corner radius, and dispatchDraw applies that clip only while the
 * children draw.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telnemex.app.myunitel.R;

public class RelativeLayoutRoundCorner extends RelativeLayout {
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    /**
     * Fixed after construction; it enters the path only in onSizeChanged.
     */
    private float cornerRadius;

    public RelativeLayoutRoundCorner(Context context) {
        super(context);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_5); //Default 5dp bo goc
    }

    public RelativeLayoutRoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_5); //Default 5dp bo goc
    }

    public RelativeLayoutRoundCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_5); //Default 5dp bo goc
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save and restore pair keeps the clip from reaching anything drawn on this canvas
        // after the children; if clipPath throws, the exception is swallowed and the children draw
        // unclipped.
        final int checkPoint = canvas.save();
        try {
            canvas.clipPath(clipPath);
        } catch (Exception e) {

        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(checkPoint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first so the path holds only the current bounds instead of gaining another
        // rectangle on each resize.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
