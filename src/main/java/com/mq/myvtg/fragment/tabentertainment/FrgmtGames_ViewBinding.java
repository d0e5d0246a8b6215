/*
 * Assigns FrgmtGames' SwipeRefreshLayout and Spinner from the inflated layout by id. Either lookup
 * fails if its id is missing or points to a view of another type, and unbind leaves both fields
 * set.
 */
package com.mq.myvtg.fragment.tabentertainment;

import android.view.View;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtGames_ViewBinding implements Unbinder {
  public FrgmtGames_ViewBinding(FrgmtGames target, View source) {
    target.prl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'prl'", SwipeRefreshLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
  }
}
