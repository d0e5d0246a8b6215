/*
 * Stands in for WheelView of the WheelView library (com.wx.wheelview), which no package registry
 * serves. Written from the app's caller (the province / district / precinct picker of the buy-SIM
 * form): a list of rows fed by an ArrayWheelAdapter, of which one (set with setSelection or tapped)
 * is the current one, drawn with the colours of a WheelViewStyle.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /** Colours (-1: the default) and text size in sp (-1: the default) of the rows. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
    }

    private ArrayWheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private int currentPosition;
    private boolean clickable;
    private int wheelSize = 3;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickable) {
                    setSelection(position);
                }
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> wheelAdapter) {
        adapter = wheelAdapter;
        adapter.setWheel(this);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
        if (data == null || currentPosition >= data.size()) {
            currentPosition = 0;
        }
        setItemChecked(currentPosition, true);
    }

    @Override
    public void setSelection(int position) {
        currentPosition = Math.max(position, 0);
        setItemChecked(currentPosition, true);
        super.setSelection(Math.max(currentPosition - wheelSize / 2, 0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Number of rows in view. */
    public void setWheelSize(int size) {
        wheelSize = size;
    }

    /** Whether tapping a row makes it the current one. */
    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** The stand-in draws every skin the same way. */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        if (this.style.backgroundColor != -1) {
            setBackgroundColor(this.style.backgroundColor);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public WheelViewStyle getStyle() {
        return style;
    }
}
