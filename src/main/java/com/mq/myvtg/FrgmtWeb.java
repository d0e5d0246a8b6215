/*
 * Hosts a web page in a WebView and layers app features on top of it: an image popup on the home
 * page, photo upload from the gallery or camera into page file inputs, saving data-URL downloads
 * as PNG files, and routing of phone and other-host links to other apps. onCreateView configures
 * the WebView, appends session query parameters to url and loads it. onResume schedules showPopup,
 * which fetches popups and passes a random one to setupPopup; the popup's close button calls
 * hidePopup, which may blacklist it. A page file input calls onShowFileChooser, which stores its
 * callback and opens showUploadDialog; the chosen picture returns through onActivityResult under
 * request code 1.
 */
package com.mq.myvtg;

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
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.model.ModelPopUp;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DebouncedClickListener;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.util.TempFileUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class FrgmtWeb extends BaseFragment {
    private static final String TAG = FrgmtWeb.class.getSimpleName();

    /**
     * url comes from setUrl before the view is created. onCreateView appends query parameters to
     * it in place, and link routing and page permission requests compare hosts against it.
     */
    private String title, url;

    /**
     * Holds the actions of the popup on screen. notifyPopupResult clears it after the first tap.
     */
    private PopupListener popupListener;
    /**
     * Non-null only while the blacklist checkbox is ticked; hidePopup reads it to decide whether
     * to suppress popups.
     */
    private String popupId;

    WebView webView;
    View cell_popup_servce;
    ImageView imageServise;
    AppCompatCheckBox checkBox;
    ImageView imageClose;


    /**
     * Pending page file-input callbacks: the array form is filled by onShowFileChooser and used
     * from Lollipop on, the single form by the older branch of onActivityResult. Each is answered
     * once and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Output file URI the camera writes to on pre-Lollipop devices, read back when the result
     * intent is null.
     */
    private Uri cameraImageUri = null;
    /**
     * "file:" path of the camera's temp image, used as the upload result when the camera returns
     * no data; cleared before a gallery pick.
     */
    private String photoPath;

    /**
     * popupId starts null, so closing a popup without ticking the checkbox leaves popups enabled.
     */
    public FrgmtWeb() {
        popupId = null;
    }

    /**
     * Runs only while the stored KEY_SHOW_POPUP flag is true (true if never stored); hidePopup
     * sets it false once a popup is blacklisted.
     */
    private void showPopup() {
        if(!SharedPrefs.getBoolean(getContext(), "KEY_SHOW_POPUP", true)){
            return;
        }
        HashMap<String , Object> body = new HashMap<>();
        body.put("isdn", appSession.getIsdn());
        body.put("language", BitmapUtils.getCurrentLang(getActivity()));

        // The callback hides the loading indicator whatever the outcome, then shows one popup only
        // if the home tab is still selected when the response arrives and the list is non-empty.
        requestList("wsGetImgPopup", body, ModelPopUp.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
                if (success && data != null) {
                    List<ModelPopUp> listPopup = new ArrayList<>();
                    // Copied into a new list so the random pick works on a plain List regardless
                    // of the response's list type.
                    listPopup.addAll((List<ModelPopUp>) data);
                    if (ActivityMain.isHomeSelected && !listPopup.isEmpty()) {
                        ModelPopUp popUp = pickRandomPopup(listPopup);
                        // Popups whose image URL is not a valid URL are dropped silently; no other
                        // entry is tried.
                        if (URLUtil.isValidUrl(popUp.imgUrl)) {
                            setupPopup(popUp.imgUrl, popUp.serviceCode, popUp.imgUrl, popUp.name, popUp.id, popUp.popupType, popUp.urlLink);
                        }
                    }
                }
            }
        });
    }

    /**
     * nextInt(size) returns an index from 0 to size-1, e.g. 0, 1 or 2 for three popups. The caller
     * checks the list is non-empty, since nextInt(0) throws.
     */
    private ModelPopUp pickRandomPopup(List<ModelPopUp> modelPopUps){
        Random random = new Random();
        return modelPopUps.get(random.nextInt(modelPopUps.size()));
    }
    /**
     * Wraps the popup data in a one-item list so ServiceDetailFragment can open it at index 0 on
     * the Recommend tab. iconUrl receives keyword, which setupPopup fills with the popup image
     * URL.
     */
    private void showRecommendation(String code, String keyword, String ussdTitle){
        List<ModelServiceItem> itemList = new ArrayList<>();
        ModelServiceItem item = new ModelServiceItem();
        item.code = code;
        item.iconUrl = keyword;
        item.name = ussdTitle;
        itemList.add(item);
        // The item is built either way, but nothing opens when the popup carries no service code.
        if (code!=null){
            openFragment(new ServiceDetailFragment()
                    .selectServiceItem(itemList, 0)
                    .setServiceType(FrgmtServices.ServiceTab.Recommend));
        }
    }

    /**
     * Wires the popup views to one popup's data and shows it. The caller passes the image URL as
     * both linkPopUp and keyword. Visibility is set last, so an exception anywhere above leaves
     * the popup hidden.
     */
    private void setupPopup(String linkPopUp,String codeAction, String keyword, String ussdTitle, String popupId, String popupType, String urlLink){
        try{
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (popupListener != null) {
                        // Goes through the listener field, so once notifyPopupResult has cleared
                        // it, ticking the box no longer records the id.
                        popupListener.onPopupToggle(popupId, b);
                    }
                }
            });

            DialogUtils.loadImage(getContext(), imageServise, linkPopUp);

            imageServise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyPopupResult(codeAction);
                }
            });

            imageClose.setOnTouchListener(new PressAnimationTouchListener(new DebouncedClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePopup();
                        }
                    }
            )));
            // Installed on every call, replacing any earlier popup's listener.
            setPopupListener(new PopupListener() {
                @Override
                public void onPopupAction(String code) {
                    // popupType is parsed only when the image is tapped. A non-numeric value
                    // throws, and notifyPopupResult catches it, so the tap does nothing.
                    switch (Integer.parseInt(popupType)) {
                        case 1:
                            // Bannety tren webview
                            break;
                        case 2:
                            // Bannner ra servive detail
                            showRecommendation(code, keyword, ussdTitle);
                            // Hiding here lets a ticked checkbox blacklist the popup, just as the
                            // close button does.
                            hidePopup();
                            break;
                        case 3:
                            // Link ngoai
                            BitmapUtils.openUrl(getActivity(), urlLink);
                            hidePopup();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPopupToggle(String popupId, boolean checked) {
                    // Keeps the id only while ticked, so unticking before closing cancels the
                    // blacklist.
                    if (checked) {
                        FrgmtWeb.this.popupId = popupId;
                    } else {
                        FrgmtWeb.this.popupId = null;
                    }
                }
            });

            cell_popup_servce.setVisibility(View.VISIBLE);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reports the popup id for the current number; the reply is ignored apart from hiding the
     * loading indicator. Unlike showPopup, the language is taken from appSession.language.
     */
    private void sendBlacklistPopup(String popupId) {
        HashMap<String , Object> body = new HashMap<>();
        body.put("isdn", appSession.getIsdn());
        body.put("language", appSession.language);
        body.put("popupId", popupId);

        requestObject("wsUpdateBlacklistImgPopup", body, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Fires the popup action at most once. The listener is cleared afterwards, so later taps on
     * the image do nothing until setupPopup runs again.
     */
    private void notifyPopupResult(String code){
        try{
            if(null != popupListener)
                popupListener.onPopupAction(code);
            popupListener = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Answers the page's file input with null so it sees a cancel, then drops the callback so it
     * is not answered twice. Used when permission is refused or no camera file can be made.
     */
    private void cancelFileChooser() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }

    /**
     * Lets the user choose the gallery or the camera for the pending file input. Both paths start
     * request code 1, which onActivityResult reads.
     */
    @Override
    protected void showUploadDialog(boolean cameraOnly) {
        try {
            final View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.dlg_upload_image, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(viewRoot);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            // The dialog can be closed only through its own buttons, not by tapping outside.
            dialog.setCanceledOnTouchOutside(false);

            final View.OnClickListener dismissClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };

            viewRoot.findViewById(R.id.library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Logger.logDebug("GALLERY");
                    dialog.dismiss();
                    // Clears any camera path from an earlier pick, so a gallery result without
                    // data is not mistaken for that photo in onActivityResult.
                    photoPath = null;
                    runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            // Both branches open an openable-image picker through a chooser; the
                            // newer one sets its extras on an explicit ACTION_CHOOSER intent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");

                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                startActivityForResult(chooserIntent, 1);
                            } else {
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");
                                Intent intent = Intent.createChooser(i, "Image Chooser");
                                startActivityForResult(intent, 1);
                            }
                        }
                    }, FrgmtWeb.this::cancelFileChooser);
                }
            });

            viewRoot.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("CAMERA");
                    dialog.dismiss();
                    runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            final Intent takePictureIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With no camera app to handle the intent, the input is cancelled
                                // at once rather than left waiting.
                                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) == null) {
                                    cancelFileChooser();
                                    return;
                                }

                                File photoFile = null;
                                try {
                                    photoFile = TempFileUtils.createImageFile(getContext());
                                    takePictureIntent.putExtra("PhotoPath", photoPath);
                                } catch (IOException ex) {
                                    Log.e(TAG, "Unable to create Image File", ex);
                                }

                                // If the temp file could not be created, there is nowhere for the
                                // camera to write, so the input is cancelled.
                                if (photoFile == null) {
                                    cancelFileChooser();
                                    return;
                                }
                                // Stored with a "file:" scheme so onActivityResult can turn it
                                // straight into a Uri with Uri.parse.
                                photoPath = "file:" + photoFile.getAbsolutePath();
                                Uri tmpFileUri = null;
                                // From Nougat on, the file is shared through the FileProvider
                                // authority; if that fails, tmpFileUri stays null and the camera
                                // gets no output URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        tmpFileUri = FileProvider.getUriForFile(getActivity(),
                                                "com.telnemex.app.myunitel.provider",
                                                photoFile);
                                    } catch (Exception e) {
                                        Logger.logInfo("tmpFileUri", e);
                                    }
                                } else {
                                    tmpFileUri = Uri.fromFile(photoFile);
                                }
                                // On Lollipop itself, the URI is also attached as ClipData so the
                                // read/write grant flags cover it.
                                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("output", tmpFileUri));
                                }
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
                            } else {
                                // Pre-Lollipop path: the photo goes to a timestamped
                                // IMG_<millis>.jpg in a folder under public Pictures, remembered
                                // in cameraImageUri.
                                File imageStorageDir = new File(
                                        Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES)
                                        , "AndroidExampleFolder");
                                if (!imageStorageDir.exists()) {
                                    imageStorageDir.mkdirs();
                                }
                                File file = new File(
                                        imageStorageDir + File.separator + "IMG_"
                                                + System.currentTimeMillis() + ".jpg");
                                cameraImageUri = Uri.fromFile(file);
                                takePictureIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.setClipData(ClipData.newRawUri("output", cameraImageUri));
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        cameraImageUri);

                            }
                            startActivityForResult(takePictureIntent, 1);
                        }
                    }, FrgmtWeb.this::cancelFileChooser);
                }
            });

            // Back and close only dismiss the dialog.
            viewRoot.findViewById(R.id.btn_back).setOnClickListener(dismissClick);
            viewRoot.findViewById(R.id.btn_close).setOnClickListener(dismissClick);

            dialog.show();
        } catch (Exception ex) {
            Logger.logInfo("pickPhoto", ex);
        }
    }

    /**
     * Hides the popup. If the blacklist box was ticked, it also stores KEY_SHOW_POPUP as false, so
     * showPopup stops fetching, and sends the id to the server.
     */
    public void hidePopup() {
        try{
            cell_popup_servce.setVisibility(View.GONE);
            if(popupId != null){
                SharedPrefs.putBoolean(getContext(), "KEY_SHOW_POPUP", false);
                sendBlacklistPopup(popupId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the active popup's actions; setupPopup calls this for each popup it shows.
     */
    public void setPopupListener(PopupListener popupListener){
        try{
            this.popupListener = popupListener;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onPopupAction receives the popup's service code when its image is tapped; onPopupToggle
     * receives the popup id and the checkbox state.
     */
    public interface PopupListener {
        void onPopupAction(String code);

        void onPopupToggle(String popupId, boolean checked);
    }

    /**
     * Returns this so creation and URL can be chained; must be called before onCreateView, which
     * reads url.
     */
    public FrgmtWeb setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Delivers the picked image to the page's pending file input. Other request codes, or no
     * pending callback, fall through to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 1 || uploadMessageArray == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes to its output file and usually returns no data string, so the
                // saved photoPath is used. A gallery pick returns its content URI in the data
                // string.
                if (intent == null || intent.getDataString() == null) {
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Answered in every case; results stays null for a cancel or when no URI was found,
            // which the page sees as no file.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            if (requestCode != 1 || uploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri result = null;
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        if (intent == null) {
                            // Older camera path: a null intent means the photo is in the file
                            // prepared in cameraImageUri.
                            result = cameraImageUri;
                        } else {
                            result = intent.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                }
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view once and caches it in rootView, so WebView setup and the page load run only
     * on the first call for this instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_activity_webview, container, false);
        // Fills webView and the popup view fields through FrgmtWeb_ViewBinding; they are null
        // before this line.
        ButterKnife.bind(this, rootView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Exposes a JsBridge for this fragment to page scripts under the global name "Android".
        webView.addJavascriptInterface(new JsBridge(this), "Android");

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is on only when the app is built debuggable.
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
        webView.getSettings().setDatabasePath("/data/data/"
                + getContext().getPackageName() + "/databases/");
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
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        DialogUtils.setupWebView(webView);

        // Shown on each page start and hidden on each finish, so redirects show and hide it
        // repeatedly.
        final AlertDialog loadingDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.hide();
                // Reaching a URL that contains "mobile/home" brings back the bottom bar.
                if (url.contains("mobile/home")) {
                    setBottomBarVisible(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            // Routes links. tel: opens the dialer. A host other than the loaded page's host opens
            // in another app, e.g. with url on a.example.com a link to b.example.com leaves the
            // WebView. Same host or no host returns false, so the WebView loads it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("tel:")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return true;
                }
                String host = Uri.parse(url).getHost();
                String home = Uri.parse(FrgmtWeb.this.url).getHost();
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
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The message is read but not used; returning true marks it handled.
                consoleMessage.message();
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Handled on the UI thread. Only requests from the loaded page's host get all the
                // resources they asked for; others are denied. Below Lollipop the request is
                // neither granted nor denied.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Uri origin = request.getOrigin();
                            if (url != null && origin != null && origin.getHost() != null
                                    && origin.getHost().equals(Uri.parse(url).getHost())) {
                                request.grant(request.getResources());
                            } else {
                                request.deny();
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

                // Answers any earlier pending input with null first, so only one callback is
                // pending at a time.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                }

                uploadMessageArray = uploadMsg;
                showUploadDialog(false);

                // true tells the WebView the app will answer uploadMsg later, from
                // cancelFileChooser or onActivityResult.
                return true;
            }
        });

        webView.getSettings().setAllowFileAccess(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // The download URL is treated as a data URL and saved under external storage after
                // the write permission runnable runs. A URL with no comma shows an error instead
                // of saving.
                runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // data URL: the image is the base64 part after the comma
                            String[] parts = url.split(",");
                            if (parts.length > 1) {
                                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(parts[1]);

                                // hh is the 12-hour clock, so the file name has the shape
                                // IMG_yyyy_MM_dd_hh_mm_ss.png.
                                String currentDateandTime = DateUtils.formatCurrentDate("yyyy_MM_dd_hh_mm_ss");
                                FileOutputStream stream;
                                final String fileName = "IMG_" + currentDateandTime + ".png";
                                final File destFile = new File(Environment.getExternalStorageDirectory(), fileName);
                                stream = new FileOutputStream(destFile);
                                try {
                                    // PNG at quality 100; the stream is closed in finally even if
                                    // compress or flush throws.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    stream.flush();
                                } finally {
                                    stream.close();
                                }

                                DialogUtils.showMessage(getContext(), getString(R.string.img_have_been_saved) + " " + destFile.getPath());
                                // Scanning the saved path makes the image visible to gallery apps.
                                BitmapUtils.scanMediaFile(getContext(), destFile.getPath());
                            } else {
                                DialogUtils.showError(getContext(), getString(R.string.privilege_message_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.showError(getContext(), getString(R.string.privilege_message_error));
                        }
                    }
                }, null);
            }

        });

        // The page load runs inside this runnable, after CAMERA and fine location are requested.
        runWithPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, new Runnable() {
            @Override
            public void run() {
                try {
                    // Parameters are added only if url does not already mention isdn. A logged-in
                    // session gives e.g. page?isdn=…&sessionId=…&token=…&language=…, with only the
                    // token URL-encoded. Otherwise only ?language=… is added. The "?" is added
                    // without checking for an existing query.
                    if (!url.contains("isdn")) {
                        if (appSession != null && appSession.userLogin != null) {
                            // If encoding throws, the += is never applied, so url keeps its old
                            // value and the page loads without parameters.
                            url += "?isdn=" + appSession.getIsdn() + "&sessionId=" + appSession.userLogin.sessionId + "&token=" + URLEncoder.encode(appSession.userLogin.token, "UTF-8") + "&language=" + appSession.language;
                            String ftthAccount = BitmapUtils.getFtthAccount(getContext());
                            // ftthAccount is appended only when non-empty.
                            if (!ftthAccount.isEmpty()) {
                                url += "&ftthAccount=" + ftthAccount;
                            }
                        }else{
                            url += "?language=" + appSession.language;
                        }
                    }
                } catch (Exception e) {
                    Logger.logInfo("load webview", e);
                }


                webView.loadUrl(url);
            }
        }, null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On the home page URL, the popup is requested 1.5 seconds after each resume; showPopup then
     * checks the stored flag and whether the home tab is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (url != null && url.contains("/mobile/home")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    showPopup();

                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
