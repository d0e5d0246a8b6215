/*
 * Full-screen dialog that shows a chat page in a WebView, loaded from the chat.html asset. Loading
 * happens in the inherited onStart network check. It runs only when the device is online, the
 * fragment is attached and pendingLoad is set. pendingLoad is reset by every onCreateView, so each
 * new view is set up once. The fragment also acts as the FileChooserHost for ChatChromeClient: it
 * stores the WebView's callback, starts the chooser with request code 100 and sends the picked
 * URIs back in onActivityResult.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import call.CallSdk;
import call.ResLayouts;
import call.ResStyles;
import call.ViewIds;
import app.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class ChatFragment extends BaseDialogFragment implements FileChooserHost {

    private View chatView;

    private WebView webView;

    /**
     * Optional context given by the two-argument constructor; when it is null, initChatView uses
     * the fragment's application context.
     */
    private Context appContext;

    private String userName;

    public ValueCallback<Uri[]> filePathCallback;
    /**
     * True until the current view has been set up and loaded; this stops a repeated onStart from
     * reloading the page.
     */
    private boolean pendingLoad = true;

    public ChatFragment(){
        super();

        // Keep the fragment instance across configuration changes.
        setRetainInstance(true);
    }

    public ChatFragment(Context context){
        this.appContext = context;

        // Keep the fragment instance across configuration changes.
        setRetainInstance(true);
    }

    // Close button.
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls dismiss directly and skips goBack, so the keyboard is not hidden first.
            ChatFragment.this.dismiss();
        }
    };

    /**
     * Decodes the stream as UTF-8 in chunks of 1024 characters. A null stream gives an empty
     * string. An IOException part way through is logged, and the text read so far is returned. The
     * caller keeps ownership of the stream and closes it.
     */
    public static String convertStreamToString(InputStream is) throws UnsupportedEncodingException {
        if (is==null) {
            return "";
        }

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(
                new InputStreamReader(is, "UTF-8"));
        int n;
        try {
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.logException("", e);
        }
        return writer.toString();
    }

    private void initChatView(){
        ImageView backButton = (ImageView) chatView.findViewById(ViewIds.iv_back);
        webView = (WebView) chatView.findViewById(ViewIds.wv_chat);

        backButton.setOnClickListener(closeListener);

        // Add listeners to webview
        webView.setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // File chooser support needs Android 5 or later.
            webView.setWebChromeClient(new ChatChromeClient(appContext != null ? appContext : getContext().getApplicationContext(), this));
        } else {
            webView.setWebChromeClient(new WebChromeClient());
        }

        // The chat page's scripts need JavaScript and DOM storage, and may open windows without a
        // user gesture.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void loadDataWebView(){
        AssetManager assetMgr = getContext().getAssets();
        InputStream is = null;
        try
        {
            is = assetMgr.open("chat.html", AssetManager.ACCESS_BUFFER);
            if (is != null)
            {
                // String.replace swaps every occurrence of each placeholder. Only the user name is
                // HTML-encoded, so "A&B" becomes "A&amp;B"; the config values are inserted as they
                // are. setUserName must be called before this load runs.
                String content = convertStreamToString(is);
                content = content.replace("{domain}", CallSdk.instance.getConfig().domain);
                content = content.replace("{chatUrl}", CallSdk.instance.getConfig().chatUrl);
                content = content.replace("{username}", TextUtils.htmlEncode(userName));
                content = content.replace("{url}", CallSdk.instance.getConfig().url);
                is.close();

                // The page is loaded as a string with no base URL, not from a file URL.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
        catch (Exception e)
        {
            Logger.logException("", e);
        }
        finally
        {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.logException("", e);
                }
            }
        }
    }

    @Override
    public void startFileChooser(Intent intent) {
        // Request code 100 must match the check in onActivityResult, or the result is never
        // delivered to the page.
        startActivityForResult(intent, 100);
    }

    @Override
    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void cancelFileChooser() {
        // Only called by ChatChromeClient after it has checked that a callback is stored.
        filePathCallback.onReceiveValue(null);
    }

    @Override
    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    @Override
    protected void checkNetWorkConnection(){
        if (!isNetworkConnected()){
            showNotConnectNetworkDialog();
        }
        else{
            if (getContext() != null && isAdded()){
                // Set up only once per view: initChatView and loadDataWebView need the views from
                // onCreateView, and pendingLoad is cleared only after both have run.
                if (pendingLoad){
                    // init chat view and load it's data.
                    initChatView();
                    loadDataWebView();

                    pendingLoad = false;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (filePathCallback == null) {
                return;
            }

            // parseResult turns the chooser's result into URIs, or null on cancel. The callback is
            // then cleared so it is answered only once.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, ResStyles.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setting pendingLoad here means a view rebuilt after a configuration change is set up and
        // loaded again on the next onStart.
        chatView = inflater.inflate(ResLayouts.chat_view, container);
        // A new view needs its WebView set up and loaded again.
        pendingLoad = true;
        return chatView;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if((dialog != null) && getRetainInstance()){
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void setUserName(String userName){
        this.userName = userName;
    }
}
