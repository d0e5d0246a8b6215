/*
 * Button with a fixed typeface applied in every constructor after the superclass has processed its
 * attributes, so XML typeface settings are overridden.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mq.myvtg.util.FontManager;

public class ButtonMontserratRegular extends AppCompatButton {

    public ButtonMontserratRegular(Context context) {
        super(context);
        init();
    }

    public ButtonMontserratRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonMontserratRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The API level 15 check splits devices between the common fallback font and the
     * regular-weight file, both requested by name through FontManager.getInstance().
     */
    private void init() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Phetsarath_OT.ttf"));
        else
            setTypeface(FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
    }
}
