/*
 * Base holder for a section's header row; SectionedAdapter creates it for view type 1 and passes
 * the row's Section to bindSection.
 */
package com.mq.myvtg.base.section.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.section.model.Section;

public abstract class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindSection(Section section);
}
