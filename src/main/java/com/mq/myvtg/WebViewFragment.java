/*
 * Hosts a WebView for a self-care web page, adds the logged-in session's parameters to its
 * address, and connects the page's file-upload requests to the device gallery or camera.
 * onCreateView sets up the WebView with two clients. The first shows a loading dialog while a page
 * loads and sends tel: and other-host links to outside apps. The second stores the page's file
 * callback and opens an upload dialog. That dialog starts a picker or camera activity with request
 * code 1, and onActivityResult passes the chosen or captured image URI back to the stored callback
 * and then clears it. clearUploadCallbacks answers pending callbacks with null when the user backs
 * out or a camera file step fails, so the page is not left waiting. Subscriber info is requested
 * after the first load starts, and onResume reloads the page after a delay when a global refresh
 * flag is set.
 */
package com.mq.myvtg;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.TempFileUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    private WebView webView;

    /**
     * Page address set through withUrl; onCreateView appends query parameters to this field
     * itself, and shouldOverrideUrlLoading later compares link hosts against it.
     */
    private String url;

    private String baseUrl;

    /**
     * Single-URI file callback used on the pre-Lollipop result path; it is answered and reset to
     * null in onActivityResult or clearUploadCallbacks.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Callback from onShowFileChooser; each stored callback must get exactly one onReceiveValue
     * call, after which the field is nulled so the next chooser request can store a new one.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Holds "file:" plus the absolute path of the temp camera image on Lollipop and above;
     * onActivityResult falls back to it when the result intent carries no data string. It is
     * nulled when the gallery is chosen so that fallback cannot apply.
     */
    private String cameraPhotoPath;

    // Camera output for devices below Lollipop
    private Uri cameraImageUri = null;


    /**
     * Asks the server for subscriber main info; the data is cast only when the call succeeded, so
     * handleSubMainInfo receives null on failure.
     */
    private void loadSubMainInfo() {
        requestObject("wsGetSubMainInfo", null, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object data) {
                handleSubMainInfo(result, result ? (ModelSubMainInfo) data : null);
            }
        });
    }

    /**
     * Sends null to whichever upload callbacks are pending, which tells the WebView the file
     * choice was cancelled, then drops them so a later chooser request starts fresh.
     */
    private void clearUploadCallbacks() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }

        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;

        }

    }

    /**
     * A failed request is ignored, a successful one with data is cached and stored in the session,
     * and a successful one with no data shows a config error and leaves the screen.
     */
    private void handleSubMainInfo(boolean result, ModelSubMainInfo data) {
        if (!result) {
            return;
        }
        try {
            if (data != null) {
                data.saveToCache(getActivity());
                appSession.subMainInfo = data;
            } else {
                DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                goBack();
            }
        } catch (Exception e) {
        }

    }



    /**
     * Builds a non-cancelable dialog with gallery, camera, back and close buttons, so the user
     * must press one. Gallery and camera start an activity for request code 1, and back and close
     * cancel the pending callback. When isCamera is true, only the camera choice is shown.
     */
    @Override
    protected void showUploadDialog(final boolean isCamera) {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.dlg_upload_image, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            dialog.setCancelable(false);

            View library = view.findViewById(R.id.library);
            library.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("GALLERY");
                    dialog.dismiss();
                    cameraPhotoPath = null;
                    // clearUploadCallbacks is passed to runWithPermissions alongside the action
                    // that opens the picker.
                    runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            // On Lollipop and above, the image GET_CONTENT intent is wrapped in
                            // ACTION_CHOOSER with EXTRA_ALLOW_MULTIPLE. onActivityResult reads
                            // only getDataString(), so one URI goes back to the page.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                getContentIntent.setType("image/*");
                                Intent pickIntent = new Intent(Intent.ACTION_CHOOSER);
                                pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                pickIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
                                pickIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                startActivityForResult(pickIntent, 1);
                            } else {
                                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                getContentIntent.setType("image/*");
                                Intent pickIntent = Intent.createChooser(getContentIntent, "Image Chooser");
                                startActivityForResult(pickIntent, 1);
                            }
                        }
                    }, WebViewFragment.this::clearUploadCallbacks);

                }
            });

            View camera = view.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("CAMERA");
                    dialog.dismiss();
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            Intent cameraIntent;
                            // Lollipop and above: the intent is prepared only if some app can
                            // handle image capture and a temp file could be created. Otherwise the
                            // callback is cancelled and nothing is launched.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                File f = null;
                                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                    try {
                                        f = TempFileUtils.createImageFile(getContext());
                                        cameraIntent.putExtra("PhotoPath", cameraPhotoPath);

                                    } catch (IOException ex) {
                                        Log.e(TAG, "Unable to create Image File", ex);
                                    }
                                    if (f == null) {
                                        clearUploadCallbacks();
                                        return;
                                    }
                                    // The "file:" prefix lets Uri.parse in onActivityResult turn
                                    // this path straight into a file URI for the page.
                                    cameraPhotoPath = "file:" + f.getAbsolutePath();
                                } else {
                                    clearUploadCallbacks();
                                    return;
                                }

                                Uri output;
                                // Android N and later need a content URI from FileProvider under
                                // the app's authority to share a file with the camera app; older
                                // releases pass a plain file URI.
                                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                                    try{
                                        output = FileProvider.getUriForFile(getActivity(),
                                                "com.telnemex.app.myunitel.provider", f);
                                    }catch (Exception e){
                                        Logger.logInfo("tmpFileUri", e);
                                        output = null;
                                    }

                                }else {
                                    output = Uri.fromFile(f);
                                }

                                // Grant flags apply to URIs in the intent's data or ClipData, so
                                // on exactly Lollipop the output URI is also attached as ClipData
                                // for the camera app to receive write access.
                                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                                    cameraIntent.setClipData(ClipData.newRawUri("output", output));
                                }
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);

                            } else {

                                // Pre-Lollipop: the photo goes to a public Pictures subfolder,
                                // named IMG_ followed by the current time in milliseconds plus
                                // .jpg. cameraImageUri keeps it for onActivityResult when the
                                // camera returns no data.
                                File exampleFolder = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                                if (!exampleFolder.exists()) {
                                    exampleFolder.mkdirs();
                                }
                                File exampleFile = new File(exampleFolder + File.separator
                                        + "IMG_" + System.currentTimeMillis() + ".jpg");

                                cameraImageUri = Uri.fromFile(exampleFile);
                                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.setClipData(ClipData.newRawUri("output", cameraImageUri));
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                            }

                            // Both branches use request code 1, the only code onActivityResult
                            // handles itself.
                            startActivityForResult(cameraIntent, 1);
                        }
                    }, WebViewFragment.this::clearUploadCallbacks);

                }
            });
            // Back and close both dismiss the dialog and cancel the pending callback, so the page
            // hears that no file was chosen.
            Button button = view.findViewById(R.id.btn_back);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clearUploadCallbacks();
                }
            });

            ImageView imageView = view.findViewById(R.id.btn_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clearUploadCallbacks();
                }
            });

            if (isCamera) {
                library.setVisibility(View.GONE);
            }
            dialog.show();
        } catch (Exception e) {
            Logger.logInfo("pickPhoto", e);
        }
    }

    /**
     * Reloads with session parameters unless the address already contains "isdn", which stops them
     * being added twice. When logged in, it appends isdn, sessionId, the URL-encoded token, the
     * language and, if non-empty, ftthAccount. For example, a token "a+b/c" is sent as
     * "a%2Bb%2Fc". Without a login, the home route is swapped for the login route and only the
     * language is added.
     */
    public void loadUrl(String url){
        if(!url.contains("isdn")) {
            if (appSession != null && appSession.userLogin != null) {
                try {
                    url += "?isdn=" + appSession.getIsdn() + "&sessionId=" + appSession.userLogin.sessionId
                            + "&token=" + URLEncoder.encode(appSession.userLogin.token, "UTF-8")
                            + "&language=" + appSession.language;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String ftthAccount = BitmapUtils.getFtthAccount(getContext());
                if (!ftthAccount.isEmpty()) {
                    url += "&ftthAccount=" + ftthAccount;
                }
            } else {
                if (url.equals("https://selfcare.carrier.example:8998/#/home")) {
                    url = "https://selfcare.carrier.example:8998/#/login";
                }
                url += "?language=" + appSession.language;
            }
        }
        webView.loadUrl(url);
    }

    /**
     * Chained setter; it must be called before onCreateView, which calls contains on this url and
     * would fail on null.
     */
    public WebViewFragment withUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Handles only request code 1 while a matching callback is pending; anything else goes to the
     * superclass. On Lollipop and above, a RESULT_OK with no intent or no data string gives the
     * camera file path, and a data string gives the picked item. Any other result code sends null,
     * which the WebView treats as a cancel. The callback is then nulled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1 && uploadMessageArray != null) {
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                }
            }
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            if (requestCode == 1 && uploadMessage != null) {
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            if (requestCode == 1) {
                // Pre-Lollipop: a returned intent supplies the picked URI; otherwise the camera
                // output saved in cameraImageUri is used.
                Uri result = null;

                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null) {
                            result = data.getData();
                        } else {
                            result = cameraImageUri;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;

            }
        }
    }

    /**
     * Inflates the layout, configures the WebView, installs the page and chrome clients, builds
     * the address from the session, starts loading it, then requests subscriber info.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_activity_webview, container, false);

        webView = (WebView) view.findViewById(R.id.webview);
        View cell_popup_servce = view.findViewById(R.id.cell_popup_servce);
        ImageView image_guide = (ImageView) view.findViewById(R.id.image_guide);
        final AppCompatCheckBox cb_blacklist = (AppCompatCheckBox) view.findViewById(R.id.cb_blacklist);
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(true);
        // Cache is disabled so each visit fetches fresh pages; the same two settings are applied
        // again just before loading.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        DialogUtils.setupWebView(webView);
        // The page's JavaScript can reach the JsBridge methods through a global object named
        // Android.
        webView.addJavascriptInterface(new JsBridge(WebViewFragment.this), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and above: allows mixed HTTP/HTTPS content in compatibility mode and
            // accepts third-party cookies for this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // One loading dialog is shared by the client callbacks below: shown when a page starts and
        // dismissed when it finishes.
        final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
                super.onPageFinished(view, url);

                String cookies = CookieManager.getInstance().getCookie(url);
                String info = "url: " + url + ", cookies: " + cookies;
                // When a URL containing /mobile/home finishes loading, camera and fine-location
                // permissions are requested, and the granted action dismisses the loading dialog
                // again.
                if (url.contains("/mobile/home")) {
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, null);

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // show() is wrapped because it can throw once the hosting activity is no longer
                // usable.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.getMessage();
                }

                super.onPageStarted(view, url, favicon);

                if (url.contains("/mobile/home")) {
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, null);
                }
            }

            // Returning true keeps the WebView from loading the link itself. tel: links open the
            // dialer, and a link whose host differs from the page address's host (compared
            // ignoring case) opens in an outside app. Links to the same host, or where either host
            // is null, load in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String info = "shouldOverrideUrlLoading url = " + url;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                String host = Uri.parse(url).getHost();
                String home = Uri.parse(WebViewFragment.this.url).getHost();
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


            // Any callback still pending is answered with null before the new one replaces it, so
            // at most one is stored. A capture-enabled request shows the camera-only dialog.
            // Returning true means this fragment must invoke the callback later.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Callback to handle file upload
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                }
                uploadMessageArray = filePathCallback;

                if (fileChooserParams.isCaptureEnabled()) {
                    showUploadDialog(true);
                } else {
                    showUploadDialog(false);
                }

                return true;
            }
        });


        // Same address building as loadUrl, but it rewrites the url field itself. A thrown
        // exception is logged and the field is loaded with the value it had at that point.
        try {
            if(!url.contains("isdn")) {
                if (appSession != null && appSession.userLogin != null) {
                    url += "?isdn=" + appSession.getIsdn() + "&sessionId=" + appSession.userLogin.sessionId
                            + "&token=" + URLEncoder.encode(appSession.userLogin.token, "UTF-8")
                            + "&language=" + appSession.language;
                    String ftthAccount = BitmapUtils.getFtthAccount(getContext());
                    if (!ftthAccount.isEmpty()) {
                        url += "&ftthAccount=" + ftthAccount;
                    }
                } else {
                    if (url.equals("https://selfcare.carrier.example:8998/#/home")) {
                        url = "https://selfcare.carrier.example:8998/#/login";
                    }
                    url += "?language=" + appSession.language;
                }
            }
        } catch (Exception e) {
            Logger.logInfo("load webview", e);

        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.loadUrl(url);

        // Started after the page load begins, so the two requests run at the same time.
        loadSubMainInfo();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * When the app-wide needRefresh flag is set, reload runs 500 ms later through a Handler on the
     * calling thread's looper.
     */
    @Override
    public void onResume() {
        super.onResume();
        String debug = "***********" + MyVTGApp.needRefresh;
        if (MyVTGApp.needRefresh){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            }, 500);
        }
    }

    /**
     * Tells BaseFragment that this screen needs a logged-in user.
     */
    @Override
    protected boolean isAuthRequired() {
        return true;
    }
}
