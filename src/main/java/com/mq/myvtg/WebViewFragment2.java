/*
 * Shows a web page in a WebView whose scripts can call native code through a JsBridge registered
 * as Android, and lets the page upload images from the gallery or the camera. onCreateView
 * configures the WebView, appends session parameters to the url given through setUrl, and loads it
 * inside the runWithPermissions action. When the page asks for a file, onShowFileChooser keeps the
 * WebView's callback and showUploadDialog starts a picker or camera intent with request code 1.
 * onActivityResult then answers and clears that callback, and photoPath and cameraUri carry the
 * camera's output location from the intent to the result.
 */
package com.mq.myvtg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.TempFileUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment2 extends BaseFragment {

    /**
     * Page to load. onCreateView may extend it with session query parameters, and its host decides
     * which links stay inside the WebView.
     */
    private String url;

    private String pageTitle;

    private static final String TAG = WebViewFragment2.class.getSimpleName();

    /**
     * Pending answer to the WebView's file chooser: the Uri[] form is used from Lollipop on, the
     * single-Uri form before it. Each callback must be answered once, and null means no file was
     * chosen.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;
    /**
     * file: path of the camera output on Lollipop and later. It becomes the result when the camera
     * returns no data string, and it is null after the gallery is chosen.
     */
    private String photoPath;
    /**
     * Camera output location before Lollipop; it is returned when the result intent is null.
     */
    private Uri cameraUri = null;

    /**
     * Answers any pending chooser callback with null and drops it. This tells the page the
     * selection was cancelled, so a later file input can open the chooser again.
     */
    private void cancelPendingCallbacks() {
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Asks the user to choose gallery or camera in a dialog that cannot be cancelled by back or by
     * touching outside, so it closes only through its buttons. The two action buttons start an
     * intent, and the two close buttons cancel the pending callback. With deny_lib the gallery
     * choice is hidden, leaving only the camera. An exception while building the dialog is logged,
     * and the callback stays pending.
     */
    @Override
    protected void showUploadDialog(boolean deny_lib) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_upload_image, null);
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setView(view);

            AlertDialog dialog = dlg.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            dialog.setCancelable(false);

            View libraryView = view.findViewById(R.id.library);
            libraryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logDebug("GALLERY");
                    dialog.dismiss();
                    // Clears any earlier camera path, so a gallery result without a data string is
                    // not mistaken for a photo.
                    photoPath = null;

                    runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                contentSelectionIntent.setType("image/*");

                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                                // Request code 1 is the only code that onActivityResult treats as
                                // a chooser result.
                                startActivityForResult(chooserIntent, 1);
                            } else {
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                contentSelectionIntent.setType("image/*");

                                Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Image Chooser");
                                startActivityForResult(chooserIntent, 1);
                            }
                        }
                    }, WebViewFragment2.this::cancelPendingCallbacks);
                }
            });

            View cameraView = view.findViewById(R.id.camera);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logDebug("CAMERA");
                    dialog.dismiss();

                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            Intent takePictureIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Ensure that there's a camera activity to handle the intent
                                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) == null) {
                                    // With no camera app, no result will ever arrive, so the
                                    // callback is answered with null at once.
                                    cancelPendingCallbacks();
                                    return;
                                }

                                File photoFile = null;
                                try {
                                    photoFile = TempFileUtils.createImageFile(getContext());
                                    takePictureIntent.putExtra("PhotoPath", photoPath);
                                } catch (IOException ex) {
                                    Log.e(TAG, "Unable to create Image File", ex);
                                }

                                // With no file to write to, the capture cannot deliver a photo, so
                                // the request is cancelled instead of starting the camera.
                                if (photoFile == null) {
                                    cancelPendingCallbacks();
                                    return;
                                }
                                // Kept with the file: scheme so that Uri.parse in onActivityResult
                                // yields a file Uri for the page.
                                photoPath = "file:" + photoFile.getAbsolutePath();
                                Uri tmpFileUri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        tmpFileUri = FileProvider.getUriForFile(getActivity(), "com.telnemex.app.myunitel.provider", photoFile);
                                    } catch (Exception e) {
                                        Logger.logInfo("tmpFileUri", e);
                                    }
                                } else {
                                    tmpFileUri = Uri.fromFile(photoFile);
                                }
                                // The grant flags apply to the intent's data and ClipData Uris, so
                                // putting the output Uri into ClipData lets them cover it.
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("output", tmpFileUri));
                                }
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
                            } else {
                                File imageStorageDir = new File(
                                        Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES),
                                        "AndroidExampleFolder");
                                if (!imageStorageDir.exists()) {
                                    imageStorageDir.mkdirs();
                                }

                                // The file name comes from the current time in milliseconds, for
                                // example IMG_12345.jpg for a clock value of 12345, so successive
                                // captures get distinct names.
                                File file = new File(
                                        imageStorageDir + File.separator + "IMG_"
                                                + System.currentTimeMillis() + ".jpg");
                                cameraUri = Uri.fromFile(file);

                                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.setClipData(ClipData.newRawUri("output", cameraUri));
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            }
                            startActivityForResult(takePictureIntent, 1);
                        }
                    }, WebViewFragment2.this::cancelPendingCallbacks);
                }
            });

            Button btnClose = view.findViewById(R.id.btn_back);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    cancelPendingCallbacks();
                }
            });

            ImageView btnExit = view.findViewById(R.id.btn_close);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    cancelPendingCallbacks();
                }
            });

            if (deny_lib) {
                libraryView.setVisibility(View.GONE);
            }
            dialog.show();
        } catch (Exception e) {
            Logger.logInfo("pickPhoto", e);
        }
    }

    public WebViewFragment2 setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getTitle() {
        return pageTitle;
    }

    /**
     * Only request code 1 with a pending callback is handled here; everything else goes to the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 1 || filesCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;
            // On success, a returned data string such as a gallery pick is used first; otherwise
            // the camera file in photoPath is used. A cancelled result leaves results null, which
            // tells the page that no file was chosen.
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                }
            }

            // Clearing the callback after answering stops it from being answered a second time.
            filesCallback.onReceiveValue(results);
            filesCallback = null;
        } else {
            if (requestCode != 1 || fileCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            if (requestCode == 1) {
                Uri result = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null intent means the camera wrote to cameraUri; otherwise the Uri of
                        // the picked file is used.
                        result = intent == null ? cameraUri : intent.getData();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                }

                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_activity_webview, viewGroup, false);

        final WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);

        DialogUtils.setupWebView(webView);

        // Exposes the bridge to page scripts as window.Android. It is built here, on the main
        // thread, so its Handler posts commands to the main looper.
        webView.addJavascriptInterface(new JsBridge(this), "Android");

        // Shown before the load starts and hidden in onPageFinished, so it covers the time until
        // the page appears.
        final AlertDialog loadingDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.hide();
                super.onPageFinished(view, url);
            }

            // tel: links open the dialer. A link whose host differs from the host of url, compared
            // ignoring case, is handed to another app, and returning true keeps the WebView from
            // loading it. Same-host links, and links where either host is null, return false and
            // load in place. For example, a link to another domain leaves the app, while a link
            // back to the starting domain stays.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String message = "shouldOverrideUrlLoading url = " + url;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                String host = Uri.parse(url).getHost();
                String home = Uri.parse(WebViewFragment2.this.url).getHost();
                if (host != null && home != null && !host.equalsIgnoreCase(home)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Logger.logInfo("shouldOverrideUrlLoading", e);
                    }
                    return true;
                }
                return false;
            }

        });

        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Only one chooser can be pending, so an older callback is answered with null
                // before it is replaced.
                if (filesCallback != null) {
                    filesCallback.onReceiveValue(null);
                }
                filesCallback = filePathCallback;

                // A capture request hides the gallery choice and offers only the camera.
                if (fileChooserParams.isCaptureEnabled()) {
                    showUploadDialog(true);
                } else {
                    showUploadDialog(false);
                }

                // Returning true tells the WebView that this code owns the callback and will
                // answer it.
                return true;
            }
        });

        loadingDialog.show();

        // The url is finished and loaded only inside the action passed to runWithPermissions,
        // after camera and location access are requested.
        runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, new Runnable() {
            @Override
            public void run() {
                try {
                    // A url that already mentions isdn is left alone. Because url keeps its
                    // extended value, this also stops the parameters from being appended twice if
                    // the view is created again.
                    if (!url.contains("isdn")) {
                        if (appSession != null && appSession.userLogin != null) {
                            // Only the token is URL-encoded; the other values are appended as they
                            // are. ftthAccount is added only when one has been stored, for example
                            // by the bridge's two-argument callNative.
                            url += "?isdn=" + appSession.getIsdn() + "&sessionId=" + appSession.userLogin.sessionId + "&token=" + URLEncoder.encode(appSession.userLogin.token, "UTF-8") + "&language=" + appSession.language;
                            String ftthAccount = BitmapUtils.getFtthAccount(getContext());
                            if (!ftthAccount.isEmpty()) {
                                url += "&ftthAccount=" + ftthAccount;
                            }
                        } else {
                            // Without a logged-in user, only the language is added. An exception
                            // anywhere while building is logged, and the url then loads in its
                            // current form.
                            url += "?language=" + appSession.language;
                        }
                    }
                } catch (Exception e) {
                    Logger.logInfo("load webview", e);
                }

                webView.loadUrl(url);

                String message = "url = " + url;
            }
        }, null);

        return view;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
