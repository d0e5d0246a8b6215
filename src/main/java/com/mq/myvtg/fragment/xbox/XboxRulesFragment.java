/*
 * Builds the xbox rules screen once and then reuses it. It inflates the layout, looks up the views
 * (giving the WebView a transparent background) and loads fixed drawables through Glide. It wires
 * the back button to play the shared click sound and go back, then requests the rules for the
 * XBOX_GAME game code. The rules arrive as HTML and are rendered into the WebView only when the
 * reply succeeds with data.
 */
package com.mq.myvtg.fragment.xbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.xbox.ModelRule;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class XboxRulesFragment extends BaseFragment {
    /**
     * All eight are set in bindViews and filled with fixed drawables in loadImages.
     */
    private ImageView backButton, backgroundImage, moonImage, titleImage, bannerImage, vaultImage, vaultTopImage, dialogBackgroundImage;
    /**
     * Captured once in onCreateView and passed to loadRules for the loading dialog.
     */
    private Context context;
    /**
     * Holds the last successful reply. Its rule text is what the WebView renders.
     */
    private ModelRule rules;
    private WebView rulesWebView;

    /**
     * Must run before loadImages and setupBackClick, which use the fields set here.
     */
    private void bindViews(View view) {
        rulesWebView = view.findViewById(R.id.webview_rules);
        backButton = view.findViewById(R.id.image_view_back);
        backgroundImage = view.findViewById(R.id.image_view_bg);
        moonImage = view.findViewById(R.id.image_view_moon);
        titleImage = view.findViewById(R.id.image_view_tittle);
        bannerImage = view.findViewById(R.id.image_view_banner);
        vaultImage = view.findViewById(R.id.image_view_vault_open);
        vaultTopImage = view.findViewById(R.id.image_view_vault_top);
        dialogBackgroundImage = view.findViewById(R.id.image_view_bg_dialog);
        // Transparent background
        rulesWebView.setBackgroundColor(0x00000000);
    }

    /**
     * Loads the same six images as the history screen, plus the vault top and the dialog
     * background.
     */
    private void loadImages() {
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.background_xbox))
                .into(backgroundImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_moon_xbox))
                .into(moonImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.icon_back_xbox))
                .into(backButton);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_tittle_xbox))
                .into(titleImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_banner_xbox))
                .into(bannerImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_vault_open_xbox))
                .into(vaultImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_vault_top))
                .into(vaultTopImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_bg_dialog_rules))
                .into(dialogBackgroundImage);
    }

    /**
     * Shows a loading dialog that the callback hides, whatever the outcome, then posts the game
     * code to wsXboxGetRule.
     */
    private void loadRules(Context context) {
        DialogUtils.showLoading(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameCode", "XBOX_GAME");
        requestObject("wsXboxGetRule", params, ModelRule.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
                // Only a successful non-null result is shown; otherwise the WebView stays blank.
                if (success && data != null) {
                    rules = (ModelRule) data;
                    // Every occurrence of "nowrap" becomes "normal"; for example, "white-space:
                    // nowrap" turns into "white-space: normal", which lets long lines wrap. A null
                    // rule loads an empty page, with a null base URL and UTF-8 encoding.
                    rulesWebView.loadDataWithBaseURL(null,
                            (rules.rule != null) ? rules.rule.replace("nowrap", "normal") : "",
                            "text/html; charset=utf-8", "UTF-8", null);
                }
            }
        });
    }

    /**
     * Uses backButton, so bindViews must already have run.
     */
    private void setupBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityXbox.xboxManager.playClick();
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is returned unchanged, so the rules are not requested again.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_rules, container, false);
        // Saved before loadRules so the loading dialog gets the fragment's current context.
        context = getContext();
        bindViews(rootView);
        loadImages();
        setupBackClick();
        loadRules(context);
        return rootView;
    }
}
