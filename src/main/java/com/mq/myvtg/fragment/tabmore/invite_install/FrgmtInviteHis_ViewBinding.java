/*
 * Fills the six view fields of FrgmtInviteHis from the inflated layout by id, each lookup failing
 * when the view is missing or of another type. ButterKnife.bind in FrgmtInviteHis.createViews
 * relies on this class, so the fields are set before the spinners and list are configured.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtInviteHis_ViewBinding implements Unbinder {

  /**
   * The field name in each message tells which lookup failed.
   */
  public FrgmtInviteHis_ViewBinding(FrgmtInviteHis target, View source) {
    target.prl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'prl'",
        SwipeRefreshLayout.class);
    target.timeSpinner = Utils.findRequiredViewAsType(source, R.id.timeSpinner, "field 'timeSpinner'",
        Spinner.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'",
        TextView.class);
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.statusSpinner, "field 'statusSpinner'",
        Spinner.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'",
        TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
