/*
 * Connects views from an inflated FrgmtTabMobile layout to that fragment using ButterKnife. The
 * constructor assigns four views to fields of the target by id and wires the sign-in and sign-up
 * buttons to the target's methods of the same names. findRequiredView fails with the quoted field
 * or method name in its message when an id is absent.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTabMobile_ViewBinding implements Unbinder {

    public FrgmtTabMobile_ViewBinding(FrgmtTabMobile target, View source) {
        target.layout02 = Utils.findRequiredView(source, R.id.layout02, "field 'layout02'");
        target.data_area = Utils.findRequiredView(source, R.id.data_area, "field 'data_area'");
        target.try_without_login = Utils.findRequiredView(source, R.id.try_without_login, "field 'try_without_login'");
        target.funct_13 = Utils.findRequiredView(source, R.id.funct_13, "field 'funct_13'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls btn_sign_in
        // or btn_sign_up once.
        Utils.findRequiredView(source, R.id.btn_sign_in, "method 'btn_sign_in'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.btn_sign_in();
            }
        });
        Utils.findRequiredView(source, R.id.btn_sign_up, "method 'btn_sign_up'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.btn_sign_up();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
