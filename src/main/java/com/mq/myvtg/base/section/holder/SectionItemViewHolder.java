/*
 * Base holder for an item row; SectionedAdapter passes the row's SectionItem, with isLast already
 * set, to bindItem.
 */
package com.mq.myvtg.base.section.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.section.model.SectionItem;

public abstract class SectionItemViewHolder extends RecyclerView.ViewHolder {

    public SectionItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(SectionItem item);
}
