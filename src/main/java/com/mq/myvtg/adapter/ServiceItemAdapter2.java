/*
 * Shows a filterable list of ModelServiceItem cells followed by one extra trailing cell.
 * sourceItems holds every item passed to addItems, and visibleItems holds the items on screen;
 * both start with the same contents. The ModelFilter returned by getFilter is given both lists and
 * this adapter. The layout for each cell is chosen from the item's serviceGroupType. Taps report
 * the visible list and the tapped position to an ItemClickListener.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Stays null until the first addItems call, so a filter created before then receives null as
     * its source list.
     */
    private List<ModelServiceItem> sourceItems;
    private List<ModelServiceItem> visibleItems = new ArrayList<>();
    private ModelFilter<ModelServiceItem> filter;

    public void clearItems() {
        if (sourceItems != null) {
            sourceItems.clear();
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
        notifyDataSetChanged();
    }

    // One extra cell always follows the items
    @Override
    public int getItemCount() {
        if (visibleItems == null) {
            return 1;
        }
        // With three visible items the count is 4: positions 0 to 2 are items and position 3 is
        // the extra cell.
        return 1 + visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last item gets type 10, which reaches the final else in
        // onCreateViewHolder and becomes an ExtraViewHolder.
        if (position == visibleItems.size()) {
            return 10;
        }
        // The serviceGroupType values 0 to 3 pass through as the view type, and any other value
        // falls back to 0.
        switch (visibleItems.get(position).serviceGroupType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    public void addItems(List<ModelServiceItem> services) {
        if (sourceItems == null) {
            sourceItems = new ArrayList<>();
        }
        // clearItems empties both lists in place and addAll refills them, so the list objects
        // already handed to the filter stay the same objects.
        this.clearItems();
        if (services != null && services.size() > 0) {
            this.sourceItems.addAll(services);
            this.visibleItems.addAll(services);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 3 inflate the same cell_services_version_03 layout, while types 1 and 2 each
        // have their own layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_version_03, parent, false);
            return new ItemViewHolder(itemView);
        }
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_version_01, parent, false);
            return new ItemViewHolder(itemView);
        }
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_version_02, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_version_03, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_item_extra, parent, false);
            return new ExtraViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The extra cell is an ExtraViewHolder and gets no binding. The size check keeps item
            // holders from reading past the visible list.
            if (holder instanceof ItemViewHolder) {
                if (position < visibleItems.size()) {
                    ((ItemViewHolder) holder).bindItem(visibleItems.get(position));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onRecycled();
        }
    }

    @Override
    public Filter getFilter() {
        // Built on the first call and reused after that, wired to the list objects current at that
        // moment.
        if (filter == null) {
            filter = new ModelFilter<>();
            filter.setFilteredList(visibleItems);
            filter.setSourceList(sourceItems);
            filter.setAdapter(this);
        }
        return filter;
    }

    /**
     * Callback for clicks on service item cells
     */
    public interface ItemClickListener {
        void onItemClick(List<ModelServiceItem> items, int position);
    }

    private ItemClickListener listener;

    public ServiceItemAdapter2(ItemClickListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.titleView = itemView.findViewById(R.id.title);
            this.textView = itemView.findViewById(R.id.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the visible list itself and the adapter position within
                    // it, so the index refers to the list currently shown.
                    if (listener != null && visibleItems != null && visibleItems.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(visibleItems, getAdapterPosition());
                    }
                }
            });
        }

        void onRecycled() {
        }

        public void bindItem(ModelServiceItem item) {
            // These views are null-checked because findViewById returns null when the inflated
            // layout lacks that id.
            if (titleView != null) {
                titleView.setText(item.getName());
            }
            if (textView != null) {
                textView.setText(item.getShortDes());
            }
            DialogUtils.loadImage(this.itemView.getContext(), imageView, item.imgDesUrl);
        }
    }

    /**
     * Holder for the extra cell shown after the items
     */
    class ExtraViewHolder extends RecyclerView.ViewHolder {

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
