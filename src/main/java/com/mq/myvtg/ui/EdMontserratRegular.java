/*
 * Editable text field whose regular-weight typeface is set after every superclass constructor;
 * AmountEditText and MoneyEditText extend it and so receive this font before attaching their
 * watchers.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mq.myvtg.util.FontManager;

public class EdMontserratRegular extends AppCompatEditText {

    public EdMontserratRegular(Context context) {
        super(context);
        applyFont();
    }

    public EdMontserratRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EdMontserratRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Picks the fallback font file on API level 15 or below and the regular-weight file otherwise,
     * both fetched through FontManager.getInstance().
     */
    private void applyFont() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Phetsarath_OT.ttf"));
        else
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
    }
}
