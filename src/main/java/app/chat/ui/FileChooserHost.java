package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds the single pending WebView file callback. cancelFileChooser requires it to be non-null.
 */
public interface FileChooserHost {
    void startFileChooser(Intent intent);
    void setFilePathCallback(ValueCallback<Uri[]> filePathCallback);
    void cancelFileChooser();
    ValueCallback<Uri[]> getFilePathCallback();
}
