/*
 * Lists exchangeable data packages with a name, a short description and an icon loaded through
 * DialogUtils from the item's image URL, and reports taps to ExchangePackageListener. setItems
 * appends to both a working list and an original list. getFilter hands both lists and this adapter
 * to a ModelFilter built on first use. getItems and getOriginalItems expose those same two list
 * objects to callers.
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

import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ExchangePackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    private List<ModelDataPackage> items = new ArrayList<>();
    private List<ModelDataPackage> originalItems = new ArrayList<>();
    private ExchangePackageListener listener;
    private ModelFilter filter;

    public ExchangePackageAdapter(ExchangePackageListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends to both lists; nothing here removes entries. Null or empty input only triggers
     * notifyDataSetChanged.
     */
    public void setItems(List<ModelDataPackage> list) {
        if (list != null && list.size() > 0) {
            originalItems.addAll(list);
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExchangePackageViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cell_services_doi_goi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExchangePackageViewHolder) holder).bind(items.get(position));
    }

    class ExchangePackageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView descText;
        private ImageView imageView;

        public ExchangePackageViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            titleText = (TextView) itemView.findViewById(R.id.tv_ten_goi);
            descText = (TextView) itemView.findViewById(R.id.tv_mo_ta_goi);
            imageView = (ImageView) itemView.findViewById(R.id.img_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved when the row is tapped. NO_POSITION means the
                    // holder currently has no place in the adapter, and then the tap is dropped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        }

        public void bind(ModelDataPackage item) {
            titleText.setText(item.name);
            descText.setText(item.getShortDes());
            // The icon is loaded through DialogUtils from imgDesUrl on every bind.
            DialogUtils.loadImage(itemView.getContext(), imageView, item.imgDesUrl);
        }
    }

    public interface ExchangePackageListener {
        void onItemClick(ModelDataPackage item, int position);
    }

    /**
     * Returns the live list, not a copy. A caller's edits change the very list the filter was
     * given and do not notify the adapter.
     */
    public List<ModelDataPackage> getOriginalItems() {
        return originalItems;
    }

    /**
     * Also the live list, the one rows are bound from and getItemCount counts.
     */
    public List<ModelDataPackage> getItems() {
        return items;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on the first request and cached, so every caller shares one filter wired
        // to the two lists above.
        if (filter == null) {
            filter = new ModelFilter();
            filter.setFilteredList(items);
            filter.setSourceList(originalItems);
            filter.setAdapter(this);
        }
        return filter;
    }
}
