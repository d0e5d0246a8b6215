package com.mq.myvtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.telnemex.app.myunitel.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.gateway.GatewayServer;

/** Starts the gateway stand-in on a free port for one test and points UserSession at it. */
public class GatewayRule extends ExternalResource {
    public GatewayServer gateway;

    @Override
    protected void before() {
        gateway = GatewayServer.start(0);
        System.setProperty(UserSession.GATEWAY_PROPERTY, gateway.baseUrl());
        UserSession.setInstance(null);
    }

    @Override
    protected void after() {
        gateway.stop();
        System.clearProperty(UserSession.GATEWAY_PROPERTY);
        UserSession.setInstance(null);
    }

    /**
     * Runs the main looper, and its clock, until the condition holds: answers arrive from a
     * background thread, and layout and animations run on frames.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** The texts of the TextViews in v and below it, one a line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The texts of the latest dialog while it shows, else "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The first TextView in v and below it that reads text, else null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first WebView in v and below it, else null. */
    public static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the latest dialog's button as a finger does: its press animation runs the action on release. */
    public static void tapDialogButton(String text) {
        TextView button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> true);
    }

    /** Signs in on ActivityLogin as a user does and waits until it starts the next activity. */
    public static void signIn(String number, String password) {
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        waitFor(() -> ((BaseFragmentActivity) login).getCurrentFragment() instanceof FrgmtLoginNew);
        View root = ((BaseFragmentActivity) login).getCurrentFragment().getView();
        ((EditText) root.findViewById(R.id.input_phone_no)).setText(number);
        ((EditText) root.findViewById(R.id.input_pwd)).setText(password);
        root.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }
}
