/*
 * Shows the lucky game's rules: onCreateView builds a WebView screen once, and loadRules fetches
 * the rule text from the wsGetRule service and renders it as HTML.
 */
package com.mq.myvtg.fragment.lucky;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.newshakemodel.ModelRules;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class LuckyRulesFragment extends BaseFragment {
	private WebView rulesView;

	/**
	 * The loading indicator goes up before the request, and the callback hides it on success and
	 * failure alike, so it is never left on screen.
	 */
	private void loadRules() {
		showLoading();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("language", appSession.language.toUpperCase());
        params.put("gameCode", "LUCKYGAME_2018");
        params.put("isdn", appSession.getIsdn());

        requestObject("wsGetRule", params, ModelRules.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                hideLoading();

                if (success) {
                    ModelRules response = (ModelRules) data;
                    // The WebView stays empty when the response has no rule text. With a null base
                    // URL, relative links in the HTML have nothing to resolve against.
                    if (response.rule != null) {
                        rulesView.loadDataWithBaseURL(null, response.rule, "text/html", "UTF-8", null);
                    }
                }
            }
        });
    }

    /**
     * Lifecycle methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = null;
        // A cached rootView skips both inflating the layout and fetching the rules again.
        if (rootView != null) {
            currentView = rootView;
        } else {
            currentView = inflater.inflate(R.layout.frgmt_lucky_rules_new, container, false);
            rootView = currentView;
            rulesView = (WebView) currentView.findViewById(R.id.rules);
            // A transparent background lets the layout behind the WebView show through the rules
            // page.
            rulesView.setBackgroundColor(Color.TRANSPARENT);

            currentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
            loadRules();
        }
        return currentView;
    }
}
