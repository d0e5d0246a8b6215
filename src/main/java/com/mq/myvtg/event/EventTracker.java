package com.mq.myvtg.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Small message bus between screens. Each listener is registered under a key (the tab activities
 * use "ACTIVITY_MAIN", "ACTIVITY_HOME", ...), and post(key, args) hands args to that listener on
 * the main thread. One listener per key: registering again under a key replaces the previous one.
 */
public class EventTracker {

    public interface NotificationListener {
        void notification(Object... args);
    }

    private static final HashMap<String, NotificationListener> listeners = new HashMap<>();
    private static Handler mainHandler;

    public static synchronized void register(NotificationListener listener, String key) {
        listeners.put(key, listener);
    }

    public static synchronized void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * Delivers args to the listener registered under key, if there is one. Called on the main
     * thread it delivers at once; from another thread it is queued to the main thread.
     */
    public static void post(String key, final Object... args) {
        final NotificationListener listener;
        synchronized (EventTracker.class) {
            listener = listeners.get(key);
        }
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.notification(args);
            return;
        }
        synchronized (EventTracker.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.notification(args);
            }
        });
    }
}
