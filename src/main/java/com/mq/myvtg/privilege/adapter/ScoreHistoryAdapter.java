/*
 * Shows a paged list of point changes, each with its transfer type name, a converted date and a
 * signed amount, and reports taps to a ScoreClickListener. enableLoadMore or enableLoadMoreFooter
 * adds a spinner row after the last entry. addItems appends the next page and removes that row,
 * and clear empties everything. getItemCount, getItemViewType and onBindViewHolder all read
 * loadingMore, and each change to it is followed by notifyDataSetChanged so all three stay
 * consistent.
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
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetModifyScoreHistory;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final, so clear empties this same list rather than replacing it. Row n binds index n.
     */
    private final List<ModelPrivilegeGetModifyScoreHistory.ModifyScore> scores = new ArrayList<>();
    private boolean loadingMore = false;
    private ScoreClickListener listener;

    public ScoreHistoryAdapter(ScoreClickListener listener) {
        this.listener = listener;
    }

    private int getHeaderCount() {
        return 0;
    }

    private int getForceUpdateHolderCount() {
        return 0;
    }

    private int getContentHolderCount() {
        return scores.size();
    }

    private int getSupportHolderCount() {
        return 0;
    }

    private int getUpdateVersionCount() {
        return 0;
    }

    private ScoreHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ScoreHolder(inflater.inflate(R.layout.cell_privilege_member_info_history, parent, false));
    }

    private int getUpdateCount() {
        return 0;
    }


    private int getFooterCount() {
        return 0;
    }


    /**
     * Example: 20 scores while loading gives a count of 21, with the spinner at position 20.
     */
    private int getLoadMoreCount() {
        return loadingMore ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Besides scores.size(), one extra row is counted for the load-more spinner while loading.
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

    public void setListener(ScoreClickListener listener) {
        // Only fills an empty slot. The first listener stays until removeListener sets the field
        // to null.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void addItems(List<ModelPrivilegeGetModifyScoreHistory.ModifyScore> newItems) {
        // An empty or null page still ends loading, which removes the spinner when there is
        // nothing more to add.
        if (newItems != null && newItems.size() > 0) {
            scores.addAll(newItems);
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    // 1 = score row, 2 = load-more row
    @Override
    public int getItemViewType(int position) {
        // While loading, the last counted position is typed 2 and shows the spinner after the
        // score rows.
        if (loadingMore && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Every type other than 1, which means 2 here, gets the spinner cell.
        if (viewType == 1) {
            return createItemHolder(layoutInflater, parent);
        } else {
            return createLoadMoreHolder(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type check keeps the spinner's position, which equals scores.size(), from being used
        // as an index.
        if (holder instanceof ScoreHolder) {
            ((ScoreHolder) holder).bind(position, scores.get(position));
        }
    }

    public void clear() {
        loadingMore = false;
        if (scores != null) {
            scores.clear();
        }
        notifyDataSetChanged();
    }

    public void enableLoadMore() {
        loadingMore = true;
        notifyDataSetChanged();

    }

    public void removeListener() {
        listener = null;
    }

    /**
     * Same effect as enableLoadMore: sets loadingMore and refreshes the list.
     */
    public void enableLoadMoreFooter() {
        loadingMore = true;
        notifyDataSetChanged();
    }

    private class ScoreHolder extends RecyclerView.ViewHolder {


        TextView nameView;
        TextView dateView;
        TextView scoreView;

        public ScoreHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textName);
            dateView = itemView.findViewById(R.id.textDate);
            scoreView = itemView.findViewById(R.id.textScore);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed reports NO_POSITION, and returning early avoids
                    // scores.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(getAdapterPosition(), scores.get(getAdapterPosition()));
                }
            });
        }

        public void bind(int position, ModelPrivilegeGetModifyScoreHistory.ModifyScore score) {
            // A null createDate or a failed conversion is caught and logged, and the date is left
            // blank. Other failures are caught and logged; fields set before them keep their new values.
            try {

                nameView.setText(score.transferTypeName);
                try {
                    // Strings longer than 19 characters are cut to the length of the yyyy-MM-dd
                    // HH:mm:ss pattern before conversion to dd/MM/yyyy.
                    if (score.createDate.length() >= 19) {
                        dateView.setText(DateUtils.convertDateFormat(score.createDate.substring(0, 19), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                    } else {
                        dateView.setText(DateUtils.convertDateFormat(score.createDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                    }
                } catch (Exception e) {
                    dateView.setText("");
                    e.printStackTrace();
                }
                // Negative amounts show in red with the number as formatted. Zero and positive
                // amounts show in blue with a leading plus, so 0 is shown as a gain.
                if (score.amount < 0) {
                    scoreView.setText(DialogUtils.formatNumber(itemView.getContext(), score.amount) + " " + itemView.getContext().getString(R.string.point));
                    scoreView.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    scoreView.setText("+" + DialogUtils.formatNumber(itemView.getContext(), score.amount) + " " + itemView.getContext().getString(R.string.point));
                    scoreView.setTextColor(itemView.getContext().getResources().getColor(R.color.blue));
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
            // Requires an AnimationDrawable in icon_loading. The animation starts once, when the
            // holder is created.
            frameAnimation.start();
        }
    }

    /**
     * Gets the adapter position and the score entry at that index.
     */
    public interface ScoreClickListener {
        void onItemClick(int position, ModelPrivilegeGetModifyScoreHistory.ModifyScore score);
    }
}
