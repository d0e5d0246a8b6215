/*
 * Hosts a web page in a WebView and lets that page upload an image picked from the gallery or
 * taken with the camera. Callers set title and url through the chained setters before the fragment
 * is shown. onCreateView configures the WebView, registers a JavaScript bridge, shows a loading
 * dialog until a page finishes, and loads url. When the page asks for a file, the chrome client
 * stores the page's callback and opens a chooser dialog. The chosen action launches an activity
 * with request code 1, and onActivityResult passes the resulting URI back through the stored
 * callback; the back and close buttons and a failed camera setup answer the pending request with
 * null through cancelFileChooser.
 */
package com.mq.myvtg.fragment.tabmobile.change_pre_pos;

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
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.TempFileUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
public class ImageUploadWebFragment extends BaseFragment {
    private static final String TAG = ImageUploadWebFragment.class.getSimpleName();
    /**
     * Callback handed over by the WebView in onShowFileChooser (API 21+). It is answered once,
     * with URIs or null, and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI callback answered by the pre-21 branch of onActivityResult and by
     * cancelFileChooser.
     */
    private ValueCallback<Uri> fileChooserCallback;
    /**
     * file: URI string of the temporary camera photo. It is reset to null for a gallery pick, so
     * onActivityResult can tell whether an empty result means a photo was taken.
     */
    private String cameraPhotoPath;
    /**
     * Camera output URI on API levels below 21. It is returned when the camera result carries no
     * intent.
     */
    private Uri cameraImageUri = null;
    private String title;
    private String url;

    /**
     * Answers any pending page request with null and clears it, so the page's file input is
     * released and can ask again.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    @Override
    protected void showUploadDialog(boolean cameraOnly) {

        try {
            View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_upload_image, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogLayout);

            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            // The dialog is not cancelable, so it closes only through its buttons, and each button
            // either launches an activity or answers the page.
            dialog.setCancelable(false);

            dialogLayout.findViewById(R.id.library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("GALLERY");
                    dialog.dismiss();
                    runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            // Cleared so that an empty result from the gallery is not mistaken for
                            // a photo from an earlier camera attempt.
                            cameraPhotoPath = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                contentSelectionIntent.setType("image/*");

                                Intent intent = new Intent(Intent.ACTION_CHOOSER);
                                // Multiple selection is allowed here, but onActivityResult reads
                                // only getDataString, so at most one URI reaches the page.
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                intent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                                // Request code 1 is the only code onActivityResult treats as a
                                // chooser result.
                                startActivityForResult(intent, 1);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                intent = Intent.createChooser(intent, "Image Chooser");
                                startActivityForResult(intent, 1);
                            }
                        }
                    }, ImageUploadWebFragment.this::cancelFileChooser);
                }
            });

            dialogLayout.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("CAMERA");
                    dialog.dismiss();
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            Intent takePictureIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With no camera app installed, the page is answered with null at
                                // once instead of waiting for a result that will never arrive.
                                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) == null) {
                                    cancelFileChooser();
                                    return;
                                }
                                File photoFile = null;
                                try {
                                    photoFile = TempFileUtils.createImageFile(getContext());
                                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);

                                } catch (IOException ex) {
                                    Log.e(TAG, "Unable to create Image File", ex);
                                }
                                if (photoFile == null) {
                                    cancelFileChooser();
                                    return;
                                } else {
                                    // Stored with a file: scheme so that onActivityResult can
                                    // parse it directly into the URI sent to the page.
                                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                                    Uri tmpFileUri = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        try {
                                            // From API 24 the camera app needs a content URI from
                                            // the FileProvider authority to write the file. If
                                            // getUriForFile throws, tmpFileUri stays null.
                                            tmpFileUri = FileProvider.getUriForFile(getActivity(), "com.telnemex.app.myunitel.provider", photoFile);
                                        } catch (Exception e) {
                                            Logger.logInfo("tmpFileUri", e);
                                        }
                                    } else {
                                        tmpFileUri = Uri.fromFile(photoFile);
                                    }
                                    
                                    // On API 21 only, the output URI is also attached as clip
                                    // data, so the grant flags added next apply to it.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        takePictureIntent.setClipData(ClipData.newRawUri("output", tmpFileUri));
                                    }
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
                                }
                            } else {
                                // Below API 21 the photo goes into a subfolder of the public
                                // Pictures directory, named IMG_ followed by the current time in
                                // milliseconds and .jpg.
                                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                                if (!imageStorageDir.exists())
                                    imageStorageDir.mkdirs();
                                File file = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                                cameraImageUri = Uri.fromFile(file);
                                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.setClipData(ClipData.newRawUri("output", cameraImageUri));
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            }
                            // Both branches arrive here with a capture intent, and request code 1
                            // routes its result to onActivityResult.
                            startActivityForResult(takePictureIntent, 1);
                        }
                    }, ImageUploadWebFragment.this::cancelFileChooser);
                }
            });

            Button btnBack = (Button) dialogLayout.findViewById(R.id.btn_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The page is answered with null so its file input does not stay waiting after
                    // the dialog closes.
                    cancelFileChooser();

                }
            });

            ImageView btnClose = (ImageView) dialogLayout.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelFileChooser();
                }
            });

            dialog.show();

        } catch (Exception ex) {
            Logger.logInfo("pickPhoto", ex);
        }
    }



    /**
     * Setters return this so they can be chained right after construction. url must be set before
     * onCreateView, which loads it and uses it as the home host for link handling.
     */
    public ImageUploadWebFragment setTitle(String title){
        this.title = title;
        return this;
    }

