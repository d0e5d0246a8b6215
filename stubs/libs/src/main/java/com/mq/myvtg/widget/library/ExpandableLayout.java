/*
 * Stands in for ExpandableLayout, an expand/collapse view library that the app bundled under
 * com.mq.myvtg.widget.library and that no package registry serves. Written from the app's caller
 * (the airtime credit note): a vertical layout whose first child is the header, always shown;
 * tapping it shows or hides the other children (collapsed at first) and tells the listener.
 */
package com.mq.myvtg.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

    public interface ExpandListener {
        void onExpand();

        void onCollapse();
    }

    private ExpandListener listener;
    private boolean expanded;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    applyState();
                    if (listener != null) {
                        if (expanded) {
                            listener.onExpand();
                        } else {
                            listener.onCollapse();
                        }
                    }
                }
            });
        }
    }

    private void applyState() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
