/*
 * Shows a game page full screen in a WebView, loading the "URL" extra with JavaScript, DOM storage
 * and pop-up windows enabled. It exposes WebGameInterface to page scripts as "Android", which lets
 * the page close this activity. A loading dialog appears before the first load and is hidden when
 * a page finishes. Links on the starting URL's host stay in the WebView; links to any other host
 * are handed to an external app.
 */
package com.mq.myvtg.fragment.entertainment.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

public class WebGameActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_activity_webview);
        String url = getIntent().getStringExtra("URL");

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDisplayZoomControls(true);

        webView.addJavascriptInterface(new WebGameInterface(this), "Android");
        DialogUtils.setupWebView(webView);
        final AlertDialog loading = new SpotsDialog(this, getString(R.string.msg_loading));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden on every finished page, including redirects and later navigations, not
                // just the first load.
                loading.hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Hosts are compared without regard to case. If either the link or the starting
                // URL has no host, the link stays in the WebView.
                String home = Uri.parse(getIntent().getStringExtra("URL")).getHost();
                if (host != null && home != null && !host.equalsIgnoreCase(home)) {
                    try {
                        // If no app can handle the link, the exception is logged and the link is
                        // dropped. Returning true keeps the WebView from loading it either way.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Logger.logInfo("shouldOverrideUrlLoading", e);
                    }
                    return true;
                }
                // Same-host links are loaded here explicitly, and returning true stops the WebView
                // from also handling them.
                view.loadUrl(url);
                return true;
            }
        });

        loading.show();
        webView.loadUrl(url);
    }
}
