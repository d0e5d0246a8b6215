/*
 * Shows a list of airtime offers in a RecyclerView, one cell per offer, and reports a buy tap to
 * the listener given at construction. replaceItems empties both lists and then fills them with the
 * same entries: items is what the cells show, and allItems is the full set. Both lists are handed,
 * together with this adapter, to a ModelFilter built on the first getFilter call. Each cell binds
 * a name, price, description and icon, and wires its buy button to the listener.
 */
package com.mq.myvtg.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAirtimeItem;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AirtimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full set of offers. It stays null until replaceItems first runs, so a filter created before
     * then is given a null source list.
     */
    private List<ModelAirtimeItem> allItems;
    /**
     * Rows actually displayed; adapter positions index into this list.
     */
    private List<ModelAirtimeItem> items = new ArrayList<>();

    private ModelFilter<ModelAirtimeItem> filter;
    private OnAirtimeClickListener listener;

    public AirtimeAdapter(OnAirtimeClickListener listener) {
        this.listener = listener;
    }

    public interface OnAirtimeClickListener {
        void onBuyClick(String appName, String code);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one cell layout exists, so every position uses view type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size();
    }

    public void replaceItems(List<ModelAirtimeItem> items) {
        if (allItems == null) allItems = new ArrayList<>();
        // clear() empties both lists and notifies, so old entries never mix with new ones; a null
        // or empty argument leaves the adapter empty.
        clear();
        if (items != null && items.size() > 0) {
            allItems.addAll(items);
            this.items.addAll(items);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AirtimeViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_airtime_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AirtimeViewHolder)
            try {
                // Binding is skipped for a position past the end of the list, and any exception
                // while binding is swallowed, leaving that cell with its previous contents.
                if (position < items.size())
                    ((AirtimeViewHolder) holder).bind(items.get(position));
            } catch (Exception e) {}
    }

    public void clear() {
        if (allItems != null) allItems.clear();
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ModelFilter<>();
            // The filter is built once and holds the items list object itself; replaceItems and
            // clear only change that list's contents and never replace it.
            filter.setFilteredList(items);
            filter.setSourceList(allItems);
            filter.setAdapter(this);
        }

        return filter;
    }

    class AirtimeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView descriptionText;
        private Button buyButton;
        private ImageView icon;

        public AirtimeViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_ten_goi);
            priceText = (TextView) itemView.findViewById(R.id.tv_gia_goi);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_mo_ta_goi);
            buyButton = (Button) itemView.findViewById(R.id.btn_muon_tien);
        }

        public void bind(ModelAirtimeItem item) {
            // The code, not the description, is shown as the cell's title; the description goes in
            // its own text view.
            nameText.setText(item.airtimeCode);
            // The price is widened to double before formatting.
            priceText.setText(DialogUtils.formatNumber(itemView.getContext(), (double) item.price));
            descriptionText.setText(item.shortDes);
            DialogUtils.loadImage(itemView.getContext(), icon, item.iconUrl);
            icon.setBackgroundResource(com.brirodor.R.color.white);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an offer with a null or empty code are ignored. Otherwise the
                    // description is passed as the first listener argument and the code as the
                    // second.
                    if (!TextUtils.isEmpty(item.airtimeCode))
                        listener.onBuyClick(item.shortDes, item.airtimeCode);
                }
            });
        }
    }
}
