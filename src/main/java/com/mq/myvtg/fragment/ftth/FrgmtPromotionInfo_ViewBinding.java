/*
 * Sets FrgmtPromotionInfo.value_promotion from the layout when ButterKnife.bind runs, throwing if
 * that view is missing or not a TextView; unbind does nothing.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPromotionInfo_ViewBinding implements Unbinder {
    public FrgmtPromotionInfo_ViewBinding(final FrgmtPromotionInfo target, View source) {
        target.value_promotion = Utils.findRequiredViewAsType(source, R.id.value_promotion, "field 'value_promotion'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
