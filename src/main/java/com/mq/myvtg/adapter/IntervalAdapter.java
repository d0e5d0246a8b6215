/*
 * Shows a fixed list of five interval choices and reports the chosen one to a listener on tap. The
 * constructor builds the rows once from OPTIONS, pairing each row's value with its resolved label
 * text. Binding stores the row's value as the cell's view tag, and one shared click listener reads
 * that tag back and forwards it.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class IntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each row holds two ints. The first is passed as the icon argument, which IntervalItem
     * ignores; the second is both the string resource loaded for the label and the value sent to
     * the listener.
     */
    private static final int[][] OPTIONS = {
            {0, R.string.right_now},
            {0, R.string.thirty_seconds},
            {0, R.string.one_minutes},
            {0, R.string.two_minutes},
            {0, R.string.five_minutes}
    };

    private List<IntervalItem> items;
    private OnIntervalSelectedListener listener;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the value set in bind, so a cell must be bound before it is clicked; the
            // listener receives the second column of OPTIONS for that row.
            int interval = (int) v.getTag();

            listener.onIntervalSelected(interval);
        }
    };

    public IntervalAdapter(Context context,
                           OnIntervalSelectedListener listener) {
        this.listener = listener;
        // Labels are resolved once here from the given context's resources, so they keep that text
        // for the life of the adapter.
        this.items = buildItems(context.getResources());
    }

    private List<IntervalItem> buildItems(Resources resources) {
        List<IntervalItem> items = new ArrayList<>();

        for (int[] option : OPTIONS) {
            items.add(new IntervalItem(option[0], option[1], resources.getString(option[1])));
        }

        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_more_01, parent, false);
        return new IntervalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntervalViewHolder intervalViewHolder = (IntervalViewHolder) holder;

        intervalViewHolder.bind(this.items.get(position));
    }

    class IntervalItem {
        int value;

        String label;

        /**
         * The icon argument is accepted but not stored.
         */
        public IntervalItem(int icon, int value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    class IntervalViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public IntervalViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.txt_name);
            // The divider view is looked up but never changed, so it keeps whatever the layout
            // gives it.
            View lineView = itemView.findViewById(R.id.split_line);
        }

        public void bind(IntervalItem item) {

            labelText.setText(item.label);
            itemView.setTag(item.value);
            // Every row shares the same listener instance; rows are told apart only through the
            // tag.
            itemView.setOnClickListener(onClickListener);
        }
    }

    public interface OnIntervalSelectedListener {
        void onIntervalSelected(int interval);
    }
}
