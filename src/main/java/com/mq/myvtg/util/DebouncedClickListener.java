/*
 * Wraps a click listener so that after one delegated click, further clicks are dropped for one
 * second.
 */
package com.mq.myvtg.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener{
    private View.OnClickListener delegate;
    private boolean clickBlocked = false;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override public void onClick(final View view) {
        if (!clickBlocked) {
            // The flag is set before the delegate runs, so clicks during the delegate's work are
            // dropped too; the reset on the main looper clears it 1000 ms later.
            clickBlocked = true;
            delegate.onClick(view);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    clickBlocked = false;
                }
            }, 1000);
        }
    }
}
