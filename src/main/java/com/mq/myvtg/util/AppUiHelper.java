package com.mq.myvtg.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * Shared state and helpers for the tab screens' headers and lists.
 */
public final class AppUiHelper {
    private static final long TEXT_ANIMATION_MS = 400;

    /**
     * Set when the user taps a tab in the main tab bar. The tab screens read it on resume and then
     * scroll their list back to the top.
     */
    public static boolean tabClicked = false;

    private static final WeakHashMap<TextView, Double> shownValues = new WeakHashMap<>();

    /**
     * The screens whose header floats over their scrolling content: pads the top of the content by
     * the header's height, so the first row starts below the header but scrolls up under it. Run
     * on every resume; a header that is not laid out yet is measured once it is.
     */
    public static void updateHeaderPadding(final View content, final View header) {
        if (content == null || header == null) {
            return;
        }
        if (header.getHeight() > 0) {
            applyHeaderPadding(content, header.getHeight());
            return;
        }
        header.post(new Runnable() {
            @Override
            public void run() {
                applyHeaderPadding(content, header.getHeight());
            }
        });
    }

    private static void applyHeaderPadding(View content, int headerHeight) {
        if (content.getPaddingTop() == headerHeight) {
            return;
        }
        content.setPadding(content.getPaddingLeft(), headerHeight, content.getPaddingRight(), content.getPaddingBottom());
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).setClipToPadding(false);
        }
    }

    /**
     * Shows text in view. When animate is set and value differs from the value shown before, the
     * new text fades in; otherwise it is set at once.
     */
    public static void setAnimatedText(TextView view, CharSequence text, double value, boolean animate) {
        if (view == null) {
            return;
        }
        Double previous = shownValues.get(view);
        boolean changed = previous == null || previous.doubleValue() != value;
        shownValues.put(view, Double.valueOf(value));
        view.setText(text);
        if (animate && changed) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(TEXT_ANIMATION_MS);
            view.startAnimation(fadeIn);
        }
    }
}
