/*
 * Shows an introduction screen whose text comes from the server. The first time the view is built,
 * it inflates the layout, sets up the header, binds the views, and requests "wsGetLoyaltyInfo"
 * with the session language. The reply is kept in modelIntro, and its introduction HTML is shown
 * in the web view. The three tabs then switch the web view between introduction, policy and
 * benefit text. Tapping a tab before the reply arrives only recolours the tabs.
 */
package com.mq.myvtg.fragment.privilege.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelIntro;
import com.mq.myvtg.util.DialogUtils;
import com.brirodor.R;

import java.util.HashMap;

public class FrgmtIntro extends BaseFragment {

    /**
     * These four views are assigned by FrgmtIntro_ViewBinding, which works because it sits in the
     * same package.
     */
    WebView webview;
    TextView lbl_introduction;
    TextView lbl_membership;
    TextView lbl_benefits;

    /**
     * Stays null until a successful, non-null reply arrives; showPage checks it before loading any
     * text.
     */
    private ModelIntro modelIntro;

    @Override
    protected String getTitle() {
        return getString(com.telnemex.app.myunitel.R.string.introduction);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view when the fragment comes back
        if (rootView != null) {
            return rootView;
        }

        return createViews(com.telnemex.app.myunitel.R.layout.frgmt_intro, inflater, container);
    }

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        setupHeader(view);
        // Binding must happen before loadIntro, because the reply callback writes to webview.
        ButterKnife.bind(this, view);
        loadIntro();
        return view;
    }

    private void loadIntro() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", appSession.language);

        // The callback hides this dialog first, whatever the outcome of the request.
        DialogUtils.showLoading(getContext());
        requestObject("wsGetLoyaltyInfo", params, ModelIntro.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isOK, Object data) {
                try {
                    DialogUtils.hideLoading();

                    if (isOK) {
                        modelIntro = (ModelIntro) data;

                        // A null reply leaves the web view empty, and later tab taps only change
                        // the tab colours.
                        if (modelIntro == null) {
                            return;
                        }

                        // The first page is loaded here directly, not through showPage, so the tab
                        // colours stay as the layout set them.
                        webview.loadDataWithBaseURL(null, "<html>" + modelIntro.introduction + "</html>", "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    // Any error while handling the reply is printed and swallowed, so it cannot
                    // crash the fragment.
                    e.printStackTrace();
                }
            }
        });

    }

    protected void onClickIntro() {
        showPage(1);
    }

    protected void onClickMembership() {
        showPage(2);
    }

    protected void onClickBenefit() {
        showPage(3);
    }

    /**
     * Pages 1, 2 and 3 map to introduction, policy and benifit, and exactly one tab becomes
     * active. For example, showPage(2) activates the membership tab and loads the policy HTML. Any
     * other number would deactivate all three tabs and load an empty string.
     */
    private void showPage(int page) {
        setTabActive(lbl_introduction, page == 1);
        setTabActive(lbl_membership, page == 2);
        setTabActive(lbl_benefits, page == 3);

        if (modelIntro == null) {
            return;
        }

        webview.loadDataWithBaseURL(null, page == 1 ? "<html>" + modelIntro.introduction + "</html>" : page == 2 ? "<html>" + modelIntro.policy + "</html>" :
                page == 3 ? "<html>" + modelIntro.benifit + "</html>" : "", "text/html", "UTF-8", null);
    }

    private void setTabActive(TextView lbl, boolean isActive) {
        // An active tab gets white text on the com_facebook_blue colour, while an inactive one
        // gets orange text on the bg_tab_normal drawable.
        lbl.setTextColor(getResources().getColor(isActive ? R.color.white : R.color.orange));
        if (isActive) {
            lbl.setBackgroundColor(getResources().getColor(com.telnemex.app.myunitel.R.color.com_facebook_blue));
        } else {
            lbl.setBackgroundResource(com.telnemex.app.myunitel.R.drawable.bg_tab_normal);

        }
    }

}
