/*
 * Attaches the views of the U-Money tab layout to the fields of a FrgmtTabUmoney and wires two of
 * them to its click methods. All of the work happens in the constructor. It looks up each id in
 * the inflated source view, casts the view where the field needs a specific type, and stores it on
 * target. The target's view fields stay unset until this constructor runs, so the fragment can
 * only use them after construction. A missing id or a wrong view type throws during construction.
 */
package com.mq.myvtg.fragment.tabumoney;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.viewpagerindicator.IconPageIndicator;
import com.telnemex.app.myunitel.R;

public class FrgmtTabUmoney_ViewBinding implements Unbinder {
    /**
     * Binds eagerly and in order. findRequiredView throws as soon as an id is not found under
     * source, so every field after the failing lookup is left unassigned.
     */
    public FrgmtTabUmoney_ViewBinding(final FrgmtTabUmoney target, View source) {
        // findRequiredViewAsType does the lookup and the cast together. The quoted text is used
        // only to name the field in the exception message when the view is missing or has another
        // class.
        target.tv_username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        // A plain findRequiredView returns an untyped View, so these fields receive whatever view
        // class the layout uses for that id.
        target.img_umoney = butterknife.internal.Utils.findRequiredView(source, R.id.img_umoney, "field 'img_umoney'");
        target.umoney = butterknife.internal.Utils.findRequiredView(source, R.id.umoney, "field 'umoney'");
        target.register_now = butterknife.internal.Utils.findRequiredView(source, R.id.register_now, "field 'register_now'");

        target.tvUmoney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_data_umoney, "field 'tvUmoney'", TextView.class);
        // The view is looked up once and used twice. castView gives the typed reference for
        // ic_no_eye, and the raw reference gets the listener, so the click handler sits on the
        // very view stored in the field.
        View viev_button = butterknife.internal.Utils.findRequiredView(source, R.id.ic_no_eye, "field 'ic_no_eye' and method 'click_eye'");
        target.ic_no_eye = butterknife.internal.Utils.castView(viev_button, R.id.ic_no_eye, "field 'ic_no_eye'", ImageView.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable post has run. A quick double tap therefore calls click_eye only once.
        viev_button.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it. The listener holds the
                // fragment for as long as this view keeps the listener.
                target.click_eye();
            }
        });
        target.hide_data_umoney = butterknife.internal.Utils.findRequiredView(source, R.id.hide_data_umoney, "field 'hide_data_umoney'");
        target.umoney_arrow_right = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.umoney_arrow_right, "field 'umoney_arrow_right'", ImageView.class);
        target.umoney_arrow_left = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.umoney_arrow_left, "field 'umoney_arrow_left'", ImageView.class);

        target.swipe_refresh_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.tvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'tvContent'", TextView.class);
        target.btn_install = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'btn_install'", Button.class);
        target.btn_reset_pin = butterknife.internal.Utils.findRequiredView(source, R.id.btn_reset_pin, "field 'btn_reset_pin'");
        target.imvIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imvIcon'", ImageView.class);

        target.recycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);

        target.txt_data_umoney_unit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_data_umoney_unit, "field 'txt_data_umoney_unit'", ImageView.class);
        target.transfer_money = butterknife.internal.Utils.findRequiredView(source, R.id.transfer_money, "field 'transfer_money'");
        target.money_transfer_bank = butterknife.internal.Utils.findRequiredView(source, R.id.money_transfer_bank, "field 'money_transfer_bank'");
        target.top_up = butterknife.internal.Utils.findRequiredView(source, R.id.top_up, "field 'top_up'");
        target.internet = butterknife.internal.Utils.findRequiredView(source, R.id.internet, "field 'internet'");
        target.pos = butterknife.internal.Utils.findRequiredView(source, R.id.pos, "field 'pos'");
        target.cash_in = butterknife.internal.Utils.findRequiredView(source, R.id.cash_in, "field 'cash_in'");
        target.cash_out = butterknife.internal.Utils.findRequiredView(source, R.id.cash_out, "field 'cash_out'");
        target.qr_scan = butterknife.internal.Utils.findRequiredView(source, R.id.qr_scan, "field 'qr_scan'");
        target.buy_data = butterknife.internal.Utils.findRequiredView(source, R.id.buy_data, "field 'buy_data'");
        target.water_bill = butterknife.internal.Utils.findRequiredView(source, R.id.water_bill, "field 'water_bill'");
        target.electric_bill = butterknife.internal.Utils.findRequiredView(source, R.id.electric_bill, "field 'electric_bill'");
        target.lvi_insurance = butterknife.internal.Utils.findRequiredView(source, R.id.lvi_insurance, "field 'lvi_insurance'");
        target.sokxay_lucky = butterknife.internal.Utils.findRequiredView(source, R.id.sokxay_lucky, "field 'sokxay_lucky'");
        target.view_more = butterknife.internal.Utils.findRequiredView(source, R.id.view_more, "field 'view_more'");
        target.view_1 = butterknife.internal.Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
        target.view_2 = butterknife.internal.Utils.findRequiredView(source, R.id.view_2, "field 'view_2'");
        target.layout_bottom = butterknife.internal.Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");

        target.lbl_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
        target.lbl_desc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_desc, "field 'lbl_desc'", TextView.class);

        target.img_1 = butterknife.internal.Utils.findRequiredView(source, R.id.img_1, "field 'img_1'");
        target.img_2 = butterknife.internal.Utils.findRequiredView(source, R.id.img_2, "field 'img_2'");
        target.img_3 = butterknife.internal.Utils.findRequiredView(source, R.id.img_3, "field 'img_3'");
        target.img_4 = butterknife.internal.Utils.findRequiredView(source, R.id.img_4, "field 'img_4'");
        // Same find, cast and listen pattern as ic_no_eye. The field btn_register and the method
        // btn_register share a name, which Java allows because fields and methods live in separate
        // namespaces.
        View btn = butterknife.internal.Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'btn_register'");
        target.btn_register = butterknife.internal.Utils.castView(btn, R.id.btn_register, "field 'btn_register'", Button.class);
        // The debounced listener forwards each accepted click on the register button to
        // target.btn_register().
        btn.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_register();
            }
        });

        // These two are custom view classes from outside libraries. If the view behind viewpager
        // or indicator has another class, the cast fails with an exception naming 'viewPager' or
        // 'pageIndicator'.
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LoopViewPagerCustomDuration.class);
        target.pageIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", IconPageIndicator.class);
    }

    @Override
    public void unbind() {
    }
}
