/*
 * Assigns FrgmtRule's swipe-refresh container and WebView from the root view by id; it throws if
 * either is missing.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtRule_ViewBinding implements Unbinder {
  public FrgmtRule_ViewBinding(final FrgmtRule target, View source) {
    target.prl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'prl'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  public void unbind() {}
}
