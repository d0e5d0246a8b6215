/*
 * Connects the account list layout to FrgmtListAccFTTH by assigning its RecyclerView, and it
 * throws if the layout has no recycler view.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtListAccFTTH_ViewBinding implements Unbinder {
  public FrgmtListAccFTTH_ViewBinding(FrgmtListAccFTTH target, View source) {
    target.recycler  = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
