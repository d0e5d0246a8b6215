/*
 * Minimal RecyclerView holder that wraps an item view and adds nothing else.
 */
package com.mq.myvtg.base.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
