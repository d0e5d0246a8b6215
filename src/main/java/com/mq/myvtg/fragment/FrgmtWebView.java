/*
 * Hosts a WebView page with back, forward, exit and install controls, and handles the page's file
 * uploads and data-URL image downloads. The caller sets title and url, and optionally packageName
 * and apkUrl, through chained setters before the view is created; onCreateView then binds the
 * views, configures the WebView and loads url. A file input stores its callback in
 * filePathCallback and opens the upload dialog, whose gallery or camera choice starts an activity
 * with request code 1. onActivityResult turns that outcome into URIs, while cancel, denial and
 * failure paths answer through answerFileChooserWithNull.
 */
package com.mq.myvtg.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.TempFileUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
public class FrgmtWebView extends BaseFragment {

    private static final String TAG = FrgmtWebView.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView through FrgmtWebView_ViewBinding; they are null
     * before that.
     */
    View btn_backward, btn_exit, btn_forward;
    TextView btn_install;
    WebView webView;
    private String title, url;

    /**
     * Used by the install button: packageName to launch or look up the app, apkUrl as a direct
     * link.
     */
    public String apkUrl;
    public String packageName;


    @Override
    protected void showUploadDialog(boolean cameraOnly) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_upload_image, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            // Outside taps are ignored, so the dialog closes only through its buttons or the back
            // key; back cancels it, and the cancel listener answers the page with null so its file
            // input is not left waiting.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> answerFileChooserWithNull());

