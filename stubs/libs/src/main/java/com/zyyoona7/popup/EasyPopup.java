/*
 * Stands in for EasyPopup of the EasyPopup library (com.zyyoona7.popup), which no package registry
 * serves. Written from the app's caller (the buy-SIM cart summary): a PopupWindow built from a layout
 * with a chain of setters and apply(), that can dim the screen behind it and show itself next to an
 * anchor view.
 */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class EasyPopup {

    /** Told once the content view exists (in apply), to set it up. */
    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    /** Vertical placement for showAtAnchorView. */
    public static final int Y_CENTER = 0, Y_ABOVE = 1, Y_BELOW = 2, Y_ALIGN_TOP = 3, Y_ALIGN_BOTTOM = 4;
    /** Horizontal placement for showAtAnchorView. */
    public static final int X_CENTER = 0, X_LEFT = 1, X_RIGHT = 2, X_ALIGN_LEFT = 3, X_ALIGN_RIGHT = 4;

    private Context context;
    private int layoutId;
    private int animationStyle;
    private boolean focusAndOutside;
    private boolean dimEnabled;
    private float dimValue = 0.7f;
    private OnViewListener viewListener;
    private PopupWindow window;
    private View contentView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** Whether the popup takes focus and closes on a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.dimEnabled = enable;
        return this;
    }

    /** How much the window behind dims, 0 (not) to 1 (fully). */
    public EasyPopup setDimValue(float value) {
        this.dimValue = value;
        return this;
    }

    /** Accepted for the callers; the stand-in dims the window itself, without a colour. */
    public EasyPopup setDimColor(int color) {
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    /** Builds the popup window from the settings. */
    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(focusAndOutside);
        window.setOutsideTouchable(focusAndOutside);
        if (animationStyle != 0) {
            window.setAnimationStyle(animationStyle);
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1f);
            }
        });
        if (viewListener != null) {
            viewListener.initViews(contentView, this);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /** Shows the popup placed by yGravity / xGravity against anchor, moved by x, y. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (window == null || anchor == null) {
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth(), height = contentView.getMeasuredHeight();
        switch (yGravity) {
            case Y_ABOVE: y -= anchor.getHeight() + height; break;
            case Y_ALIGN_TOP: y -= anchor.getHeight(); break;
            case Y_ALIGN_BOTTOM: y -= height; break;
            case Y_CENTER: y -= (anchor.getHeight() + height) / 2; break;
            default: break; // below: showAsDropDown's own place
        }
        switch (xGravity) {
            case X_LEFT: x -= width; break;
            case X_RIGHT: x += anchor.getWidth(); break;
            case X_ALIGN_RIGHT: x += anchor.getWidth() - width; break;
            case X_CENTER: x += (anchor.getWidth() - width) / 2; break;
            default: break; // align left
        }
        window.showAsDropDown(anchor, x, y);
        if (dimEnabled) {
            setDim(1f - dimValue);
        }
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    private void setDim(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
