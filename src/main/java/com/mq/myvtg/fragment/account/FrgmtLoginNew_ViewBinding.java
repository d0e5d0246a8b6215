/*
 * ButterKnife-style binder for FrgmtLoginNew. It looks up the login screen's language and
 * call-center icons, their layouts, the password eye icon, the mobile and FTTH tabs with their
 * labels and underlines, and the sign-in and sign-up sections from the source view, then assigns
 * them to the target's fields. The two tab views also get debounced click listeners that call the
 * target's onClickMobile and onClickFtth. unbind does nothing, so fields and listeners stay set
 * after it.
 */
package com.mq.myvtg.fragment.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtLoginNew_ViewBinding implements Unbinder {
    /**
     * findRequiredView and findRequiredViewAsType fail at bind time when an id is missing or has
     * the wrong type. The descriptive string names the field in that error.
     */
    public FrgmtLoginNew_ViewBinding(final FrgmtLoginNew target, View source) {
        target.ic_language_1 = Utils.findRequiredViewAsType(source, R.id.ic_language_1, "field 'ic_language_1'", ImageView.class);
        target.ic_language_2 = Utils.findRequiredViewAsType(source, R.id.ic_language_2, "field 'ic_language_2'", ImageView.class);
        target.ic_call_center_1 = Utils.findRequiredViewAsType(source, R.id.ic_call_center_1, "field 'ic_call_center_1'", ImageView.class);
        target.ic_call_center_2 = Utils.findRequiredViewAsType(source, R.id.ic_call_center_2, "field 'ic_call_center_2'", ImageView.class);
        target.layout_language = Utils.findRequiredView(source, R.id.layout_language, "field 'layout_language'");
        target.layout_call_center = Utils.findRequiredView(source, R.id.layout_call_center, "field 'layout_call_center'");
        target.imgEye = Utils.findRequiredViewAsType(source, R.id.imgEye, "field 'imgEye'", ImageView.class);
        // The mobile tab is both a field and a click source, so the same view is stored and given
        // a listener.
        View onClickMobile = Utils.findRequiredView(source, R.id.mobile, "field 'mobile' and method 'onClickMobile'");
        target.mobile = onClickMobile;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClickMobile once.
        onClickMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMobile();
            }
        });
        target.lbl_mobile = Utils.findRequiredViewAsType(source, R.id.lbl_mobile, "field 'lbl_mobile'", TextView.class);
        target.bottomLine_mobile = Utils.findRequiredViewAsType(source, R.id.bottomLine_mobile, "field 'bottomLine_mobile'", ImageView.class);
        // Same pattern as the mobile tab: the FTTH tab is stored and its debounced click calls
        // onClickFtth.
        View onClickFtth = Utils.findRequiredView(source, R.id.ftth, "field 'ftth' and method 'onClickFtth'");
        target.ftth = onClickFtth;
        onClickFtth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFtth();
            }
        });
        target.lbl_ftth = Utils.findRequiredViewAsType(source, R.id.lbl_ftth, "field 'lbl_ftth'", TextView.class);
        target.bottomLine_ftth = Utils.findRequiredViewAsType(source, R.id.bottomLine_ftth, "field 'bottomLine_ftth'", ImageView.class);
        target.sign_in_3g_4g = Utils.findRequiredView(source, R.id.sign_in_3g_4g, "field 'sign_in_3g_4g'");
        target.signup_layout = Utils.findRequiredView(source, R.id.signup_layout, "field 'signup_layout'");
    }

    /**
     * Does not clear the target's fields or listeners.
     */
    @Override
    public void unbind() {
    }
}
