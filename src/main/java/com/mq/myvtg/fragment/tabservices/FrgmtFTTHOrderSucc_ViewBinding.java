package com.mq.myvtg.fragment.tabservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

/**
 * Binds the four labels from the app's R and the image from the com.brirodor R.
 * findRequiredViewAsType throws if a view is missing or of the wrong type.
 */
public class FrgmtFTTHOrderSucc_ViewBinding implements Unbinder {
    public FrgmtFTTHOrderSucc_ViewBinding(FrgmtFTTHOrderSucc target, View view) {
        target.lbl_name = Utils.findRequiredViewAsType(view, R.id.lbl_name, "field 'lbl_name'", TextView.class);
        target.lbl_phone_no = Utils.findRequiredViewAsType(view, R.id.lbl_phone_no, "field 'lbl_phone_no'", TextView.class);
        target.lbl_address = Utils.findRequiredViewAsType(view, R.id.lbl_address, "field 'lbl_address'", TextView.class);
        target.lbl_note = Utils.findRequiredViewAsType(view, R.id.lbl_note, "field 'lbl_note'", TextView.class);
        target.image = Utils.findRequiredViewAsType(view, com.brirodor.R.id.image, "field 'image'", ImageView.class);
    }

    public void unbind() {}
}
