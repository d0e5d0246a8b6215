/*
 * Flattens a list of sections into RecyclerView rows, each section taking one header row followed
 * by one row per item. getItemViewType marks header rows as type 1 and item rows as type 2, and
 * onCreateViewHolder maps those types to the subclass's header and item holders. onBindViewHolder
 * then picks findSection or findItem by holder class to find the row's data. For sections of 2 and
 * 3 items, header A is at 0, A's items at 1 and 2, header B at 3 and B's items at 4 to 6, seven
 * rows in all. addSections appends and clearSections empties, each followed by a full redraw.
 */
package com.mq.myvtg.base.section;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.section.holder.SectionHeaderViewHolder;
import com.mq.myvtg.base.section.holder.SectionItemViewHolder;
import com.mq.myvtg.base.section.model.Section;
import com.mq.myvtg.base.section.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * You need to override {@link SectionedAdapter#createHeaderViewHolder(ViewGroup)}
 * and {@link SectionedAdapter#createItemViewHolder(ViewGroup)}
 */

public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first addSections; every Section in it needs a non-null items list, which
     * Section only creates on its first addItem.
     */
    private List<Section> sections;

    /**
     * Walks section boundaries: position 3 with sizes 2 and 3 passes section 0 (end 3) and then
     * matches section 1's start of 3.
     */
    private Section findSection(int position) {

        int start = 0;
        int end = 0;
        // stays past the last section when the position is out of range
        int index = sections.size();

        for (int i = 0; i < sections.size(); i++) {
            if (position == start) {
                index = i;
                break;
            }
            end = start + sections.get(i).items.size() + 1;
            if (position < end) {
                index = i;
                break;
            }
            start = end;

        }

        // An index left at sections.size() makes this get throw IndexOutOfBoundsException.
        return sections.get(index);
    }


    /**
     * Needs at least one section, because the first section's end is read before the loop.
     */
    private SectionItem findItem(int position) {
        int start = 0;
        int end = 0;
        int index = 0;
        int itemIndex = 0;
        Section section = null;

        end = sections.get(0).items.size() + 1;

        for (int i = 0; i < sections.size(); i++) {

            if (position < end) {
                index = i;
                section = sections.get(index);

                // Subtracts the header row: position 5 with sizes 2 and 3 reaches section 1 with
                // start 3, giving item index 1.
                itemIndex = position - start - 1;
                SectionItem sectionItem = section.items.get(itemIndex);

                // isLast is rewritten on the shared item at every bind; position 6 in that case
                // gives index 2 of 3 and sets it true.
                sectionItem.isLast = (itemIndex == section.items.size() - 1);

                return sectionItem;

            }

            start = end;
            end = start + sections.get(i + 1).items.size() + 1;
        }

        return null;

    }

    protected abstract SectionHeaderViewHolder createHeaderViewHolder(ViewGroup parent);


    @Override
    public int getItemCount() {

        if (sections == null) {
            return 0;
        }

        int itemCount = 0;
        for (Section section : sections) {
            itemCount += section.items.size();
        }

        return itemCount + sections.size();

    }


    public void addSections(List<Section> sample) {

        if (sections == null) {
            sections = new ArrayList<>();
        }
        // Appends to the existing sections rather than replacing them.
        sections.addAll(sample);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        int start = 0;
        int end = 0;

        for (int i = 0; i < sections.size(); i++) {

            if (position == start) {
                return 1;
            }

            end = start + sections.get(i).items.size() + 1;

            if (position < end) {
                break;
            }

            start = end;

        }

        return 2;

    }

    protected abstract SectionItemViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createHeaderViewHolder(parent);
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SectionHeaderViewHolder) {
            Section section = findSection(position);
            ((SectionHeaderViewHolder) holder).bindSection(section);

        } else {
            SectionItem sectionItem = findItem(position);
            ((SectionItemViewHolder) holder).bindItem(sectionItem);

        }
    }

    public void clearSections() {
        if (sections != null)
            sections.clear();
        // Redraws even when no sections were ever added.
        notifyDataSetChanged();
    }
}
