package com.mq.myvtg.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.mq.myvtg.activity.ScreenPIN;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The application: keeps the app language (preference KEY_CURRENT_LANG, "en" or "lo") applied to
 * the resources, starts analytics, and watches the whole process going to the background and back
 * (ProcessLifecycleOwner, through the generated MyVTGApp_LifecycleAdapter). When the PIN lock is on
 * (KEY_PIN_ON) and the app stayed in the background at least the auto-lock time (KEY_AUTO_LOCK,
 * seconds, default 60), coming back shows ScreenPIN.
 */
public class MyVTGApp extends Application implements LifecycleObserver {
    private static final String KEY_LANGUAGE = "KEY_CURRENT_LANG";
    private static final String KEY_PIN_ON = "KEY_PIN_ON";
    private static final String KEY_AUTO_LOCK = "KEY_AUTO_LOCK";
    private static final int DEFAULT_AUTO_LOCK_SECONDS = 60;

    /** Set to make the home web screen reload when it resumes. */
    public static boolean needRefresh;

    private static MyVTGApp instance;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /** elapsedRealtime when the process went to the background; 0 while in the foreground. */
    private long backgroundSince;

    public static MyVTGApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applyLocale(this);
        UserSession.getInstance().language = getLanguage();
        AnalyticsTracker.initTracker(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** The activity the lock screen is started from. */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** The saved language, "en" when none was chosen. */
    private String getLanguage() {
        return SharedPrefs.getString(this, KEY_LANGUAGE, "en");
    }

    /** Applies the saved language to this application's and context's resources. */
    public void applyLocale(Context context) {
        Locale locale = new Locale(getLanguage());
        updateLocale(getResources(), locale);
        if (context != null && context.getResources() != getResources()) {
            updateLocale(context.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Saves the language ("en" / "lo"), makes the session send it, and applies it. */
    public void setLanguage(String language) {
        if (language == null || language.isEmpty()) {
            return;
        }
        SharedPrefs.putString(this, KEY_LANGUAGE, language);
        UserSession.getInstance().language = language;
        applyLocale(currentActivity.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        backgroundSince = SystemClock.elapsedRealtime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        long since = backgroundSince;
        backgroundSince = 0;
        if (since == 0 || !SharedPrefs.getBoolean(this, KEY_PIN_ON, false)) {
            return;
        }
        long lockAfterMs = SharedPrefs.getInt(this, KEY_AUTO_LOCK, DEFAULT_AUTO_LOCK_SECONDS) * 1000L;
        if (SystemClock.elapsedRealtime() - since < lockAfterMs) {
            return;
        }
        Activity activity = currentActivity.get();
        try {
            // SINGLE_TOP: a lock screen already on top is not stacked again.
            if (activity != null && !activity.isFinishing()) {
                activity.startActivity(new Intent(activity, ScreenPIN.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                startActivity(new Intent(this, ScreenPIN.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        } catch (RuntimeException e) {
            Logger.logError("MyVTGApp", "cannot show the PIN lock", e);
        }
    }
}
