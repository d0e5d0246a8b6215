/*
 * Stands in for ArrayWheelAdapter of the WheelView library (com.wx.wheelview), which no package
 * registry serves. Written from the app's caller: the rows of a WheelView, one text per data item.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds each wheel row as a centred TextView with 10dp padding, showing the item's toString, or
 * an empty text for a null item. The row takes the bound wheel's selected or ordinary text colour,
 * and its text size, wherever the style sets them.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> data = new ArrayList<>();
    private WheelView<T> wheel;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setWheel(WheelView<T> wheel) {
        this.wheel = wheel;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        T item = data.get(position);
        text.setText(item == null ? "" : item.toString());
        WheelView.WheelViewStyle style = wheel == null ? null : wheel.getStyle();
        if (style != null) {
            boolean current = wheel.getCurrentPosition() == position;
            int color = current ? style.selectedTextColor : style.textColor;
            if (color != -1) {
                text.setTextColor(color);
            }
            if (style.textSize != -1) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            }
        }
        return text;
    }
}
