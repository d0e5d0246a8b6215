/*
 * Text view that sets an italic typeface at the end of each of its three constructors, overriding
 * typefaces from attributes.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mq.myvtg.util.FontManager;

public class TVMontserratItalic extends AppCompatTextView {

    public TVMontserratItalic(Context context) {
        super(context);
        init();
    }

    public TVMontserratItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVMontserratItalic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Requests the italic file from FontManager except on API level 15 or below, where the same
     * fallback file as the other styled views is requested.
     */
    private void init() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Phetsarath_OT.ttf"));
        else
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Montserrat-Italic.ttf"));
    }
}
