/*
 * Shows a list of id/name pairs, such as provinces, with a check icon on the row whose id matches
 * the selected id, and reports taps through ProvinceSelectionListener. setItems keeps the caller's
 * list as the source and copies it into the displayed list. getFilter ties a ModelFilter to those
 * two lists.
 */
package com.mq.myvtg.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Holds the caller's own list object after setItems, not a copy.
     */
    private List<ModelSimpleIdName> allItems = new ArrayList<>();
    private List<ModelSimpleIdName> displayedItems = new ArrayList<>();
    private ProvinceSelectionListener listener;
    private ModelFilter<ModelSimpleIdName> filter;
    /**
     * Compared with each item's id using TextUtils.equals, which also accepts null on either side.
     */
    private String selectedId = "-1";

    public ProvinceListAdapter(ProvinceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return displayedItems == null ? 0 : displayedItems.size();
    }

    public void setItems(List<ModelSimpleIdName> items, String selectedId) {
        // A null list leaves the current items and selection unchanged. No refresh is sent here in
        // any case.
        if (items == null) {
            return;
        }
        allItems = items;
        displayedItems = new ArrayList<>();
        displayedItems.addAll(items);
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProvinceViewHolder holder = new ProvinceViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.cell_find_store_province, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProvinceViewHolder holder = (ProvinceViewHolder) viewHolder;
        final ModelSimpleIdName item = displayedItems.get(position);
        holder.nameView.setText(item.name);
        // Shown for the selected id and set to INVISIBLE otherwise, so rows keep the same width.
        holder.checkIcon.setVisibility(TextUtils.equals(item.id, selectedId) ? View.VISIBLE : View.INVISIBLE);
        // Hides the divider under the last row only; with 4 items, position 3 has no line.
        holder.dividerLine.setVisibility(position == (displayedItems.size() - 1)
                ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's check icon changes at once; other rows keep theirs until they
                // are bound again.
                holder.checkIcon.setVisibility(View.VISIBLE);
                listener.onItemSelected(item);
            }
        });
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView dividerLine;
        TextView nameView;

        public ProvinceViewHolder(View view) {
            super(view);
            checkIcon = (ImageView) view.findViewById(R.id.img_icon);
            dividerLine = (ImageView) view.findViewById(R.id.line);
            nameView = (TextView) view.findViewById(R.id.txt_name);
        }
    }

    @Override
    public Filter getFilter() {
        // Built lazily on the first call and tied to the list objects held at that moment.
        if (filter == null) {
            filter = new ModelFilter<>();
            filter.setFilteredList(displayedItems);
            filter.setSourceList(allItems);
            filter.setAdapter(this);
        }
        return filter;
    }

    public interface ProvinceSelectionListener {
        void onItemSelected(ModelSimpleIdName province);
    }
}
