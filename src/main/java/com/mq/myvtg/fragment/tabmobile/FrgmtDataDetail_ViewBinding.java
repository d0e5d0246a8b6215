/*
 * Connects the data detail layout to FrgmtDataDetail. It assigns two text views and the cancel
 * button, and makes a debounced click on that button call cancelRegistration.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnemex.app.myunitel.R;

public class FrgmtDataDetail_ViewBinding implements Unbinder {
    public FrgmtDataDetail_ViewBinding(final FrgmtDataDetail frgmtDataDetail, View view) {
        frgmtDataDetail.txt_data_con_lai = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_data_con_lai, "field 'txt_data_con_lai'", TextView.class);
        frgmtDataDetail.desc = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.desc, "field 'desc'", TextView.class);
        // One lookup serves as both the field and the click target. castView then checks that the
        // view is a Button before assigning it.
        View cancelView = butterknife.internal.Utils.findRequiredView(view, R.id.btn_cancel_registration, "field 'btn_cancel_registration' and method 'cancelRegistration'");
        frgmtDataDetail.btn_cancel_registration = butterknife.internal.Utils.castView(cancelView, R.id.btn_cancel_registration, "field 'btn_cancel_registration'", Button.class);
        // Debounced, so a rapid double tap opens only one confirmation dialog.
        cancelView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                frgmtDataDetail.cancelRegistration();
            }
        });
    }

    /**
     * Releases nothing. The fields and click listener stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
