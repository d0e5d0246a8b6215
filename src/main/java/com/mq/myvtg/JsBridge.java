/*
 * Receives commands from JavaScript running in a WebView and turns them into native actions of the
 * hosting fragment: opening screens, storing or clearing the FTTH account, scanning scratch cards
 * or dialing a number. Most one-argument commands are posted to a Handler tied to the looper of
 * the thread that built the bridge, so the UI work runs there and not on the thread that
 * JavaScript calls arrive on. Commands that need FTTH customer data first read the account saved
 * on the device, which the page sets through the two-argument callNative. They then fetch the
 * details through fetchFtthInfo and open their screen from its callback.
 */
package com.mq.myvtg;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.account.SignUpFragment;
import com.mq.myvtg.fragment.ftth.FtthRegisterSim100Fragment;
import com.mq.myvtg.fragment.ftth.FtthReportErrorTabsFragment;
import com.mq.myvtg.fragment.ftth.FrgmtPromotionInfo;
import com.mq.myvtg.fragment.purchase.CardRechargeFragment;
import com.mq.myvtg.fragment.purchase.FindStoreFragment;
import com.mq.myvtg.fragment.purchase.SimChangeFragment;
import com.mq.myvtg.fragment.purchase.ZXingScanFragment;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.FrgmtPkgTransfer;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.ImageUploadWebFragment;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelInfoFTTH;
import com.telnemex.app.myunitel.R;

import java.net.URLEncoder;
import java.util.HashMap;

public class JsBridge {

    /**
     * Fragment that supplies the session, string resources, network requests and navigation
     * methods that the commands use.
     */
    private BaseFragment host;
    private Handler handler;

