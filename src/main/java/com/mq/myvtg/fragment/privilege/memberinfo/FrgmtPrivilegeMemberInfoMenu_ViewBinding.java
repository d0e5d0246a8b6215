/*
 * Connects each view field of FrgmtPrivilegeMemberInfoMenu to the matching view in its inflated
 * layout. ButterKnife.bind in the fragment's onCreateView finds this class by its name and runs
 * the constructor, which assigns every field in one pass. The fragment's load callbacks and
 * helpers then use those fields. Each lookup is required, so a layout without one of these ids
 * fails with an exception that names the field, at bind time instead of later in a callback.
 * unbind does nothing, so the fragment keeps its view references after binding.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPrivilegeMemberInfoMenu_ViewBinding implements Unbinder {
    /**
     * source must be the root inflated from the fragment's layout, since every id is looked up
     * beneath it.
     */
    public FrgmtPrivilegeMemberInfoMenu_ViewBinding(FrgmtPrivilegeMemberInfoMenu target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // card is bound as a plain View because the fragment only changes its background resource.
        target.card = Utils.findRequiredView(source, R.id.card, "field 'card'");
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.isdn = Utils.findRequiredViewAsType(source, R.id.isdn, "field 'isdn'", TextView.class);
        target.expired_time = Utils.findRequiredViewAsType(source, R.id.expired_time, "field 'expired_time'", TextView.class);
        target.lbl_member = Utils.findRequiredViewAsType(source, R.id.lbl_member, "field 'lbl_member'", TextView.class);
        target.lbl_need_point = Utils.findRequiredViewAsType(source, R.id.lbl_need_point, "field 'lbl_need_point'", TextView.class);
        // The five tier images and labels are bound in the order welcome, bronze, silver, gold,
        // platinum, which matches the arrays in highlightTierLabel and highlightTierImage.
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
        target.lbl_benefit = Utils.findRequiredViewAsType(source, R.id.lbl_benefit, "field 'lbl_benefit'", TextView.class);
        target.lbl_progress = Utils.findRequiredViewAsType(source, R.id.lbl_progress, "field 'lbl_progress'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Left empty, so the bound fields are not cleared here.
     */
    @Override
    public void unbind() {
    }
}
