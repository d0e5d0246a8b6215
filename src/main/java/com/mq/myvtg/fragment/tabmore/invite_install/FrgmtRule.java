/*
 * Shows rules text that comes from the server inside a WebView, with a swipe-to-refresh wrapper
 * around it. The views are bound first. Then the WebView is set up so that link clicks stay inside
 * it, and a request is started at once. Each later pull-to-refresh repeats that same request. The
 * response's inviteRule HTML is loaded straight into the WebView, and the refresh spinner is
 * turned off whether or not the request succeeded.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelRule;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtRule extends BaseFragment {
	SwipeRefreshLayout prl;
	WebView webView;
	/**
	 * Sends the subscriber number and language to the wsGetRule service and asks for a ModelRule
	 * result. The spinner is turned on before the call and off in the callback.
	 */
	private void loadRule() {
		final HashMap<String, Object> params = new HashMap<>();
		params.put("isdn", appSession.getIsdn());
		params.put("language", appSession.language);
		prl.setRefreshing(true);
		requestObject("wsGetRule", params, ModelRule.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object responseObject) {
				try {
					// The spinner is cleared before the success check, so a failed request also
					// stops it.
					prl.setRefreshing(false);
					if (success) {
						ModelRule model = (ModelRule) responseObject;
						// The HTML is passed inline with no base URL, so relative links inside it
						// have nothing to resolve against.
						webView.loadDataWithBaseURL(null, model.inviteRule, "text/html", "UTF-8", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(layout, container, false);
		// Must run before prl and webView are used, because the binding is what assigns them.
		ButterKnife.bind(this, mainView);

		webView.getSettings().setJavaScriptEnabled(true); // enable javascript
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the app's shared loading dialog every time a page finishes loading.
				DialogUtils.hideLoading();
			}

			// Loads every clicked URL in this same WebView. Returning true tells the WebView the
			// navigation has already been handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		prl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRule();
			}
		});

		// The first load happens only when the views are built. When the cached root view is
		// reused, no request is made.
		loadRule();
		return mainView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) return rootView;
		return createViews(R.layout.layout_webview, inflater, container);
	}
}
