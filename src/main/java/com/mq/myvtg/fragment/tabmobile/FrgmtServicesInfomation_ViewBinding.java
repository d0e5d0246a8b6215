package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

/**
 * Run by ButterKnife.bind in createViews. It assigns title, imageThumb, msg and desc by view id
 * before createViews sets their contents.
 */
public class FrgmtServicesInfomation_ViewBinding implements Unbinder {
    public FrgmtServicesInfomation_ViewBinding(FrgmtServicesInfomation frgmtServicesInfomation, View view) {
        frgmtServicesInfomation.title = butterknife.b.c_2.b(view, R.id.title, "field 'title'", TextView.class);
        frgmtServicesInfomation.imageThumb = butterknife.b.c_2.b(view, com.telnemex.app.myunitel.R.id.imageThumb, "field 'imageThumb'", ImageView.class);
        frgmtServicesInfomation.msg = butterknife.b.c_2.b(view, com.telnemex.app.myunitel.R.id.msg, "field 'msg'", TextView.class);
        frgmtServicesInfomation.desc = butterknife.b.c_2.b(view, com.telnemex.app.myunitel.R.id.desc, "field 'desc'", TextView.class);
    }
}
