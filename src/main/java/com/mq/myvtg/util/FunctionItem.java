package com.mq.myvtg.util;

/**
 * One slot of a dashboard function grid: the ids of the slot's clickable view, its icon and its
 * label in the screen's layout.
 */
public class FunctionItem {

    public final int viewId;
    public final int iconId;
    public final int labelId;

    public FunctionItem(int viewId, int iconId, int labelId) {
        this.viewId = viewId;
        this.iconId = iconId;
        this.labelId = labelId;
    }
}
