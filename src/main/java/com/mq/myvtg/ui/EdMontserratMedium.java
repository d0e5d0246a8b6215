/*
 * Editable text field that applies a medium-weight typeface at the end of each constructor,
 * replacing any typeface coming from its attributes.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mq.myvtg.util.FontManager;

public class EdMontserratMedium extends AppCompatEditText {

    public EdMontserratMedium(Context context) {
        super(context);
        applyFont();
    }

    public EdMontserratMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EdMontserratMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * API level 15 or lower falls back to the same font file as the other styled views; either
     * file is requested by name from FontManager's single instance.
     */
    private void applyFont() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Phetsarath_OT.ttf"));
        else
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Montserrat-Medium.ttf"));
    }
}
