/*
 * Lists promotional offers with an optional animated loading row at the bottom and reports two
 * kinds of tap: one on the whole cell and one on its subscribe button. addPromotions appends a
 * page to allItems, the full set, and items, the shown rows, and sets whether the footer is
 * counted. getItemCount and getItemViewType then place one Loading row after the offers. Both
 * lists are created with the adapter, are only appended to or cleared, and are given to a
 * ModelFilter built on the first getFilter call.
 */
package com.mq.myvtg.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelPromotion;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private List<ModelPromotion> allItems = new ArrayList<>();
    private List<ModelPromotion> items = new ArrayList<>();

    /**
     * View type ids returned by getItemViewType and used by onCreateViewHolder to choose the
     * holder.
     */
    private final int Promotion = 1, Loading = 2;

    private ModelFilter<ModelPromotion> filter;
    private OnPromotionClickListener listener;
    /**
     * When true and at least one offer is present, one extra footer row is counted after the
     * offers.
     */
    private boolean loadMore = false;

    public PromotionAdapter(OnPromotionClickListener listener) {
        this.listener = listener;
    }

    private PromotionViewHolder createPromotionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PromotionViewHolder(inflater.inflate(R.layout.cell_offer_item, parent, false));
    }

    public PromotionLoadingViewHolder createLoadingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
        return new PromotionLoadingViewHolder(view);
    }

    /**
     * Only the first non-null listener is kept; clearListener must be called before another one
     * can be set.
     */
    public void setListener(OnPromotionClickListener listener) {
        if (this.listener != null) {
            return;
        }

        this.listener = listener;
    }

    public void addPromotions(List<ModelPromotion> items, boolean loadMore) {
        // A null or empty page still updates loadMore and refreshes, so the final page can hide
        // the footer.
        if (items != null && items.size() > 0) {
            this.allItems.addAll(items);
            this.items.addAll(items);
        }

        this.loadMore = loadMore;

        this.notifyDataSetChanged();

    }

    public void setLoadMore(boolean isLoadMore) {
        this.loadMore = isLoadMore;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 offers and loadMore set, the count is 6 and position 5 is the Loading
        // row. With 0 offers no footer is counted at all.
        return loadMore && position == getItemCount() - 1 ? Loading : Promotion;
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();

        if (size > 0 && loadMore) size++;

        return size;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Promotion) return createPromotionViewHolder(inflater, parent);

        return createLoadingViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionViewHolder) {
            PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
            // Footer rows are not PromotionViewHolder, so the footer position is never looked up
            // in items.
            promotionViewHolder.bind(position, items.get(position));
        }
    }

    public void clear() {
        // clear turns the footer off, so it stays hidden until addPromotions or setLoadMore turns
        // it on again.
        this.loadMore = false;
        if (allItems != null) allItems.clear();
        if (items != null) items.clear();

        this.notifyDataSetChanged();
    }

    /**
     * Both getters return the adapter's own lists, not copies.
     */
    public List<ModelPromotion> getAllItems() {
        return allItems;
    }

    public List<ModelPromotion> getItems() {
        return items;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ModelFilter<>();
            filter.setFilteredList(items);
            filter.setSourceList(allItems);
            filter.setAdapter(this);
        }

        return filter;
    }

    class PromotionLoadingViewHolder extends RecyclerView.ViewHolder {
        public PromotionLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.icon_loading);
            // The loading image must hold an AnimationDrawable; the animation is started once,
            // when the holder is made.
            AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        }
    }

    /**
     * onSubscribeClick comes from the subscribe button, and onItemClick comes from a tap anywhere
     * else on the cell.
     */
    public interface OnPromotionClickListener {
        void onSubscribeClick(int position, ModelPromotion item);

        void onItemClick(int position, ModelPromotion item);
    }

    class PromotionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, descriptionText;
        ImageView iconView, dividerView;
        Button subscribeButton;

        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            descriptionText = itemView.findViewById(R.id.tv_des);
            // The image view id comes from the com.brirodor R class, not the app's.
            iconView = itemView.findViewById(com.brirodor.R.id.image);
            dividerView = itemView.findViewById(R.id.view_line);
            subscribeButton = itemView.findViewById(R.id.btn_subscribe);

            // Click listeners are set once per holder and read the position at tap time, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;

                    int position = getAdapterPosition();
                    // Rejects a holder that is no longer laid out and any position at or past the
                    // end of the offers, such as 5 when five offers are shown with a footer.
                    if (position == RecyclerView.NO_POSITION || (items != null && position >= items.size())) return;

                    listener.onItemClick(position, items == null ? null : items.get(position));
                }
            });

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || (items != null && position >= items.size())) return;

                    listener.onSubscribeClick(position, items == null ? null : items.get(position));
                }
            });
        }

        public void bind(int position, ModelPromotion item) {
            // The divider is hidden only on the last adapter row; when the footer is present, the
            // last offer keeps its divider.
            dividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

            // nameText, descriptionText and subscribeButton are null-checked, so a layout without
            // them still binds; iconView and dividerView are used without a check.
            if (nameText != null) nameText.setText(item.name);
            if (descriptionText != null) descriptionText.setText(item.shortDes);
            if (subscribeButton != null) {
                // For offers where canBuy is false, the button is removed from the layout rather
                // than just hidden.
                subscribeButton.setVisibility(item.canBuy() ? View.VISIBLE : View.GONE);
            }

            DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl, R.drawable.ic_goi_data);
        }
    }
}
