/*
 * Lists purchasable packages in a RecyclerView, keeps the full list as a source for filtering, and
 * forwards row taps and subscribe-button taps to a listener. addItems appends to both allItems and
 * items, and clearItems empties both. getFilter lazily creates one ModelFilter bound to those two
 * list objects and to this adapter. PurchaseHolder fills each row from a ModelPurchaseAddAll and
 * sets the button label and enabled state from its state code. The click handlers read items at
 * the holder's current position, so they see whatever that list holds at the time of the tap.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelPurchaseAddAll;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Rows currently displayed; onBindViewHolder and both click handlers index into this list, and
     * it is handed to the filter as its filtered list.
     */
    private List<ModelPurchaseAddAll> items = new ArrayList<>();
    /**
     * Every item added since the last clearItems, given to the filter as its source list.
     */
    private List<ModelPurchaseAddAll> allItems = new ArrayList<>();
    private ModelFilter<ModelPurchaseAddAll> filter;
    private OnPurchaseClickListener listener;

    public PurchaseAdapter(OnPurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends and never replaces: two calls with 3 items each leave 6 rows. Null or empty input
     * adds nothing but still notifies.
     */
    public void addItems(List<ModelPurchaseAddAll> items) {
        if (items != null && items.size() > 0) {
            allItems.addAll(items);
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from cell_doi_goi regardless of viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_doi_goi, parent, false);
        return new PurchaseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PurchaseHolder) holder).bind(items.get(position));
    }

    /**
     * Xóa hết item bên trong list
     */
    public void clearItems() {
        // Both lists are emptied in place, so a filter created earlier by getFilter still refers
        // to these same list objects.
        if (allItems != null) allItems.clear();
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    class PurchaseHolder extends RecyclerView.ViewHolder {
        /**
         * Tên gói.
         */
        private TextView nameText;
        /**
         * Mô tả
         */
        private TextView descText;
        /**
         * Nút đăng ký gói.
         */
        private Button actionButton;
        private ImageView iconView;

        public PurchaseHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameText = itemView.findViewById(R.id.tv_ten_goi);
            descText = itemView.findViewById(R.id.tv_mo_ta_goi);
            actionButton = itemView.findViewById(R.id.btn_doi_goi);
            iconView = itemView.findViewById(R.id.img_icon);
            // A tap on the row body reports the item at the holder's present position; NO_POSITION
            // is skipped because get would throw on -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION)
                        listener.onItemClick(items.get(position), position);
                }
            });

            // The button itself is passed to onSubscribeClick so the caller can change it
            // directly.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION)
                        listener.onSubscribeClick(actionButton, items.get(position), position);
                }
            });
        }

        /**
         * Maps state to the button: 1 shows the subscribed label and disables it, 2 shows the
         * processing label and disables it, and any other value, such as 0, shows the subscribe
         * label and enables it. Text and the enabled flag are both set on every bind, so a
         * recycled holder never keeps a previous row's button state.
         */
        public void bind(ModelPurchaseAddAll item) {
            nameText.setText(item.name);
            descText.setText(item.shortDes);

            // Bindata cho nút



            if (item.state == 1) {
                // Da tham gia
                actionButton.setText(R.string.label_btn_services_subscribed);
                actionButton.setEnabled(false);
            } else if (item.state == 2) {
                actionButton.setText(R.string.label_services03_btn_processing);
                actionButton.setEnabled(false);
            } else {
                actionButton.setText(R.string.label_btn_services02_subscribe);
                actionButton.setEnabled(true);
            }

            // Icon :v
            DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl, R.drawable.ic_goi_data);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused. The filter receives this adapter's own two list objects,
        // which addItems and clearItems change in place rather than replace.
        if (filter == null) {
            filter = new ModelFilter<ModelPurchaseAddAll>();
            filter.setFilteredList(items);
            filter.setSourceList(allItems);
            filter.setAdapter(this);
        }
        return filter;
    }

    /**
     * onSubscribeClick comes from the action button and onItemClick from the rest of the row, each
     * with the item's adapter position.
     */
    public interface OnPurchaseClickListener {
        void onSubscribeClick(Button button, ModelPurchaseAddAll item, int position);
        void onItemClick(ModelPurchaseAddAll item, int position);
    }
}
