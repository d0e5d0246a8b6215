/*
 * Lists service items with a name, a short description and an image loaded from the item's URL,
 * and on tap passes the whole working list plus the tapped position to ServiceItemListener.
 * setItems replaces the contents of both a working list and an original list, and clearItems
 * empties both. getFilter gives both lists and this adapter to a ModelFilter built on first use.
 * onBindViewHolder skips positions past the end of the list and swallows exceptions thrown during
 * binding.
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

public class ServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<ModelServiceItem> items = new ArrayList<>();
    /**
     * Created lazily by the first setItems call; clearItems checks it for null for that reason.
     */
    private List<ModelServiceItem> originalItems;
    private ServiceItemListener listener;
    private ModelFilter<ModelServiceItem> filter;

    public ServiceItemAdapter(ServiceItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces rather than appends, because clearItems empties both lists first. Example: setItems
     * with 2 items after 6 leaves 2 rows.
     */
    public void setItems(List<ModelServiceItem> list) {
        if (originalItems == null)
            originalItems = new ArrayList<>();
        clearItems();
        if (list != null && list.size() > 0) {
            originalItems.addAll(list);
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ServiceItemViewHolder(inflater.inflate(R.layout.cell_services_version_01, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceItemViewHolder) {
            try {
                // A position at or past the list size is skipped. Any exception from bind is
                // caught and ignored, so that row keeps its previous contents.
                if (position < items.size())
                    ((ServiceItemViewHolder) holder).bind(items.get(position));
            } catch (Exception e) {
            }
        }
    }

    class ServiceItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleText;
        private TextView descText;

        public ServiceItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.brirodor.R.id.image);
            titleText = (TextView) itemView.findViewById(butterknife.R.id.title);
            descText = (TextView) itemView.findViewById(butterknife.R.id.text);

            // Installed once per holder. It passes the live working list itself and the adapter
            // position read at tap time. The tap is dropped when no listener was given or the list
            // is empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && items != null && items.size() > 0) {
                        listener.onItemClick(items, getAdapterPosition());
                    }
                }
            });
        }

        public void recycle() {

        }

        /**
         * The title and description are set only when their views exist. The image always goes
         * through DialogUtils.loadImage with imgDesUrl.
         */
        public void bind(ModelServiceItem item) {
            if (titleText != null)
                titleText.setText(item.getName());
            if (descText != null)
                descText.setText(item.getShortDes());
            DialogUtils.loadImage(itemView.getContext(), imageView, item.imgDesUrl);
        }
    }

    public interface ServiceItemListener {
        void onItemClick(List<ModelServiceItem> items, int position);
    }

    /**
     * Empties both lists in place, so the objects given to the filter stay the same.
     */
    public void clearItems() {
        if (originalItems != null)
            originalItems.clear();
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    /**
     * Forwards to the holder's recycle method, whose body is empty.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ServiceItemViewHolder) {
            ((ServiceItemViewHolder) holder).recycle();
        }
    }

    @Override
    public Filter getFilter() {
        // Built once on the first call and reused, with the working list as the filtered list and
        // originalItems as the source.
        if (filter == null) {
            filter = new ModelFilter<ModelServiceItem>();
            filter.setFilteredList(items);
            filter.setSourceList(originalItems);
            filter.setAdapter(this);
        }
        return filter;
    }

}
