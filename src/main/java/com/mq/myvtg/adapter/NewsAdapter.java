/*
 * Displays news entries with an optional animated loading row at the bottom for paged loading.
 * addNews appends a page to both allItems, the full set, and items, the shown rows, and sets
 * whether the footer appears. getItemCount and getItemViewType then add one Loading row after the
 * entries. Cells show a title, date and image and report taps through the listener. Both lists are
 * also handed to a ModelFilter created on the first getFilter call; they are created with the
 * adapter and are only appended to or cleared.
 */
package com.mq.myvtg.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private List<ModelNews> allItems = new ArrayList<>();
    private List<ModelNews> items = new ArrayList<>();

    private OnNewsClickListener listener;
    private ModelFilter<ModelNews> filter;
    /**
     * When true and at least one entry is present, one extra footer row is counted after the
     * entries.
     */
    private boolean loadMore = false;

    public interface OnNewsClickListener {
        void onItemClick(int position, ModelNews item);
    }

    public NewsAdapter(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public NewsLoadingViewHolder createLoadingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
        return new NewsLoadingViewHolder(view);
    }

    private NewsViewHolder createNewsViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new NewsViewHolder(inflater.inflate(R.layout.cell_new, parent, false));
    }

    /**
     * The first non-null listener wins; later calls are ignored until clearListener resets it to
     * null.
     */
    public void setListener(OnNewsClickListener listener) {
        if (this.listener != null) {
            return;
        }

        this.listener = listener;
    }

    public void addNews(List<ModelNews> items, boolean loadMore) {
        // A null or empty page still updates loadMore and refreshes, so the last page can turn the
        // footer off.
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
        // Example: with 10 entries and loadMore set, the count is 11 and position 10 is the
        // Loading row. With no entries the count is 0, so no footer appears even when loadMore is
        // true.
        return loadMore && position == getItemCount() - 1 ? Loading : News;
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
        if (viewType == News) return createNewsViewHolder(inflater, parent);

        return createLoadingViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Loading rows get NewsLoadingViewHolder, so the footer position is never looked up in
            // items.
            newsViewHolder.bind(position, items.get(position));
        }
    }

    public void clear() {
        // clear leaves loadMore on, so the footer shows again as soon as the next page adds
        // entries.
        this.loadMore = true;

        if (allItems != null) allItems.clear();
        if (items != null) items.clear();

        this.notifyDataSetChanged();
    }

    /**
     * Both getters return the adapter's own lists, not copies.
     */
    public List<ModelNews> getAllItems() {
        return allItems;
    }

    public List<ModelNews> getItems() {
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

    /**
     * View type ids. getItemViewType returns one of these for each position, and
     * onCreateViewHolder picks the holder from it.
     */
    private final int News = 1, Loading = 2;

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView content;
        private TextView date;
        private View divider;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_new);
            divider = itemView.findViewById(R.id.view_line);
            content = itemView.findViewById(R.id.tv_content_new);
            date = itemView.findViewById(R.id.tv_date_new);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // inserts and removals. NO_POSITION means the adapter no longer lays out the
                    // row.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(position, items == null ? null : items.get(position));
                }
            });
        }

        public void bind(int position, ModelNews item) {
            // The divider is hidden only on the last adapter row. When the footer is shown, the
            // last entry is not that row and keeps its divider.
            divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

            content.setText(item.name);
            date.setText(DateUtils.formatDate(item.publishDate, "dd/MM/yyyy"));
            DialogUtils.loadImage(itemView.getContext(), icon, item.iconUrl, R.drawable.place_hole_image);
        }
    }

    class NewsLoadingViewHolder extends RecyclerView.ViewHolder {
        public NewsLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.icon_loading);
            // Starts the loading animation once, when the holder is created; the layout's image
            // must hold an AnimationDrawable or the cast fails.
            AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        }
    }
}
