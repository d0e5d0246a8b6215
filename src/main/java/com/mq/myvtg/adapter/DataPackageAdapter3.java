/*
 * Lists data packages with a name, a short description and a background that rotates among three
 * drawables by row position, and reports taps to DataPackageListener with the item and its
 * position. setItems appends to both a working list and an original list. getFilter gives both
 * lists and this adapter to a ModelFilter built on first use. The click handler is installed once
 * per holder and looks up the item at tap time, so binding never touches it.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class DataPackageAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Both lists are created at declaration and never reassigned, so the objects handed to the
     * filter stay valid.
     */
    private List<ModelDataPackage> items = new ArrayList<>();
    private List<ModelDataPackage> originalItems = new ArrayList<>();
    private DataPackageListener listener;
    private ModelFilter filter;

    public DataPackageAdapter3(DataPackageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends rather than replaces: two calls with 4 items each give 8 rows. This adapter has no
     * method that removes entries. Null or empty input only triggers a refresh.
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
        return new DataPackageViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cell_services_buy_more_data, parent, false));
    }

    /**
     * The unchecked cast holds because onCreateViewHolder only ever creates DataPackageViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DataPackageViewHolder) holder).bind(items.get(position), position);
    }

    class DataPackageViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView descText;
        private View backgroundView;

        public DataPackageViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            nameText = (TextView) itemView.findViewById(R.id.tv_ten_goi);
            descText = (TextView) itemView.findViewById(R.id.tv_mo_ta_goi);
            backgroundView = itemView.findViewById(R.id.layout_buy_more_data);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped. NO_POSITION, or an index at or
                    // past the list size, drops the tap.
                    int pos = getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                        listener.onItemClick(items.get(pos), pos);
                    }
                }
            });
        }

        public void bind(ModelDataPackage item, int position) {
            nameText.setText(item.name);
            descText.setText(item.getShortDes());

            // Rows cycle through three background styles
            int drawableRes;
            // Worked example: positions 0, 3 and 6 get style 1, positions 1 and 4 get style 2, and
            // positions 2 and 5 get style 3. The bind-time position decides the style, so the
            // pattern follows list order.
            if (position % 3 == 0) {
                drawableRes = R.drawable.bg_cell_service_buy_more_data_1;
                backgroundView.setBackgroundResource(drawableRes);
            } else if (position % 3 == 1) {
                drawableRes = R.drawable.bg_cell_service_buy_more_data_2;
                backgroundView.setBackgroundResource(drawableRes);
            } else {
                drawableRes = R.drawable.bg_cell_service_buy_more_data_3;
                backgroundView.setBackgroundResource(drawableRes);
            }
        }
    }

    public interface DataPackageListener {
        void onItemClick(ModelDataPackage item, int position);
    }

    @Override
    public Filter getFilter() {
        // Built once on the first call and reused. It is a raw ModelFilter holding the working
        // list as the filtered list and originalItems as the source.
        if (filter == null) {
            filter = new ModelFilter();
            filter.setFilteredList(items);
            filter.setSourceList(originalItems);
            filter.setAdapter(this);
        }
        return filter;
    }
}