    public ImageUploadWebFragment setUrl(String url){
        this.url = url;
        return this;
    }

    @Override protected String getTitle() {
        return title;
    }

    /**
     * Turns an activity result into the value the waiting page expects. Results with another
     * request code, or with no pending callback, are passed to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        Uri result = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // If there is not data, then we may have taken a photo
                if (data == null || data.getDataString() == null) {
                    // An empty result means the camera wrote to the temporary file, so that file's
                    // path is sent. After a gallery pick cameraPhotoPath is null, and results
                    // stays null.
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }

                }
            }

            // This also runs when the user cancelled, with results null, so the page's input
            // resets before the callback is dropped.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            // The older API path follows the same steps with a single URI: a null intent means the
            // camera wrote to cameraImageUri.
            if (requestCode != 1 || fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            if (requestCode == 1) { // here requestCode is OUR requestCode at the point we first launched the file chooser

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data == null) {
                            result = cameraImageUri;
                        } else {
                            result = data.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }

                }
                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }

        }

    }

    /**
     * The view is rebuilt on every call, unlike the package transfer screen, and the WebView
     * starts loading url immediately.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_webview, container, false);
        setupHeader(view);

        WebView myWebView = (WebView) view.findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDisplayZoomControls(true);
        DialogUtils.setupWebView(myWebView);
        // JavaScript interface to send message to native
        myWebView.addJavascriptInterface(new NativeMessageBridge(this), "Android");

        // Created before the WebViewClient so that onPageFinished can dismiss it.
        final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));

        // The loading dialog shown before loadUrl is dismissed once a page finishes.
        myWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
                super.onPageFinished(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String logMessage = "shouldOverrideUrlLoading url = " + url;
                // tel: links open the dialer and links to another host the browser. Returning false
                // lets the WebView load every other URL itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Hosts are compared with case ignored against the host of the starting url. If
                // either host is null, the WebView keeps the link; a link whose host differs only
                // in letter case also stays in the WebView.
                String host = Uri.parse(url).getHost();
                String home = Uri.parse(ImageUploadWebFragment.this.url).getHost();
                if (host != null && home != null && !host.equalsIgnoreCase(home)) {
                    try {
                        // Wrapped in try because no app may handle the URI. The link counts as
                        // handled either way, so the WebView does not load it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Logger.logInfo("shouldOverrideUrlLoading", e);
                    }
                    return true;
                }
                return false;
            }
        });

        myWebView.getSettings().setAllowFileAccess(true);
        // File inputs on the page are routed to the native upload dialog instead of the system
        // picker.
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (ImageUploadWebFragment.this.filePathCallback != null) {
                    // A request that is still pending is answered with null before being replaced,
                    // because the WebView waits for an answer to each request.
                    ImageUploadWebFragment.this.filePathCallback.onReceiveValue(null);
                }
                ImageUploadWebFragment.this.filePathCallback = filePathCallback;

                // The dialog always offers both gallery and camera. Returning true tells the
                // WebView that the chooser is handled here.
                showUploadDialog(false);
                return true;
            }
        });

        dialog.show();
        myWebView.loadUrl(url);
        String logMessage = "url = " + url;
        return view;
    }

    @Override protected boolean hasBackButton() {
        return true;
    }
}
