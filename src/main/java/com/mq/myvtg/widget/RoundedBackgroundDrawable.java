package com.mq.myvtg.widget;

import android.graphics.drawable.GradientDrawable;

/** A plain background of one colour with rounded corners (radius in pixels). */
public class RoundedBackgroundDrawable extends GradientDrawable {

    public RoundedBackgroundDrawable(int cornerRadius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(cornerRadius);
        setColor(color);
    }
}
