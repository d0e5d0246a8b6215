/*
 * Text view that loads its typeface through the FontManager singleton, choosing the font file from
 * the Android API level at construction time.
 */
package com.brirodor.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mq.myvtg.util.FontManager;

/**
 * Text view that sets its typeface from FontManager in every constructor, so inflated and
 * code-built views match.
 */
public class TVRobotoRegular extends AppCompatTextView {

    /**
     * Passed to FontManager only when SDK_INT is above ICE_CREAM_SANDWICH_MR1.
     */
    private static final String FONT_NAME = "Roboto-Regular.ttf";

    public TVRobotoRegular(final Context context) {
        super(context);
        this.init();
    }

    @SuppressWarnings("unused")
    public TVRobotoRegular(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @SuppressWarnings("unused")
    public TVRobotoRegular(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Runs after the super constructor, so getContext() is available and the typeface set here
     * wins over one from XML; on API 15 or lower Phetsarath_OT.ttf is loaded instead of FONT_NAME.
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
