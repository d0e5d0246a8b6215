/*
 * Shows lucky history rows with a running number, a time and a prize description, with paging
 * handled from outside. addItems appends a page and turns loadingMore off, enableLoadMore or
 * enableLoadMoreFooter turns it on, and clear resets both. Each change ends with
 * notifyDataSetChanged so that the row count and the view types are recomputed together. Rows have
 * no click handling.
 */
package com.mq.myvtg.ui.lucky;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.newshakemodel.ModelLuckyHistory;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the lucky history list. While loadingMore is set, the last position is an extra
 * spinner row after the history rows.
 */
public class LuckyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row n binds index n of items. The spinner slot, when counted, is at index items.size().
     */
    private List<ModelLuckyHistory> items = new ArrayList<>();
    private boolean loadingMore = false;


    private int getHeaderCount() {
        return 0;
    }

    private int getForceUpdateHolderCount() {
        return 0;
    }

    private int getContentHolderCount() {
        return items.size();
    }

    private int getSupportHolderCount() {
        return 0;
    }

    private int getUpdateVersionCount() {
        return 0;
    }

    private LuckyHistoryHolder createItemHolder(LayoutInflater inflater, ViewGroup parent){
        return new LuckyHistoryHolder(inflater.inflate(R.layout.cell_lucky_history, parent, false));
    }

    private int getUpdateCount() {
        return 0;
    }

    private int getFooterCount() {
        return 0;
    }


    private int getLoadMoreCount() {
        return loadingMore ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The row count is items.size(), plus one slot for the load-more row while loadingMore is
        // set.
        return getHeaderCount()
                + getForceUpdateHolderCount()
                + getUpdateCount()
                + getContentHolderCount()
                + getSupportHolderCount()
                + getLoadMoreCount()
                + getFooterCount()
                + getUpdateVersionCount();
    }

    public LoadMoreHolder createLoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
        return new LoadMoreHolder(view);
    }



    public void addItems(List<ModelLuckyHistory> newItems) {
        // A null or empty page adds nothing but still turns loadingMore off, which removes the
        // spinner.
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    // 1 = history row, 2 = load-more row
    @Override
    public int getItemViewType(int position) {
        // While loading, the last counted position is typed 2 and shows the spinner after the
        // history rows.
        if (loadingMore && position == getItemCount() - 1) {
            // Example: 5 items while loading gives 6 rows, and position 5 is type 2.
            return 2;
        }
        return 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Types other than 1 get the spinner cell.
        if (viewType == 1) {
            return createItemHolder(layoutInflater, parent);
        }  else {
            return createLoadMoreHolder(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder type check keeps the spinner position from being passed to items.get.
        if (holder instanceof LuckyHistoryAdapter.LuckyHistoryHolder) {
            ((LuckyHistoryAdapter.LuckyHistoryHolder) holder).bind(position, items.get(position));
        }
    }

    public void clear() {
        loadingMore = false;
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void enableLoadMore() {
        loadingMore = true;
        notifyDataSetChanged();

    }

    /**
     * Same effect as enableLoadMore.
     */
    public void enableLoadMoreFooter() {
        loadingMore = true;
        notifyDataSetChanged();
    }

    private class LuckyHistoryHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        TextView dateView;
        TextView prizeView;

        public LuckyHistoryHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            dateView = itemView.findViewById(R.id.tv_date);
            prizeView = itemView.findViewById(R.id.tv_prize);
        }

        /**
         * The row number is position + 1, so numbering starts at 1 and follows list order. Because
         * it depends on position, rows are renumbered on every full refresh.
         */
        public void bind(int position, ModelLuckyHistory history){
            // Any exception while setting text is swallowed without logging, and fields set before
            // it keep their new values.
            try {
                prizeView.setText(history.giftDesc);
                numberView.setText(String.valueOf(position + 1));
                dateView.setText(history.time);
            } catch (Exception e) {
            }

        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(final View itemView) {
            super(itemView);
            ImageView imageViewLoading = itemView.findViewById(R.id.icon_loading);
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageViewLoading.getDrawable();
            // icon_loading must hold an AnimationDrawable. The animation runs from the moment the
            // holder is created.
            frameAnimation.start();
        }
    }
}