    public JsBridge(BaseFragment host) {
        this.host = host;
        // The Handler is bound to the looper of the constructing thread, so the bridge must be
        // built on a thread that has a looper, normally the main thread. Otherwise myLooper()
        // returns null and the Handler constructor throws.
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Requests the customer details for the account in the session language and passes the parsed
     * ModelInfoFTTH to the callback. When the request fails, the callback is not called and the
     * calling command does nothing. An exception thrown inside the callback is caught and printed
     * here, so it does not escape into the response handler.
     */
    private void fetchFtthInfo(String account, final FtthInfoCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ftthAccount", account);
        params.put("language", host.appSession.language);

        host.requestObject("wsGetFtthAccountInfo", params, ModelInfoFTTH.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    try {
                        callback.onFtthInfo((ModelInfoFTTH) data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Entry point for commands that take no argument; a null or unrecognised name does nothing.
     * JavascriptInterface methods run on a WebView background thread, which is why most cases post
     * their work to the handler instead of touching the fragment directly.
     */
    @JavascriptInterface
    public void callNative(String method) {
        if (method == null) {
            return;
        }

        switch (method) {
            case "open_view_invoice":

                break;
            // needsReload is set inside the same runnable and before onSessionExpired, so the flag
            // is already in place when the host handles the expiry.
            case "exprire_session": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.needsReload = true;
                        host.onSessionExpired();
                    }
                });
                break;
            }
            case "logoutFtth": {
                // Clears the stored account directly on the JavaScript thread without posting.
                // After this, the FTTH commands below find an empty account and return early.
                BitmapUtils.setFtthAccount(host.getContext(), "");
                break;
            }
            case "open_pay_monthly_fee":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String account = BitmapUtils.getFtthAccount(host.getContext());
                        // With no saved account there is nothing to look up, so the command is
                        // dropped without any message.
                        if (account.isEmpty()) {
                            return;
                        }

                        fetchFtthInfo(account, new FtthInfoCallback() {
                            @Override
                            public void onFtthInfo(ModelInfoFTTH info) {
                                try {
                                    // The customer name is percent-encoded for the query, for
                                    // example "Ana B" becomes "Ana%20B". An empty or null name
                                    // gives an empty sender, and the url ends with an empty token
                                    // parameter.
                                    String sender = TextUtils.isEmpty(info.custName) ? "" : Uri.encode(info.custName);
                                    String url = "https://webview.carrier.example:9443/#/internet-bill/start?roleId=4&lang=" + host.appSession.language + "&sender=" + sender + "&phoneNumber=" + info.isdn + "&token=";
                                    host.openFragment(new WebViewFragment().setTitle(host.getString(R.string.internet_payment)).setUrl(url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                break;
            case "open_speed_test": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openFragment(new FrgmtWebView().setTitle(host.getString(R.string.speed_test)).setUrl("https://speedtest.net"));
                    }
                });
                break;
            }
            case "open_report_error":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String account = BitmapUtils.getFtthAccount(host.getContext());
                        if (account.isEmpty()) {
                            return;
                        }

                        fetchFtthInfo(account, new FtthInfoCallback() {
                            @Override
                            public void onFtthInfo(ModelInfoFTTH info) {
                                host.openFragment(new FtthReportErrorTabsFragment().setFtthAccount(info.custName).setIsdn(info.isdn));
                            }
                        });
                    }
                });
                break;
            case "open_promotion_info":

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String account = BitmapUtils.getFtthAccount(host.getContext());
                        if (account.isEmpty()) {
                            return;
                        }

                        fetchFtthInfo(account, new FtthInfoCallback() {
                            @Override
                            public void onFtthInfo(ModelInfoFTTH info) {
                                host.openFragment(new FrgmtPromotionInfo().setPromotion(info.promotionCode));
                            }
                        });
                    }
                });

                break;
            case "open_shop":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null part of the session, such as subMainInfo or userLogin, throws
                        // while the url is built; the exception is caught and printed, and the
                        // shop page does not open.
                        try {
                            String url = "https://carrier.example/shop-online?cusId=" + host.appSession.subMainInfo.custId + "&sessionId=" + host.appSession.userLogin.sessionId + "&token=" + host.appSession.userLogin.token + "&language=" + host.appSession.language;
                            host.openFragment(new FrgmtWebView().setTitle(host.getString(R.string.online_shop)).setUrl(url));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "open_add100":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String account = BitmapUtils.getFtthAccount(host.getContext());
                        if (account.isEmpty()) {
                            return;
                        }

                        fetchFtthInfo(account, new FtthInfoCallback() {
                            @Override
                            public void onFtthInfo(ModelInfoFTTH info) {
                                try {
                                    host.openFragment(new FtthRegisterSim100Fragment().setFtthInfo(info));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                break;
            case "open_change_pre_post":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Prepaid lines get the web page built from session data, while other
                        // lines open the native FrgmtPkgTransfer screen.
                        if (host.appSession.isPrepaid()) {
                            try {
                                String name = TextUtils.isEmpty(host.appSession.subMainInfo.name) ? "" : host.appSession.subMainInfo.name;

                                // The name and session id go through URLEncoder with UTF-8, so
                                // "Ana B" becomes "Ana+B". A null sessionId makes encode throw,
                                // and that exception lands in the catch below.
                                String url = "https://portal.carrier.example:9009/webview/package-transfer/?apiKey=&isdn=" + host.appSession.getIsdn() + "&username=" + URLEncoder.encode(name, "UTF-8") + "&language=" + host.appSession.language + "&sessionId=" + URLEncoder.encode(host.appSession.userLogin.sessionId, "UTF-8") + "&cusId=" + host.appSession.subMainInfo.custId + "&type=" + (host.appSession.isPrepaid() ? 0 : 1);
                                host.openFragment(new ImageUploadWebFragment().setTitle(host.getString(R.string.package_transfer)).setUrl(url));
                            } catch (Exception e) {
                                // Any failure while building or opening the page is logged and
                                // shown to the user as the unregistered-phone message.
                                Logger.logInfo("pkgTransfer", e);
                                DialogUtils.showMessage(host.getContext(), host.getString(R.string.your_phone_not_register));
                            }
                        } else {
                            host.openFragment(new FrgmtPkgTransfer());
                        }
                    }
                });
                break;
            case "open_change_sim_3g_4g": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openFragment(new SimChangeFragment());
                    }
                });
            }
            break;
            case "open_change_esim": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            break;
            case "open_scratch_card": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openFragment(new CardRechargeFragment());
                    }
                });
                break;
            }
            case "open_scan_scratch_card": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scanner callback supplies the title and message for the scanner
                        // screen and receives the decoded text in onScanned.
                        host.openQrScanner(new ZXingScanFragment.ZXingScanCallback() {
                            @Override
                            public void onScanned(String result) {
                                // Scanned codes in the *199* form are rewritten to *121* before
                                // the check. For example, " *199*123456# " is trimmed and becomes
                                // "*121*123456#", which matches the pattern and is dialed as USSD.
                                // A bare "123456" fails the pattern and is ignored.
                                String secretCode = result.trim().replace("*199*", "*121*");
                                if (!secretCode.matches("\\*121\\*\\d+#?")) {
                                    return;
                                }
                                DialogUtils.callUssd(host.getContext(), secretCode);
                            }

                            @Override
                            public String getMessage() {
                                return host.getString(R.string.label_scan_scratch_card_code);
                            }

                            @Override
                            public String getTitle() {
                                return host.getString(R.string.label_scratch_card_code);
                            }
                        });
                    }
                });
                break;
            }
            case "open_unitel_shop": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openFragment(new FindStoreFragment());
                    }
                });
                break;
            }
            case "close_webview": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.goBack();
                    }
                });
                break;
            }
            case "open_umoney": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openUmoney();
                    }
                });

                break;
            }
            case "sign_up": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.openFragment(new SignUpFragment());
                    }
                });
                break;
            }
            case "login": {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.needsReload = true;
                        host.openFragment(new FrgmtLoginNew());
                    }
                });
                break;
            }
        }
    }

    /**
     * Stores a key/value pair sent from JavaScript. The key is first mapped to a command number:
     * -1 for anything unknown, and 0 only for "ftthAccount". A null value leaves the stored
     * account unchanged. Unlike the one-argument form, this method writes directly on the
     * JavaScript thread.
     */
    @JavascriptInterface
    public void callNative(String key, String value) {

        if (key == null) {
            return;
        }

        int cmd = -1;
        switch (key) {
            case "ftthAccount":
                cmd = 0;
                break;
        }

        switch (cmd) {
            case 0:
                if (value != null) {
                    BitmapUtils.setFtthAccount(host.getContext(), value);
                }
                break;
        }

    }

    /**
     * Opens the dialer with the number filled in; it does not place the call. A number without the
     * scheme gets "tel:" prefixed, so "12345" becomes "tel:12345", while "tel:12345" is used as it
     * is. Null or empty input does nothing.
     */
    @JavascriptInterface
    public void makeCall(String number) {

        if (number == null) {
            return;
        }

        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number));
            host.startActivity(intent);
        }
    }

    /**
     * Receives the customer details once fetchFtthInfo gets a successful response.
     */
    public interface FtthInfoCallback {
        public void onFtthInfo(ModelInfoFTTH info);
    }
}
