/*
 * Binds the home tab fragment's views and click handlers to an inflated layout. The constructor
 * looks up each view by id under the given root, stores ten of them in typed fields of the target
 * fragment and four more as plain views, and attaches thirteen click listeners that call fragment
 * methods. Every lookup is required, so the layout must be inflated first and must contain each
 * id. Binding happens once in the constructor, and unbind leaves the fields and listeners as they
 * are.
 */
package com.mq.myvtg.fragment.tabhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTabHome_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws an IllegalStateException, whose message includes the quoted
     * description, when the id is missing under source or the view found has another type.
     */
    public FrgmtTabHome_ViewBinding(final FrgmtTabHome target, View source) {
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tvMobileNo'", TextView.class);
        target.privilegeTextLevel = Utils.findRequiredViewAsType(source, R.id.privilegeTextLevel, "field 'privilegeTextLevel'", TextView.class);
        target.tvAuthorize = Utils.findRequiredViewAsType(source, R.id.tv_authorize, "field 'tvAuthorize'", TextView.class);
        target.icGreenTick = Utils.findRequiredViewAsType(source, R.id.ic_green_tick, "field 'icGreenTick'", ImageView.class);
        target.textRankInfo = Utils.findRequiredViewAsType(source, R.id.textRankInfo, "field 'textRankInfo'", TextView.class);
        target.textPrivilegeScoreExchange = Utils.findRequiredViewAsType(source, R.id.textPrivilegeScoreExchange, "field 'textPrivilegeScoreExchange'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.hotnews = Utils.findRequiredViewAsType(source, R.id.hotnews, "field 'hotnews'", RecyclerView.class);
        // One local is reused for each clickable view. For views that are both a field and a click
        // target, the view is stored in the field before its listener is attached.
        View view;
        // The field and its handler have different names here: tapping layoutPrivilege calls
        // btn_ucare.
        view = Utils.findRequiredView(source, R.id.layoutPrivilege, "field 'layoutPrivilege' and method 'btn_ucare'");
        target.layoutPrivilege = view;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
        // handled the previous one, so a fast double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_ucare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_3grab, "field 'btn_3grab' and method 'btn_3grab'");
        target.btn_3grab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_3grab();
            }
        });
        // These two views are only stored in fields; no listener is attached to them here.
        target.try_without_login = Utils.findRequiredView(source, R.id.try_without_login, "field 'try_without_login'");
        target.favourite = Utils.findRequiredView(source, R.id.favourite, "field 'favourite'");
        // From here on, views are not kept in fields. Each one is looked up only to attach a
        // listener that calls the fragment method of the same name.
        view = Utils.findRequiredView(source, R.id.btn_customize, "method 'btn_customize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_customize();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mobile_service, "method 'btn_mobile_service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_mobile_service();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_umoney_service, "method 'btn_umoney_service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_umoney_service();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_internet_service, "method 'btn_internet_service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_internet_service();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_customer_care, "method 'btn_customer_care'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_customer_care();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_digital_service, "method 'btn_digital_service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_digital_service();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game, "method 'btn_game'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_game();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_online_shop, "method 'btn_online_shop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_online_shop();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unitel_news, "method 'btn_unitel_news'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_unitel_news();
            }
        });
        // The sign-in and sign-up buttons are required too, so binding fails if the layout lacks
        // them.
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'btn_sign_in'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_sign_in();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'btn_sign_up'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_sign_up();
            }
        });
    }

    /**
     * Does nothing: the fragment keeps its view references and the listeners stay attached after
     * unbind is called.
     */
    @Override
    public void unbind() {
    }
}
