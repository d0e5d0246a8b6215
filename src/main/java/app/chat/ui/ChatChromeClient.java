/*
 * WebChromeClient that passes a page's file-input requests to a FileChooserHost. The host holds at
 * most one pending callback: any older one is cancelled before the new one is stored. The host
 * then launches the chooser intent. If launching fails, the callback is cleared and false is
 * returned.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class ChatChromeClient extends WebChromeClient {
    private FileChooserHost host;
    private Context context;

    public ChatChromeClient(Context context, FileChooserHost host) {
        this.host = host;
        this.context =context;
    }


    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Cancel
        if (host.getFilePathCallback() != null) {
            // Passes null to the previous callback so the WebView ends that earlier request before
            // the new one replaces it.
            host.cancelFileChooser();
            host.setFilePathCallback(null);
        }

        // Set
        host.setFilePathCallback(filePathCallback);

        // Built from the page's accept types and options.
        Intent intent = fileChooserParams.createIntent();
        try {
            host.startFileChooser(intent);
        } catch (Exception e) {
            // Cleared because returning false tells the WebView this request was not handled, so
            // the stored callback must not be used later.
            host.setFilePathCallback(null);
            Toast.makeText(context, "Cannot open file chooser", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
