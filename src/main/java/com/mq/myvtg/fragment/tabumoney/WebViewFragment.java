/*
 * Shows a web page inside a fragment and connects it to Android for closing, file uploads, image
 * downloads and permission prompts. Callers configure url, title and galleryOnly through the
 * chainable setters before the view is created, and onCreateView then sets up the WebView, shows a
 * loading dialog and loads url. Whenever a navigation, resource, touch or page callback sees
 * "finish" in a url, closeWebView clears the browsing data and destroys the WebView. When a page's
 * file input opens, onShowFileChooser stores the callback and showUploadDialog launches either the
 * gallery or the camera with request code 1. onActivityResult hands the chosen Uri back through
 * that stored callback and clears it. The photoPath and cameraImageUri fields carry the camera's
 * target file from launch to result.
 */
package com.mq.myvtg.fragment.tabumoney;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.TempFileUtils;
import com.mq.myvtg.util.Logger;

import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Silences the lint warning for the setJavaScriptEnabled(true) call in onCreateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * Holds the camera target as "file:" plus an absolute path. onActivityResult parses it into a
     * Uri when a successful result comes back with no data.
     */
    private String photoPath;
    /**
     * Camera target used on pre-Lollipop devices. onActivityResult returns it when the result
     * intent is null.
     */
    private Uri cameraImageUri = null;
    /**
     * When true, showUploadDialog skips the choice dialog and goes straight to the gallery.
     */
    private boolean galleryOnly = false;

    /**
     * Clears data before destroy because clearWebData calls methods on the live webView.
     */
    private void closeWebView(){

        goBack();
        clearWebData();
        if(webView!=null){
            webView.destroy();
        }
    }
    /**
     * Clears the disk cache (clearCache(true)), form autofill, back/forward history and remembered
     * SSL decisions. It then removes all cookies and web storage through the CookieManager and
     * WebStorage singletons, which are shared across the app and not limited to this WebView.
     */
    private void clearWebData() {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // removeAllCookies(null) runs asynchronously without a completion callback. flush then
            // asks the cookie store to persist its current state.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    protected void showUploadDialog(boolean cameraOnly) {
        try {
            if(galleryOnly){
                openGalleryChooser();
            }else{
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_upload_image, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(view);
                final AlertDialog ad = builder.create();
                // The transparent window background lets the layout's own shape show. Disabling
                // outside-touch cancel means the dialog can only be left through its buttons, and
                // those are what notify the callbacks.
                ad.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
                ad.setCanceledOnTouchOutside(false);
                view.findViewById(R.id.library).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        Logger.logDebug("GALLERY");
                        // Reset so that a gallery result with no data cannot fall back to an
                        // earlier camera path in onActivityResult.
                        photoPath = null;
                        openGalleryChooser();
                    }
                });
                view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        Logger.logDebug("CAMERA");
                        // The capture intent is built only inside the Runnable passed to
                        // runWithPermissions, together with the CAMERA and storage permissions it
                        // asks for.
                        runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                            @Override
                            public void run() {

                                Intent intent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // A null from resolveActivity means no activity can take the
                                    // capture intent. In that case the runnable returns without
                                    // starting anything.
                                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {

                                        File photoFile = null;
                                        try {
                                            photoFile = TempFileUtils.createImageFile(getContext());
                                            intent.putExtra("PhotoPath", photoPath);
                                        } catch (IOException ex) {
                                            Log.e(TAG, "Unable to create Image File", ex);
                                        }

                                        // Continue only if the File was successfully created
                                        if (photoFile != null) {
                                            // The "file:" prefix makes Uri.parse in
                                            // onActivityResult produce a file-scheme Uri. For
                                            // example, "/x/IMG.jpg" is stored as
                                            // "file:/x/IMG.jpg".
                                            photoPath = "file:" + photoFile.getAbsolutePath();
                                            Uri tmpFileUri = null;
                                            // On API 24 and above the file is exposed as a content
                                            // Uri through FileProvider, whose authority must match
                                            // a provider declared for the app. Older versions pass
                                            // the raw file Uri.
                                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                                try {
                                                    tmpFileUri = FileProvider.getUriForFile(getActivity(), "com.telnemex.app.myunitel.provider", photoFile);
                                                } catch (Exception e) {
                                                    Logger.logInfo("tmpFileUri", e);
                                                }
                                            } else {
                                                tmpFileUri = Uri.fromFile(photoFile);
                                            }
                                            // On exactly API 21, the output Uri is also attached
                                            // as ClipData so the read and write grant flags apply
                                            // to it.
                                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                                intent.setClipData(ClipData.newRawUri("output", tmpFileUri));
                                            }
                                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
                                        } else {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    // Before Lollipop the photo goes to a folder under the public
                                    // Pictures directory. It is named IMG_ followed by the current
                                    // epoch milliseconds and .jpg, and cameraImageUri keeps its
                                    // Uri for the result.
                                    File imageStorageDir = new File(
                                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                            , "AndroidExampleFolder");
                                    if (!imageStorageDir.exists()) {
                                        imageStorageDir.mkdirs();
                                    }
                                    File file = new File(
                                            imageStorageDir + File.separator + "IMG_"
                                                    + System.currentTimeMillis() + ".jpg");
                                    cameraImageUri = Uri.fromFile(file);
                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.setClipData(ClipData.newRawUri("output", cameraImageUri));
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                }
                                // Camera and gallery both use request code 1. onActivityResult
                                // therefore tells them apart only by whether the result carries
                                // data.
                                startActivityForResult(intent, 1);
                            }
                        }, null);
                    }
                });
                ((Button) view.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                        }
                        filePathCallback = null;
                        uploadMessage = null;
                    }
                });
                ((ImageView) view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                        }
                        filePathCallback = null;
                        uploadMessage = null;
                    }
                });
                ad.show();
            }
        } catch (Exception ex) {
            Logger.logInfo("pickPhoto", ex);
        }
    }

    protected void openGalleryChooser() {

        // The gallery pick also runs through runWithPermissions, requesting storage permission
        // first.
        runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {

                // From Lollipop the chooser is built by hand so it can carry EXTRA_ALLOW_MULTIPLE.
                // Older versions use createChooser with the same image-only GET_CONTENT intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pickIntent.setType("image/*");

                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    startActivityForResult(chooserIntent, 1);
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pickIntent.setType("image/*");
                    Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
                    startActivityForResult(chooserIntent, 1);
                }
            }
        }, null);
    }

    /**
     * Each setter returns this so the calls can be chained. They must run before onCreateView,
     * which reads url, and before getTitle is used.
     */
    public WebViewFragment setGalleryOnly(boolean galleryOnly) {
        this.galleryOnly = galleryOnly;
        return this;
    }

    private String title, url;

    public WebViewFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // From Lollipop the multi-Uri filePathCallback is answered. A null results value, sent on
        // cancel or when neither data nor photoPath exists, tells the page that nothing was
        // chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1 && filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    // A camera result usually has no data string, so the saved photoPath is used.
                    // A gallery pick supplies a data string such as a content Uri, and that is
                    // used instead.
                    if (data == null || data.getDataString() == null) {
                        if (photoPath != null) {
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                // Cleared after answering so the check in onShowFileChooser does not answer the
                // same callback a second time.
                filePathCallback = null;
            } else {
                // Other request codes, or a result with no pending callback, go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Before Lollipop the single-Uri uploadMessage is answered. A null result intent means
            // the camera wrote to cameraImageUri.
            if(requestCode == 1 && uploadMessage != null){
                Uri result = null;
                if (requestCode == 1) {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            if (data == null) {
                                result = cameraImageUri;
                            } else {
                                result = data.getData();
                            }
                        } catch (Exception e) {
                            // An exception while reading the result is shown as a toast, and
                            // result stays null.
                            Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds at most one pending chooser callback. It is set in onShowFileChooser and cleared once
     * answered or dismissed.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retain off, the fragment is rebuilt on configuration changes, so the WebView and
        // any pending callback do not carry over.
        setRetainInstance(false);
    }

    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_webview, container, false);
        setupHeader(view);
        swipeRefreshLayout = view.findViewById(R.id.prl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the page and stops the spinner at once, without
                // waiting for the page to load.
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView = view.findViewById(R.id.webview);
        // The loading dialog is shown just before loadUrl and hidden in onPageFinished.
        final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // LOAD_NO_CACHE sends every load to the network instead of reading from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only when the app's FLAG_DEBUGGABLE bit is set.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        webView.getSettings().setDatabaseEnabled(true);
        // Builds the database path from the package name. For a package "a.b" this gives
        // "/data/data/a.b/databases/".
        String databasePath = "/data/data/" + getContext().getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
            webView.getSettings().setSupportMultipleWindows(true);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are off by default on Lollipop and above, so they are turned on
            // explicitly for this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Checks the hit-test extra, for example the link under the finger, for "finish" and
        // closes if it matches. Returning false lets the WebView still handle the touch. A null
        // extra throws inside the try and is only logged.
        webView.setOnTouchListener((v, event) -> {
            try{
                WebView webView = (WebView) v;
                WebView.HitTestResult result = webView.getHitTestResult();

                String test = result.getExtra();
                String logMessage = "test = " +test;
                Log.i("ExampleWebApp_3",logMessage);

                if(test.contains("finish")){
                    closeWebView();
                }
            }catch(Exception e){
                Logger.logInfo("setOnTouchListener",e);
            }
            return false;
        });

        // The client checks for "finish" in several callbacks, so whichever one sees a matching
        // url first closes the view. The match is a plain substring anywhere in the url, including
        // the query string.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if(url.contains("finish")){
                    // shouldInterceptRequest runs off the UI thread, so closeWebView is posted to
                    // the view's thread.
                    view.post(() -> closeWebView());
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // super hands the request's url to the overload above, which checks it
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if(url.contains("finish")){
                    closeWebView();
                }else{
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                if(url.contains("finish")){
                    closeWebView();
                }else{
                    super.onPageCommitVisible(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String logMessage = "shouldOverrideUrlLoading url = " +url;
                if (url.contains("finish")) {
                    closeWebView();
                    return true;
                }else if(url.startsWith("tel:")){

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String logMessage = "onPageFinished url = " +url;
                // The dialog is hidden before the finish check so it never stays over a page that
                // is being closed.
                dialog.hide();
                if (url.contains("finish")) {
                    closeWebView();
                }else{
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // "finish" is checked first, so a url containing both words closes the view. A url
                // with "start" clears browsing data and skips super.
                if (url.contains("finish")) {
                    closeWebView();
                }else if(url.contains("start")){
                    clearWebData();
                }else{
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        webView.getSettings().setAllowFileAccess(true);

        // Treats the download url as a data url. It splits on every comma and base64-decodes the
        // second piece, so "data:image/png;base64,AAA" yields "AAA". A url without a comma shows
        // the error dialog.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(final String url, String userAgent,
                                        final String contentDisposition, final String mimetype,
                                        final long contentLength) {

                runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // the image data follows the first comma of a data url
                            String[] parts = url.split(",");
                            if(parts.length <= 1){
                                DialogUtils.showError(getContext(),getString(R.string.privilege_message_error));
                            }else{
                                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(parts[1]);
                                // The file is saved as IMG_ followed by the date and time pattern
                                // and .png, in the root of external storage. scanMediaFile then
                                // makes it visible to media apps.
                                String fileName = "IMG_" + DateUtils.formatCurrentDate("yyyy_MM_dd_hh_mm_ss") + ".png";
                                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                                FileOutputStream outputStream = new FileOutputStream(file);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    outputStream.flush();
                                } finally {
                                    outputStream.close();
                                }
                                DialogUtils.showMessage(getContext(),getString(R.string.img_have_been_saved)+" "+file.getPath());
                                BitmapUtils.scanMediaFile(getContext(), file.getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.showError(getContext(),getString(R.string.privilege_message_error));
                        }
                    }
                }, null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The permission request is answered on the UI thread. Every requested resource is
                // granted only when isLoadedOrigin accepts the origin, and otherwise the request
                // is denied.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (isLoadedOrigin(request.getOrigin())) {
                                request.grant(request.getResources());
                            } else {
                                request.deny();
                            }
                        }
                    }
                });
            }

            /**
             * <input type="file"> event
             */
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // A new chooser first answers any earlier pending callback with null, so that
                // callback is not left waiting.
                if (WebViewFragment.this.filePathCallback != null) {
                    WebViewFragment.this.filePathCallback.onReceiveValue(null);
                }
                WebViewFragment.this.filePathCallback = filePathCallback;

                showUploadDialog(false);

                // Returning true tells the WebView that the app shows the chooser and will call
                // the callback itself.
                return true;
            }

        });

        // load the url
        dialog.show();
        webView.loadUrl(url);

        String logMessage = "url = " +url;

        return view;
    }

    /**
     * Compares only scheme and host, ignoring case, against the url this fragment loaded. Path and
     * port are not compared. A null origin, or no url set, returns false.
     */
    private boolean isLoadedOrigin(Uri origin) {
        if (origin == null || url == null) {
            return false;
        }
        Uri loaded = Uri.parse(url);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(loaded.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(loaded.getHost());
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
