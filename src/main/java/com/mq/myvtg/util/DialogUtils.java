package com.mq.myvtg.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mq.myvtg.dialog.FlashMessageDialog;
import com.mq.myvtg.dialog.LoadingDialog;
import com.mq.myvtg.dialog.MessageDialog;
import com.telnemex.app.myunitel.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The app's shared dialogs (loading spinner, messages, confirmations, flash notices), number
 * formatting, and a few small view and window helpers.
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";

    /**
     * Separators used by formatNumber and formatMoney. The first activity sets them from the
     * decimal_dot and thousand_dot strings of the current language.
     */
    public static String decimalSeparator = ".";
    public static String thousandSeparator = ",";

    private static Context appContext;
    private static float density;

    private static LoadingDialog loadingDialog;
    private static Activity loadingActivity;

    private static Handler mainHandler;

    /************** lifecycle and window **************/

    /**
     * Keeps the application context, used when a caller's context is already gone (for example
     * getContext() of a detached fragment).
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void initScreenSize(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
    }

    /**
     * Called from each activity's onDestroy: drops the loading dialog when the activity that shows
     * it is going away. A loading dialog of another, live activity is left alone.
     */
    public static void release() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadingActivity == null || loadingActivity.isFinishing() || loadingActivity.isDestroyed()) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Status bar drawn by the window in its own colour. lightStatusBar gives a white bar with dark
     * icons (a grey bar before Android 6, which cannot draw dark icons); false keeps the bar colour
     * and turns the icons back to light.
     */
    public static void setupWindow(Window window, boolean lightStatusBar) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                window.setStatusBarColor(Color.WHITE);
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        } else if (lightStatusBar) {
            window.setStatusBarColor(Color.GRAY);
        }
    }

    /**
     * dp to pixels, with the density found by initScreenSize (or the system's before that).
     */
    public static int dp(int value) {
        float d = density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    /************** loading **************/

    /**
     * Shows the loading spinner over context's activity. Only one is shown at a time: while it is
     * up for the same activity this does nothing, and one for another activity is replaced.
     */
    public static void showLoading(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = findActivity(context);
                if (!canShowOn(activity)) {
                    return;
                }
                if (loadingDialog != null) {
                    if (loadingActivity == activity && loadingDialog.isShowing()) {
                        return;
                    }
                    dismissLoadingDialog();
                }
                loadingDialog = new LoadingDialog(activity);
                loadingActivity = activity;
                loadingDialog.show();
            }
        });
    }

    /**
     * Hides the loading spinner; does nothing when none is shown.
     */
    public static void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    private static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        loadingActivity = null;
    }

    /************** messages **************/

    public static void showMessage(Context context, String message) {
        showMessage(context, message, null);
    }

    /**
     * Message with an OK button. onClose (may be null) runs once the dialog is closed, whether by
     * OK, the close button or back. Without an activity to show on, the message becomes a toast.
     */
    public static void showMessage(Context context, String message, final Runnable onClose) {
        Activity activity = findActivity(context);
        if (!canShowOn(activity)) {
            showToast(context, message);
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.hideNegativeButton();
        dialog.setPositiveButton(activity.getString(R.string.label_ok), null);
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog dlg) {
                dlg.dismiss();
            }
        });
        if (onClose != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onClose.run();
                }
            });
        }
        dialog.show();
    }

    public static void showError(Context context, String message) {
        showFlashMessage(context, message, FlashMessageDialog.FlashType.Error, null);
    }

    public static void showSuccess(Context context, String message) {
        showFlashMessage(context, message, FlashMessageDialog.FlashType.Success, null);
    }

    public static void showWarning(Context context, String message) {
        showFlashMessage(context, message, FlashMessageDialog.FlashType.Warning, null);
    }

    /**
     * Notice at the top of the screen that closes itself after a few seconds or on a tap.
     * listener may be null. Without an activity to show on, the message becomes a toast.
     */
    public static void showFlashMessage(Context context, String message, FlashMessageDialog.FlashType type,
                                        FlashMessageDialog.DismissListener listener) {
        Activity activity = findActivity(context);
        if (!canShowOn(activity)) {
            showToast(context, message);
            return;
        }
        FlashMessageDialog dialog = new FlashMessageDialog(activity);
        dialog.setType(type);
        dialog.setMessage(message);
        dialog.setDismissListener(listener);
        dialog.show();
    }

    public static void showToast(final Context context, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context c = context != null ? context : appContext;
                if (c == null || message == null) {
                    return;
                }
                Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showConfirm(Context context, String message, Runnable onYes) {
        showConfirm(context, null, message, onYes);
    }

    /**
     * Asks to confirm; OK closes the dialog and then runs onYes, Close only closes it. A null title
     * gives the usual "confirm" title.
     */
    public static void showConfirm(Context context, String title, String message, final Runnable onYes) {
        Activity activity = findActivity(context);
        if (!canShowOn(activity)) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(title != null ? title : activity.getString(R.string.label_title_confirm));
        dialog.setMessage(message);
        dialog.setNegativeButton(activity.getString(R.string.label_btn_close), null);
        dialog.setPositiveButton(activity.getString(R.string.label_ok), null);
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog dlg) {
                dlg.dismiss();
                if (onYes != null) {
                    onYes.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * New-version dialog. type 0 is an optional update: Close dismisses it. Any other type is a
     * forced update: only the update button is offered and the dialog cannot be dismissed. The
     * update button closes the dialog and runs onUpdate.
     */
    public static void showUpdateDialog(Activity activity, String title, String content, int type, final Runnable onUpdate) {
        if (!canShowOn(activity)) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessage(content);
        dialog.setPositiveButton(activity.getString(R.string.label_ok), null);
        if (type == 0) {
            dialog.setNegativeButton(activity.getString(R.string.label_btn_close), null);
        } else {
            dialog.hideNegativeButton();
            dialog.setNonDismissable();
            dialog.setCancelable(false);
        }
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog dlg) {
                dlg.dismiss();
                if (onUpdate != null) {
                    onUpdate.run();
                }
            }
        });
        dialog.show();
    }

    /************** formatting **************/

    /**
     * Number with thousands grouped and at most two decimals, using thousandSeparator and
     * decimalSeparator: 1234567.5 gives "1,234,567.5" with the default separators.
     */
    public static String formatNumber(Context context, double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        if (decimalSeparator != null && decimalSeparator.length() > 0) {
            symbols.setDecimalSeparator(decimalSeparator.charAt(0));
        }
        boolean grouping = thousandSeparator != null && thousandSeparator.length() > 0;
        if (grouping) {
            symbols.setGroupingSeparator(thousandSeparator.charAt(0));
        }
        DecimalFormat format = new DecimalFormat("#,##0.##", symbols);
        format.setGroupingUsed(grouping);
        return format.format(value);
    }

    /**
     * The amount a user typed or formatMoney wrote, digits only: "45,000 KIP" gives 45000, text
     * without digits gives 0.
     */
    public static long parseAmount(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * formatNumber followed by a space and the currency unit, e.g. "45,000 KIP".
     */
    public static String formatMoney(Context context, double amount) {
        Context c = context != null ? context : appContext;
        if (c == null) {
            return formatNumber(null, amount);
        }
        return formatNumber(c, amount) + " " + c.getString(R.string.currency_unit);
    }

    /**
     * A data volume in MB: formatNumber followed by a space and the data unit, e.g. "2,048 MB".
     */
    public static String formatVolume(Context context, double volume) {
        Context c = context != null ? context : appContext;
        if (c == null) {
            return formatNumber(null, volume);
        }
        return formatNumber(c, volume) + " " + c.getString(R.string.data_unit);
    }

    /************** views **************/

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0);
    }

    /**
     * Loads url into view with Glide; placeholderRes (0 for none) is shown while loading and when
     * the load fails.
     */
    public static void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        if (context == null || view == null) {
            return;
        }
        try {
            Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
        } catch (IllegalArgumentException e) {
            // Glide refuses to start a load for an activity that is already destroyed.
            Logger.logError(TAG, "loadImage", e);
        }
    }

    public static void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public static void setUnderlineText(TextView view, String text) {
        if (view == null || text == null) {
            return;
        }
        SpannableString underlined = new SpannableString(text);
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(underlined);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialer with number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String number) {
        if (activity == null || number == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        startActivity(activity, intent);
    }

    /**
     * Runs a USSD code such as "*121#". With the CALL_PHONE permission the code is sent at once;
     * without it the dialer opens with the code filled in.
     */
    public static void callUssd(Context context, String code) {
        if (context == null || code == null) {
            return;
        }
        Uri uri = Uri.parse("tel:" + Uri.encode(code.trim()));
        boolean canCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        startActivity(context, intent);
    }

    /************** internals **************/

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No app handles the intent, or the call permission was withdrawn.
            Logger.logError(TAG, "startActivity", e);
        }
    }

    /**
     * The activity behind context. For a tab's activity inside the main TabActivity this is the
     * main activity, which owns the window that dialogs attach to.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                while (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                return activity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean canShowOn(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (DialogUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}
