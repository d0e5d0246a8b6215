/*
 * Shows a service page inside a WebView and lets the page's script call back into the app. When
 * the view is first built, initWebView sets up the WebView and its link handling, registers
 * JsBridge as "Android", and loads an "ASP" request for the serviceCode given to setServiceCode.
 * Because initWebView reads serviceCode, setServiceCode must be called before the view is created.
 * loadServiceData either takes the model from ModelCacheExt or requests it from the server. It
 * then loads either a URL ("ASP") or an HTML string (any other target) through webView.post. Once
 * onRefreshStarted has run, dataLoaded stays true, so every later reloadData skips the cache.
 */
package com.mq.myvtg.fragment.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.model.ModelAdvancedServiceInfo;
import com.mq.myvtg.model.ModelServiceFunctionPage;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * VAS Function Fragment
 */

@SuppressLint("SetJavaScriptEnabled")
public class VasFunctionFragment extends SwipeRefreshFragment {

    /**
     * Set in initWebView. The request callbacks only touch it through post(), so their loads run
     * on the view's UI thread.
     */
    private WebView webView;
    /**
     * Taken from the inflater and handed to JsBridge, which casts it to Activity for permission
     * requests, so the inflater's context must be an Activity.
     */
    private Context context;
    /**
     * serviceCode is copied once, in initWebView, into the first request's params; a later
     * setServiceCode does not change what reloadData requests.
     */
    private String title, serviceCode;
    /**
     * Passed to loadServiceData as forceReload. It is false for the first load and turns true for
     * good once a swipe refresh starts.
     */
    private boolean dataLoaded;
    /**
     * Used by JsBridge.wsGetServiceFuntionPage to turn the page's JSON argument into a Map.
     */
    public ObjectMapper mapper = new ObjectMapper();
    /**
     * requestParams and requestType hold the first request so that reloadData repeats it.
     * JsBridge's "SFP" loads do not overwrite them, so a reload returns to the "ASP" page.
     */
    private HashMap<String, Object> requestParams;
    private String requestType;
    /**
     * Kept in fields so the posted Runnables can read the response after the callback has
     * returned.
     */
    private ModelAdvancedServiceInfo advancedServiceInfo;
    private ModelServiceFunctionPage serviceFunctionPage;

