/*
 * Assigns the four label fields and the image field of FrgmtFTTHOrderSucc from its inflated layout
 * through ButterKnife's Utils. findRequiredViewAsType throws with the quoted description when an
 * id is missing or the view has the wrong type, so a layout change surfaces at bind time rather
 * than later.
 */
package com.mq.myvtg.fragment.services;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtFTTHOrderSucc_ViewBinding implements Unbinder {

    /**
     * Runs from ButterKnife.bind in onCreateView, before the labels are filled, so the fields are
     * never null when they are used there.
     */
    public FrgmtFTTHOrderSucc_ViewBinding(FrgmtFTTHOrderSucc target, View source) {
        target.lbl_name = Utils.findRequiredViewAsType(source, R.id.lbl_name, "field 'lbl_name'", TextView.class);
        target.lbl_phone_no = Utils.findRequiredViewAsType(source, R.id.lbl_phone_no, "field 'lbl_phone_no'", TextView.class);
        target.lbl_address = Utils.findRequiredViewAsType(source, R.id.lbl_address, "field 'lbl_address'", TextView.class);
        target.lbl_note = Utils.findRequiredViewAsType(source, R.id.lbl_note, "field 'lbl_note'", TextView.class);
        // The image id comes from com.brirodor.R, not the app's R, so the layout must use
        // that id.
        target.image = Utils.findRequiredViewAsType(source, com.brirodor.R.id.image, "field 'image'", ImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
