/*
 * Binds the fragment's recycler field to the view with id recycler; Utils.findRequiredViewAsType
 * throws if that view is missing or not a RecyclerView.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyMaps_ViewBinding implements Unbinder {
    public FrgmtUmoneyMaps_ViewBinding(FrgmtUmoneyMaps frgmtUmoneyMaps, View view) {
        frgmtUmoneyMaps.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
