/*
 * Shows a chat page in a dialog fragment. It reads an HTML template from the app assets and fills
 * its placeholders with configured values and the user name. The result is rendered in a
 * JavaScript-enabled WebView. Every onStart runs the network check, and when the fragment is
 * online and attached it sets up the WebView again and reloads the page.
 */
package com.brirodor.frgmnt;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brirodor.BriroDor;
import com.brirodor.R;
import com.brirodor.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;

public class FrgmtChat extends BaseFrgmt {
    private View chatView;
    private String domain;
    private WebView webViewChat;
    private String userName;
    private String chatUrl;

    public FrgmtChat() {
        // A retained instance keeps its fields, including userName, when the activity is
        // recreated.
        setRetainInstance(true);
    }


    /**
     * A null stream returns "". Otherwise it reads UTF-8 text in 1024-character chunks. An
     * IOException partway through is logged and the text read so far is returned. The stream is
     * not closed here.
     */
    public static String convertStreamToString(InputStream is) throws UnsupportedEncodingException {
        if (is == null) {
            return "";
        }

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.d("", e);
        }
        return writer.toString();
    }

    private void initChatView() {
        ImageView ivBack = (ImageView) chatView.findViewById(R.id.iv_back);
        webViewChat = (WebView) chatView.findViewById(R.id.wv_chat);

        ivBack.setOnClickListener(onBackButtonListenner);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webViewChat.setWebViewClient(new WebViewClient());
        webViewChat.setWebChromeClient(new WebChromeClient());
        webViewChat.getSettings().setDomStorageEnabled(true);
        webViewChat.getSettings().setJavaScriptEnabled(true);
        webViewChat.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webViewChat.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private void loadDataWebView() {

        AssetManager s = getContext().getAssets();
        InputStream iS = null;
        try {
            iS = s.open("chat.html", AssetManager.ACCESS_BUFFER);
            if (iS != null) {
                String htmlStr = convertStreamToString(iS);
                String chatUrl = BriroDor.instance.getConfig().chatUrl;
                URL url = new URL(chatUrl);
                String host = url.getHost();
                int port = url.getPort();
                Log.e("port", String.valueOf(port));
                String portUrl = url.getProtocol() + "://" + host;
                portUrl = port > 0 ? url.getProtocol() + "://" + host + ":" + String.valueOf(port) : portUrl;
                Log.e("host", host);
                Log.e("rootUrl", portUrl);
                htmlStr = htmlStr.replace("{domain}", BriroDor.instance.getConfig().domainHtml).replace("{chatUrl}", chatUrl);
                // A null userName makes replace throw; the exception is caught below and the page
                // stays empty, so setUserName must be called before onStart.
                htmlStr = htmlStr.replace("{username}", userName).replace("{url}", portUrl);
                Log.e("html", htmlStr);
                iS.close();
                // A null base URL gives the page an about:blank origin.
                webViewChat.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }
        } catch (Exception ex) {
            LogUtil.d("", ex);
        } finally {
            if (iS != null) {
                try {
                    iS.close();
                } catch (IOException e) {
                    LogUtil.d("", e);
                }
            }
        }
    }

    View.OnClickListener onBackButtonListenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    protected void checkNetWorkConnection() {
        if (!isNetworkConnected()) {
            showNotConnectNetworkDialog();
        } else {
            // Returns early when detached, because initChatView and loadDataWebView need the view
            // and the context.
            if (getContext() == null || !isAdded()) {
                return;
            }
            initChatView();
            loadDataWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        chatView = inflater.inflate(R.layout.chat_view, container);
        return chatView;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // keep the retained dialog from being dismissed when its view is destroyed
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page reloads on every start, not only the first.
        checkNetWorkConnection();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
