/*
 * Button that loads its typeface through the FontManager singleton, passing the view's context and
 * a font file name that depends on the device's Android API level.
 */
package com.brirodor.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mq.myvtg.util.FontManager;

/**
 * Button that sets its typeface from FontManager in every constructor, so it applies whether the
 * button is built in code or inflated from XML.
 */
public class ButtonRobotoMedium extends AppCompatButton {

    /**
     * Font file used on API levels above ICE_CREAM_SANDWICH_MR1.
     */
    private static final String FONT_NAME = "Roboto-Medium.ttf";

    public ButtonRobotoMedium(final Context context) {
        super(context);
        this.init();
    }

    @SuppressWarnings("unused")
    public ButtonRobotoMedium(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @SuppressWarnings("unused")
    public ButtonRobotoMedium(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Called last in each constructor, after super has applied any XML attributes, so the typeface
     * set here replaces one set there; API 15 or lower gets Phetsarath_OT.ttf and newer levels get
     * FONT_NAME.
     */
    private void init() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.setTypeface(FontManager.getInstance().getTypeface(getContext(),
                    "Phetsarath_OT.ttf"));
        } else {
            this.setTypeface(FontManager.getInstance().getTypeface(getContext(),
                    FONT_NAME));
        }
    }
}
