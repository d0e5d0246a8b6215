package com.mq.myvtg.fragment.tabmore;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirodor.R;

/**
 * Binds image and desc. The image id is taken from the com.brirodor R class, and desc from
 * the app's own R.
 */
public class FrgmtNotificationDetail_ViewBinding implements Unbinder {
    public FrgmtNotificationDetail_ViewBinding(FrgmtNotificationDetail target, View view) {
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.desc = Utils.findRequiredViewAsType(view, com.telnemex.app.myunitel.R.id.desc, "field 'desc'", WebView.class);
    }

    public void unbind() {}
}
