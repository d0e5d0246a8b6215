/*
 * Fills the find-POS fragment's recycler and near-me label from the layout. ButterKnife.bind in
 * onCreateView runs this before setupViews, which uses both fields straight away.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyFindPos_ViewBinding implements Unbinder {
   public FrgmtUmoneyFindPos_ViewBinding(FrgmtUmoneyFindPos target, View source) {
      target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
      target.pos_near_me = Utils.findRequiredViewAsType(source, R.id.pos_near_me, "field 'pos_near_me'", TextView.class);
   }

    @Override
    public void unbind() {
    }
}