    // ============ Client ============

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is captured before the views are built, because createViews hands it to
        // JsBridge.
        context = inflater.getContext();
        // When the base class already holds a rootView, it is returned as is, so the WebView is
        // neither rebuilt nor reloaded.
        return rootView != null ? rootView : createViews(R.layout.frgmt_vas_function, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Track screen
        AnalyticsTracker.trackScreen("VasFunct");
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    // ============ Controller ============

    private View createViews(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View frmRoot = inflater.inflate(layoutResId, container, false);

        // Setup swipe refresh
        setupSwipeRefresh(frmRoot);

        // Bind views
        setupHeader(frmRoot);

        // Setup web view
        initWebView(frmRoot);

        return frmRoot;
    }

    /**
     * Must run after context is set, since the bridge captures it. Its last step starts the first
     * load.
     */
    private void initWebView(View frmRoot) {
        webView = (WebView) frmRoot.findViewById(R.id.vasfunctwebview);
        // Each page start shows the loading indicator and each page finish hides it, including
        // pages reached through links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links leave the app only when their host differs from the current page's host,
                // compared without case. When the current URL has no host, home is null and
                // equalsIgnoreCase(null) is false, so any link that has a host goes external. URLs
                // that have no host stay in the WebView.
                String host = Uri.parse(url).getHost();
                String home = Uri.parse(view.getUrl()).getHost();
                if (host != null && !host.equalsIgnoreCase(home)) {
                    try {
                        // If no app can handle the intent, the error is logged, and true is still
                        // returned so the WebView does not open the link itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Logger.logInfo("shouldOverrideUrlLoading", e);
                    }
                    return true;
                }
                return false;
            }
        });
        // Page script reaches the bridge's @JavascriptInterface methods as Android.<method>(...).
        // It is registered before the first load starts at the end of this method.
        webView.addJavascriptInterface(new JsBridge(context), "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        // Script-opened windows and DOM storage are enabled for the service pages.
        // DialogUtils.setupWebView then applies the shared settings.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        DialogUtils.setupWebView(webView);

        // The first request carries only serviceCode. dataLoaded is false, so a cached model may
        // serve it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", serviceCode);

        requestType = "ASP";
        requestParams = params;
        dataLoaded = false;

        reloadData();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // dataLoaded becomes forceReload. Before any refresh the cache is tried; after one, the
        // server is always asked.
        loadServiceData(requestType, requestParams, dataLoaded);
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        // From now on, every reloadData call bypasses the cache.
        dataLoaded = true;
    }

    // ============ Data ============

    public void loadServiceData(final String target, final HashMap<String, Object> params, final Boolean forceReload) {
        // For "ASP", a cached ModelAdvancedServiceInfo is used when it has a page for the current
        // language; otherwise wsGetAdvancedServiceInfo is requested. For any other target, a
        // cached ModelServiceFunctionPage is used if present, and otherwise
        // wsGetServiceFuntionPage is requested. forceReload true skips both caches.
        Logger.logDebug(logTag, "getFilterData");
        // The ASP page is chosen per language: a cached model whose getServicePage(language) is
        // null leads to a fresh request.
        final String language = BitmapUtils.getCurrentLang(getActivity());

        // Load data
        if (target.equalsIgnoreCase("ASP")) {

            // Show loading
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Forced loads skip the loading overlay. Every path below ends in
                    // stopRefreshing.
                    if (!forceReload) showLoading();
                }
            });

            // Load promotion from cache
            ModelAdvancedServiceInfo advancedServiceInfoCache = forceReload ? null : (ModelAdvancedServiceInfo) ModelCacheExt
                    .loadModelFromCache(getContext(), ModelAdvancedServiceInfo.class);

            // Init promotion
            if (advancedServiceInfoCache == null || advancedServiceInfoCache.getServicePage(language) == null || forceReload) {

                // Request data
                requestObject("wsGetAdvancedServiceInfo", params, ModelAdvancedServiceInfo.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object response) {

                        // Hide loading
                        Logger.logDebug(logTag, "onRequestFinish");
                        // Runs whether or not the request succeeded, so the refresh indicator
                        // always stops.
                        stopRefreshing();

                        // On failure, or when servicePage is null, nothing is loaded and the
                        // WebView keeps its current page.
                        if (success) {

                            // Store data
                            advancedServiceInfo = (ModelAdvancedServiceInfo) response;

                            // Check model
                            if (advancedServiceInfo != null && advancedServiceInfo.servicePage != null) {
                                // The language is stored with the model before caching, so later
                                // cache hits can be matched against the current language.
                                advancedServiceInfo.language = language;
                                advancedServiceInfo.saveModelToCache(getContext(), ModelAdvancedServiceInfo.class);

                                // Load web view data
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(advancedServiceInfo.servicePage);
                                    }
                                });
                            }
                        }
                    }
                });

            } else {

                // Load data
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the cached model captured in the enclosing call. The cache is not
                        // written on this path.
                        webView.loadUrl(advancedServiceInfoCache.getServicePage(language));
                    }
                });
                // Called right after posting the load; it does not wait for the page to finish.
                stopRefreshing();

            }

        } else {

            // Load promotion from cache
            ModelServiceFunctionPage serviceFunctionPageCache = forceReload ? null : (ModelServiceFunctionPage) ModelCacheExt
                    .loadModelFromCache(getContext(), ModelServiceFunctionPage.class);

            // Init promotion
            if (serviceFunctionPageCache == null || forceReload) {

                // Request data
                requestObject("wsGetServiceFuntionPage", params, ModelServiceFunctionPage.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object response) {

                        // Hide loading
                        stopRefreshing();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        // The response is kept only on success. Unlike the ASP branch, this branch
                        // does not save it to the cache here.
                        if (success) {

                            // Store data
                            serviceFunctionPage = (ModelServiceFunctionPage) response;

                            // Check model
                            if (response != null && serviceFunctionPage.serviceFunctionPage != null) {
                                // Load web view data
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Every occurrence of "nowrap" in the HTML becomes
                                        // "normal", so "white-space:nowrap" becomes
                                        // "white-space:normal" and the text can wrap. The base URL
                                        // is null, so relative links have no site to resolve
                                        // against.
                                        webView.loadDataWithBaseURL(null, serviceFunctionPage.serviceFunctionPage.replace("nowrap", "normal"), "text/html; charset=utf-8", "UTF-8", null);
                                    }
                                });
                            }
                        }
                    }
                });

            } else {

                // Load data
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same transformation and loading as the network branch, applied to the
                        // cached HTML.
                        webView.loadDataWithBaseURL(null, serviceFunctionPageCache.serviceFunctionPage.replace("nowrap", "normal"), "text/html; charset=utf-8", "UTF-8", null);
                    }
                });
                stopRefreshing();

            }
        }

    }

    /**
     * Must be called before the fragment's view is created; see initWebView.
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected String getTitle() {
        // Returns whatever setTitle stored, which is null if it was never called.
        return title;
    }

    class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Returns true only when CALL_PHONE is already granted. Otherwise it requests the
         * permission with request code 1 and returns false, so the first attempt shows the toast
         * and the page has to call again once the user grants it.
         */
        private Boolean requestCallPermission() {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                return false;
            } else {
                // Permission has already been granted
                return true;
            }
        }

        @JavascriptInterface
        public void sendUssd(String simSlot, String simCarrier, String ussdCode) {
            // "#" is replaced by its encoded form "%23", because a raw "#" would start the
            // fragment of the tel: URI and cut the code. For example, "*123#" becomes "*123%23".
            ussdCode = ussdCode.replace("#", Uri.encode("#"));
            /*
             * Call permission
             * */
            if (requestCallPermission()) {
                // ACTION_CALL places the call directly, with no dialer screen in between.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Permission denied!", Toast.LENGTH_LONG).show();
            }
        }

        @JavascriptInterface
        public void closePage(String msisdn) {
        }

        @JavascriptInterface
        public void doActionService(final String target, final String action, final String confirmMessage, final String successMessage, final String errorMessage, final String actionType, final String serviceCode, final String actionParams) {

            // The confirmation dialog is built on the UI thread. Only the positive button has a
            // callback; it dismisses the dialog, shows the loading dialog and then runs
            // performAction.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
            final MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setMessage(confirmMessage);
            messageDialog.setNegativeButton(getString(R.string.label_btn_close), null);
            messageDialog.setPositiveButton(getString(R.string.label_btn_confirm_agree), null);
            messageDialog.setCallback(new MessageDialog.DialogCallback() {
                @Override
                public void onPositiveClick(MessageDialog dialog) {
                    if (dialog != null) dialog.dismiss();
                    // Show loading
                    DialogUtils.showLoading(getActivity());
                    JsBridge.this.performAction(target, action, actionType, serviceCode, actionParams, successMessage, errorMessage);
                }
            });
            messageDialog.show();
                }
            });
        }

        /**
         * The request carries actionType and serviceCode, plus "params" only when actionParams is
         * non-empty.
         */
        private void performAction(final String target, final String action, final String actionType, final String serviceCode, final String actionParams, final String successMessage, final String errorMessage) {
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("actionType", actionType);
            requestParams.put("serviceCode", serviceCode);
            if (actionParams != null && !actionParams.isEmpty())
                requestParams.put("params", actionParams);

            // For "performDoActionService", actionType "1" maps to UnRegister and any other
            // integer to Register. A non-numeric actionType makes Integer.parseInt throw
            // NumberFormatException.
            if (action.equalsIgnoreCase("performDoActionService")) {
                performServiceAction(Integer.parseInt(actionType) == 1 ? RegistrationAction.UnRegister : RegistrationAction.Register, serviceCode, null, new ActionCallback() {
                    @Override
                    public void onResult(boolean success, Object response) {
                    }
                });
            } else if (action.equalsIgnoreCase("requestObject")) {
                // For "requestObject", target is used as the web-service name. Any other action
                // value sends nothing.
                DialogUtils.showLoading(getActivity());
                requestObject(target, requestParams, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object response) {
                        DialogUtils.hideLoading();
                        // Runs for success and failure alike, after the loading dialog is hidden.
                        handleActionResult(success, successMessage, errorMessage);
                    }
                });
            }
        }

        /**
         * On success it shows successMessage and posts an event to "ACTIVITY_HOME". On failure it
         * shows an error only when errorMessage is not null.
         */
        private void handleActionResult(boolean success, String successMessage, String errorMessage) {
            DialogUtils.hideLoading();
            if (success) {
                DialogUtils.showMessage(getActivity(), successMessage);
                EventTracker.post("ACTIVITY_HOME", 6, 0);
            } else {
                if (errorMessage != null) {
                    DialogUtils.showError(getActivity(), errorMessage);
                }
            }
        }

        /**
         * Expects a JSON object string; its entries are copied into a HashMap and loaded as an
         * "SFP" page. Jackson's parse errors are IOExceptions, so malformed input is only logged
         * and nothing loads.
         */
        @JavascriptInterface
        public void wsGetServiceFuntionPage(String param) {
            Logger.logDebug(logTag, "wsGetServiceFuntionPage");

            Map<String, Object> requestParams;

            // Perform loading
            try {
                // Get params
                Map<String, Object> params = mapper.readValue(param, Map.class);

                // Prepare data
                requestParams = new HashMap<>();
                for (String key : params.keySet()) {
                    requestParams.put(key, params.get(key));
                }

                // forceReload is false, so a cached function page is used when one exists.
                // requestType and requestParams stay unchanged.
                loadServiceData("SFP", (HashMap<String, Object>) requestParams, false);
            } catch (IOException e) {
                Logger.logDebug("DevLog", e.getMessage());
            }
        }
    }
}
