package com.mq.myvtg.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text gets a dark outline (a tight shadow all round), for text drawn over
 * artwork, such as the xbox key cards of ServiceKeyAdapter.
 */
public class OutlineTextView extends AppCompatTextView {

    public OutlineTextView(Context context) {
        super(context);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setShadowLayer(Math.max(1f, getTextSize() / 10f), 0, 0, Color.BLACK);
    }
}
