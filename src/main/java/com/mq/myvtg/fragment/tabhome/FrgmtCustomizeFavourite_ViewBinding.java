/*
 * Assigns the customize-favourites fragment's five section labels and six grids from its inflated
 * view, one required lookup per field. Butter Knife's findRequiredViewAsType throws when an id is
 * absent or the view has another type, so a layout change surfaces as soon as the view is bound.
 */
package com.mq.myvtg.fragment.tabhome;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtCustomizeFavourite_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind(this, view) in the fragment finds this class by the _ViewBinding suffix and
     * calls this constructor with the fragment and its root view.
     */
    public FrgmtCustomizeFavourite_ViewBinding(FrgmtCustomizeFavourite frgmt, View view) {
        frgmt.lbl_mobile = Utils.findRequiredViewAsType(view, R.id.lbl_mobile, "field 'lbl_mobile'", TextView.class);
        frgmt.lbl_umoney = Utils.findRequiredViewAsType(view, R.id.lbl_umoney, "field 'lbl_umoney'", TextView.class);
        frgmt.lbl_ftth = Utils.findRequiredViewAsType(view, R.id.lbl_ftth, "field 'lbl_ftth'", TextView.class);
        frgmt.lbl_ucare = Utils.findRequiredViewAsType(view, R.id.lbl_ucare, "field 'lbl_ucare'", TextView.class);
        frgmt.lbl_digital_service = Utils.findRequiredViewAsType(view, R.id.lbl_digital_service, "field 'lbl_digital_service'", TextView.class);

        // The string in each lookup only names the field in the error message thrown when the
        // lookup fails.
        frgmt.recycler_favourite_functions = Utils.findRequiredViewAsType(view, R.id.recycler_favourite_functions, "field 'recycler_favourite_functions'", RecyclerView.class);
        frgmt.recycler_mobile_functions = Utils.findRequiredViewAsType(view, R.id.recycler_mobile_functions, "field 'recycler_mobile_functions'", RecyclerView.class);
        frgmt.recycler_umoney_functions = Utils.findRequiredViewAsType(view, R.id.recycler_umoney_functions, "field 'recycler_umoney_functions'", RecyclerView.class);
        frgmt.recycler_internet_functions = Utils.findRequiredViewAsType(view, R.id.recycler_internet_functions, "field 'recycler_internet_functions'", RecyclerView.class);
        frgmt.recycler_customer_care_functions = Utils.findRequiredViewAsType(view, R.id.recycler_customer_care_functions, "field 'recycler_customer_care_functions'", RecyclerView.class);
        frgmt.recycler_digital_service = Utils.findRequiredViewAsType(view, R.id.recycler_digital_service, "field 'recycler_digital_service'", RecyclerView.class);
    }

    /**
     * Nothing is released here, so the fragment's fields keep their view references after
     * unbinding.
     */
    @Override
    public void unbind() {

    }
}
