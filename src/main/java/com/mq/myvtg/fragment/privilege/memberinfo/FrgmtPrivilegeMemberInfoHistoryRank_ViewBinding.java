/*
 * Assigns the history-rank fragment's views from its inflated layout. These are the member and
 * points labels, an icon and a label for each of the five ranks, and the period spinner. Each
 * lookup is required and fails with the given description if its id is missing. No click listeners
 * are attached, and the recycler view is not bound here; the fragment looks that up itself.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPrivilegeMemberInfoHistoryRank_ViewBinding implements Unbinder {
    public FrgmtPrivilegeMemberInfoHistoryRank_ViewBinding(FrgmtPrivilegeMemberInfoHistoryRank target, View source) {
        target.lbl_member = Utils.findRequiredViewAsType(source, R.id.lbl_member, "field 'lbl_member'", TextView.class);
        target.lbl_need_point = Utils.findRequiredViewAsType(source, R.id.lbl_need_point, "field 'lbl_need_point'", TextView.class);
        // The fragment indexes these rank pairs from 0 (welcome) to 4 (platinum) when highlighting
        // them.
        target.img_welcome = Utils.findRequiredViewAsType(source, R.id.img_welcome, "field 'img_welcome'", ImageView.class);
        target.lbl_welcome = Utils.findRequiredViewAsType(source, R.id.lbl_welcome, "field 'lbl_welcome'", TextView.class);
        target.img_bronze = Utils.findRequiredViewAsType(source, R.id.img_bronze, "field 'img_bronze'", ImageView.class);
        target.lbl_bronze = Utils.findRequiredViewAsType(source, R.id.lbl_bronze, "field 'lbl_bronze'", TextView.class);
        target.img_silver = Utils.findRequiredViewAsType(source, R.id.img_silver, "field 'img_silver'", ImageView.class);
        target.lbl_silver = Utils.findRequiredViewAsType(source, R.id.lbl_silver, "field 'lbl_silver'", TextView.class);
        target.img_gold = Utils.findRequiredViewAsType(source, R.id.img_gold, "field 'img_gold'", ImageView.class);
        target.lbl_gold = Utils.findRequiredViewAsType(source, R.id.lbl_gold, "field 'lbl_gold'", TextView.class);
        target.img_platinum = Utils.findRequiredViewAsType(source, R.id.img_platinum, "field 'img_platinum'", ImageView.class);
        target.lbl_platinum = Utils.findRequiredViewAsType(source, R.id.lbl_platinum, "field 'lbl_platinum'", TextView.class);
        // Only the view is bound here; the fragment itself adds the adapter and the selection
        // listener.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    }

    /**
     * Nothing is released here, so the fragment's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