            view.findViewById(R.id.library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("GALLERY");
                    dialog.dismiss();
                    // Cleared so that a gallery result without a data string cannot be reported as
                    // an earlier camera photo in onActivityResult.
                    cameraPhotoPath = null;
                    // If the storage permission is denied, the page's callback is answered with
                    // null instead.
                    runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent getFile = new Intent(Intent.ACTION_GET_CONTENT);
                                getFile.addCategory(Intent.CATEGORY_OPENABLE);
                                getFile.setType("image/*");
                                Intent intent = new Intent(Intent.ACTION_CHOOSER);
                                // The result comes back to onActivityResult with request code 1,
                                // the same code the camera path uses.
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                intent.putExtra(Intent.EXTRA_INTENT, getFile);
                                intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                startActivityForResult(intent, 1);
                            } else {
                                Intent getFile = new Intent(Intent.ACTION_GET_CONTENT);
                                getFile.addCategory(Intent.CATEGORY_OPENABLE);
                                getFile.setType("image/*");
                                Intent intent = Intent.createChooser(getFile, "Image Chooser");
                                startActivityForResult(intent, 1);
                            }
                        }
                    }, FrgmtWebView.this::answerFileChooserWithNull);

                }
            });


            view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("CAMERA");
                    dialog.dismiss();
                    // Asks for both camera and storage permission; a denial answers the page with
                    // null.
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                // With no camera app the method returns without starting an
                                // activity, so the pending callback is answered with null here.
                                if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                                    answerFileChooserWithNull();
                                    return;
                                }

                                File photoFile = null;
                                try {
                                    photoFile = TempFileUtils.createImageFile(getContext());
                                    intent.putExtra("PhotoPath", cameraPhotoPath);
                                } catch (IOException ex) {
                                    Log.e(TAG, "Unable to create Image File", ex);
                                }
                                // Without a temporary file the camera has nowhere to write, so the
                                // page is answered with null.
                                if (photoFile == null) {
                                    answerFileChooserWithNull();
                                    return;
                                } else {
                                    // Stored with a file: prefix so that Uri.parse in
                                    // onActivityResult yields a file URI for the page.
                                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();

                                    Uri tmpFileUri = null;
                                    // From Android N a file URI handed to another app throws
                                    // FileUriExposedException, so a FileProvider content URI is
                                    // used; if building it fails, tmpFileUri stays null.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        try {
                                            tmpFileUri = FileProvider.getUriForFile(getActivity(), "com.telnemex.app.myunitel.provider", photoFile);
                                        } catch (Exception ex) {
                                            Logger.logInfo("tmpFileUri", ex);
                                        }
                                    } else {
                                        tmpFileUri = Uri.fromFile(photoFile);
                                    }

                                    // On API 21 the output URI is also placed in ClipData so the
                                    // read and write grant flags reach it.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                        intent.setClipData(ClipData.newRawUri("output", tmpFileUri));

                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
                                }
                            } else {
                                // Before Lollipop the photo goes to a JPEG named by the current
                                // millisecond in the public Pictures folder, kept in
                                // cameraImageUri for the older result path.
                                File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                                if (!imagesFolder.exists()) {
                                    imagesFolder.mkdirs();
                                }
                                File image = new File(imagesFolder + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                                cameraImageUri = Uri.fromFile(image);

                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.setClipData(ClipData.newRawUri("output", cameraImageUri));

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            }

                            // Both branches end here with request code 1, which onActivityResult
                            // reads back.
                            startActivityForResult(intent, 1);
                        }
                    }, FrgmtWebView.this::answerFileChooserWithNull);
                }
            });

            ((Button) view.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss does not fire the cancel listener, so each close button answers the
                    // page itself.
                    dialog.dismiss();
                    answerFileChooserWithNull();
                }
            });

            ((ImageView) view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    answerFileChooserWithNull();
                }
            });


            dialog.show();
        } catch (Exception ex) {
            Logger.logInfo("pickPhoto", ex);
        }
    }

    /**
     * Called from the debounced click listener in FrgmtWebView_ViewBinding; does nothing when
     * there is no history in that direction.
     */
    protected void btn_backward() {
        if (webView.canGoBack()) webView.goBack();
    }

    protected void btn_exit() {
        goBack();
    }

    protected void btn_forward() {
        if (webView.canGoForward()) webView.goForward();
    }

    protected void btn_install() {
        installApp(packageName, apkUrl);
    }

    /** Opens the app when it is installed, else its install link (or its store page). */
    private void installApp(String packageName, String apkUrl) {
        Activity activity = getActivity();
        // A detached fragment has no activity to start from, so nothing happens.
        if (activity == null) {
            return;
        }
        try {
            if (packageName != null && !packageName.isEmpty() && BitmapUtils.isPackageLaunchable(activity, packageName)) {
                startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
            } else if (apkUrl != null && !apkUrl.isEmpty()) {
                BitmapUtils.openUrl(activity, apkUrl);
            } else if (packageName != null && !packageName.isEmpty()) {
                BitmapUtils.openMarket(activity, packageName);
            }
        } catch (android.content.ActivityNotFoundException e) {
            Logger.logError(TAG, "no activity to open " + packageName, e);
        }
    }

    /**
     * Setters return this so they can be chained on a new instance; onCreateView reads title and
     * url, so they must be set before the view is created.
     */
    public FrgmtWebView setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public FrgmtWebView setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public FrgmtWebView setTitle(String title) {
        this.title = title;
        return this;
    }

    public FrgmtWebView setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Pending callback from onShowFileChooser; it is answered once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * file: URI string of the temporary camera photo, or null after a gallery pick.
     */
    private String cameraPhotoPath;
    /**
     * Single-URI callback read by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> fileCallback;
    private Uri cameraImageUri = null;
    private AlertDialog loadingDialog;
    /**
     * Main-thread handler for the delayed hide of the loading dialog, kept so its pending runs can
     * be removed in onDestroyView.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    /**
     * Answers whichever callbacks are pending with null and clears them, so a second call does
     * nothing.
     */
    private void answerFileChooserWithNull() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Other request codes, or no pending page callback, go to the base class unchanged.
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            Uri[] result = null;
            // A cancelled or failed result leaves result null, which tells the page nothing was
            // chosen.
            if (resultCode == Activity.RESULT_OK) {

                // No data means the camera wrote into the EXTRA_OUTPUT file prepared in
                // showUploadDialog.
                if (data == null) {
                    //Capture Photo if no image available
                    if (cameraPhotoPath != null) {
                        result = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    // A gallery pick delivers its URI here and becomes a one-element array; with
                    // no data string the camera path is used if one exists.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        //File Path
                        result = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraPhotoPath != null) {
                        result = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                }

            }

            // The callback is answered and cleared in every case, so the page can open the chooser
            // again.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else {
            if (requestCode != 1 || fileCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            if (requestCode == 1) {
                Uri result = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data == null) {
                            //Capture Photo if no image available
                            result = cameraImageUri;
                        } else {
                            // If reading the result throws, a toast shows the exception and the
                            // page gets null.
                            result = data.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }

                }

                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }

        }
    }

    protected boolean usesWebLayout() {
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgmt_webview_app, container, false);
        ButterKnife.bind(this, v);

        // title must already be set; a null title throws here.
        btn_install.setText(title.toUpperCase());

        btn_install.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApp(packageName, apkUrl);
            }
        }));

        btn_backward.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) webView.goBack();
            }
        }));

        btn_forward.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) webView.goForward();
            }
        }));

        btn_exit.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        }));

        // JavaScript and DOM storage are on for the loaded page; wide viewport with overview mode
        // fits a desktop-width page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layering is used from KitKat on, software layering before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Pages are always fetched from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setOnClickListener(view -> {
            try {
                WebView.HitTestResult test = ((WebView) view).getHitTestResult();
                Log.i("MyUnitelWebApp_1", "test = " + test.getExtra());
                // A tapped element whose hit-test extra contains "finish" closes the screen; a
                // null extra throws and is only logged by the catch.
                if (test.getExtra().contains("finish")) {
                    goBack();
                }
            } catch (Exception ex) {
                Logger.logInfo("setOnClickListener", ex);
            }

        });

        // Created before the WebView client, which shows and hides it for each page.
        loadingDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                loadingDialog.hide();

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                // Hides the dialog after 5000 ms even if onPageFinished never arrives; if
                // onPageFinished already hid it, this hide changes nothing.
                loadingHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                loadingDialog.hide();
                            }
                        },
                        5 * 1000);


                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in; returning false lets the
                // WebView load every other URL itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return (true);
                }
                return (false);
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // An earlier unanswered callback is answered with null before being replaced, so
                // that earlier request is not left waiting.
                if (FrgmtWebView.this.filePathCallback != null) {
                    FrgmtWebView.this.filePathCallback.onReceiveValue(null);
                }
                FrgmtWebView.this.filePathCallback = filePathCallback;

                showUploadDialog(false);
                // Returning true tells the WebView this fragment owns the callback and will answer
                // it.
                return true;
            }


        });
        webView.getSettings().setAllowFileAccess(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // data URL: the image payload follows the first comma
                            String[] arr = url.split(",");
                            // Without a comma there is no payload (an ordinary http link, for
                            // example), so an error is shown and nothing is saved.
                            if (arr.length <= 1) {
                                DialogUtils.showError(getContext(), getString(R.string.privilege_message_error));
                                return;
                            }

                            Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(arr[1]);

                            // The name is IMG_ plus the current time down to the second and .png;
                            // two saves in the same second share the name, and the later one
                            // replaces the file.
                            String fileName = "IMG_" + DateUtils.formatCurrentDate("yyyy_MM_dd_HH_mm_ss") + ".png";
                            File sd = Environment.getExternalStorageDirectory();

                            File dest = new File(sd, fileName);

                            FileOutputStream out = new FileOutputStream(dest);
                            // The stream is closed even when compress or flush throws; the outer
                            // catch then shows the error.
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }

                            DialogUtils.showSuccess(getContext(), getString(R.string.img_have_been_saved) + " " + dest.getPath());

                            BitmapUtils.scanMediaFile(getContext(), dest.getPath());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DialogUtils.showError(getContext(), getString(R.string.privilege_message_error));
                        }
                    }
                }, null);
            }
        });
        // Loads the url given to setUrl; page events then drive the clients set above.
        webView.loadUrl(url);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removes any pending 5-second hide and dismisses the dialog, so neither acts on a dialog
        // after its view is gone.
        loadingHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

}
