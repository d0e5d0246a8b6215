/*
 * Shows a paged list of rank changes, each with a rank title, an icon and a converted date, and
 * reports taps to a RankingClickListener. Paging is driven from outside. enableLoadMore adds a
 * spinner row after the last ranking, addItems appends the next page and removes the spinner, and
 * clear empties the list. getItemCount, getItemViewType and onBindViewHolder all read loadingMore,
 * so it changes only together with a notifyDataSetChanged call.
 */
package com.mq.myvtg.privilege.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetRankingHistory;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class RankingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every page appended so far. Row n maps to index n, and the spinner row, when present,
     * sits at index size().
     */
    private List<ModelPrivilegeGetRankingHistory> rankings = new ArrayList<>();
    /**
     * True between enableLoadMore and the next addItems or clear. While it is true the list has
     * one extra row.
     */
    private boolean loadingMore = false;
    private RankingClickListener listener;

    public RankingHistoryAdapter(RankingClickListener listener) {
        this.listener = listener;
    }

    private int getHeaderCount() {
        return 0;
    }

    private int getForceUpdateHolderCount() {
        return 0;
    }

    private int getContentHolderCount() {
        return rankings.size();
    }

    private int getSupportHolderCount() {
        return 0;
    }

    private int getUpdateVersionCount() {
        return 0;
    }

    private RankingHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RankingHolder(inflater.inflate(R.layout.cell_privilege_member_info_history_rank, parent, false));
    }

    private int getUpdateCount() {
        return 0;
    }


    private int getFooterCount() {
        return 0;
    }


    private int getLoadMoreCount() {
        // With 10 rankings and loadingMore set, this makes getItemCount 11.
        return loadingMore ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Besides rankings.size(), only the load-more row contributes, taking one extra slot
        // while loading.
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

    /**
     * Keeps an existing listener. A new one is taken only when the field is null, either after
     * removeListener or when the constructor got null.
     */
    public void setListener(RankingClickListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void addItems(List<ModelPrivilegeGetRankingHistory> newItems) {
        // Null or empty pages add nothing but still end loading, so the spinner disappears either
        // way.
        if (newItems != null && newItems.size() > 0) {
            rankings.addAll(newItems);
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    // 1 = ranking row, 2 = load-more row
    @Override
    public int getItemViewType(int position) {
        // While loading, the last counted position is the extra load-more slot and is typed 2.
        if (loadingMore && position == getItemCount() - 1) {
            // Example: 10 rankings while loading gives 11 rows, and position 10 is type 2.
            return 2;
        }
        return 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any type other than 1 gets the load-more cell.
        if (viewType == 1) {
            return createItemHolder(layoutInflater, parent);
        } else {
            return createLoadMoreHolder(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Load-more holders are skipped, so rankings.get is never called with the spinner's index,
        // which equals rankings.size().
        if (holder instanceof RankingHolder) {
            ((RankingHolder) holder).bind(position, rankings.get(position));
        }
    }

    public void clear() {
        loadingMore = false;
        if (rankings != null) {
            rankings.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the spinner row. Call it before requesting the next page so that addItems can remove
     * it.
     */
    public void enableLoadMore() {
        loadingMore = true;
        notifyDataSetChanged();

    }

    public void removeListener() {
        listener = null;
    }

    private class RankingHolder extends RecyclerView.ViewHolder {


        ImageView iconView;
        TextView titleView;
        TextView descriptionView;

        public RankingHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            titleView = itemView.findViewById(R.id.textContent);
            descriptionView = itemView.findViewById(R.id.textDescription);

            // The NO_POSITION guard stops a click on a row being removed from reaching
            // rankings.get with -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(getAdapterPosition(), rankings.get(getAdapterPosition()));
                }
            });
        }

        public void bind(int position, ModelPrivilegeGetRankingHistory data) {
            // A null updatedTime or a failed conversion is caught and logged. Title and icon may
            // already be set by then. The date is cleared first.
            descriptionView.setText("");
            try {

                // rankid is compared ignoring case. A null or unmatched rankid clears the title
                // and icon.
                if ("Welcome".equalsIgnoreCase(data.rankid)) {
                    titleView.setText(itemView.getContext().getString(R.string.welcome));
                    iconView.setImageResource(R.drawable.ic_welcome);
                } else if ("Bronze".equalsIgnoreCase(data.rankid)) {
                    titleView.setText(itemView.getContext().getString(R.string.bronze));
                    iconView.setImageResource(R.drawable.ic_bronze);
                } else if ("Silver".equalsIgnoreCase(data.rankid)) {
                    titleView.setText(itemView.getContext().getString(R.string.silver));
                    iconView.setImageResource(R.drawable.ic_silver);
                } else if ("Gold".equalsIgnoreCase(data.rankid)) {
                    titleView.setText(itemView.getContext().getString(R.string.gold));
                    iconView.setImageResource(R.drawable.ic_gold);
                } else if ("Platinum".equalsIgnoreCase(data.rankid)) {
                    titleView.setText(itemView.getContext().getString(R.string.platinum));
                    iconView.setImageResource(R.drawable.ic_platinum);
                } else {
                    titleView.setText("");
                    iconView.setImageDrawable(null);
                }

                // The source pattern yyyy-MM-dd HH:mm:ss is exactly 19 characters, so longer
                // strings are cut to that length before conversion to dd/MM/yyyy. Shorter strings
                // are passed unchanged.
                if (data.updatedTime.length() >= 19) {
                    descriptionView.setText(DateUtils.convertDateFormat(data.updatedTime.substring(0, 19), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                } else {
                    descriptionView.setText(DateUtils.convertDateFormat(data.updatedTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(final View itemView) {
            super(itemView);
            ImageView imageViewLoading = itemView.findViewById(R.id.icon_loading);
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageViewLoading.getDrawable();
            // icon_loading must hold an AnimationDrawable. The animation starts once per holder
            // creation.
            frameAnimation.start();
        }
    }

    /**
     * Gets the adapter position and the ranking at that index.
     */
    public interface RankingClickListener {
        void onItemClick(int position, ModelPrivilegeGetRankingHistory data);
    }
}
