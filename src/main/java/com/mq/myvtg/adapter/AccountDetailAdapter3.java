/*
 * Shows account-detail values in a RecyclerView, one row per value with its title, its exp text
 * and a fixed icon, and reports taps through AccountDetailListener. Data enters through setItems,
 * which empties and then refills both a working list (items) and originalItems with the given
 * entries. Rows are bound only from items. getFilter hands items as the filtered list,
 * originalItems as the source list, and this adapter to a ModelFilter that is built once and
 * cached.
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

import com.mq.myvtg.model.ModelAccountDetail;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Working list that getItemCount and onBindViewHolder read. It is created at declaration and
     * never reassigned, only changed in place, so the object handed to the filter stays the same
     * one.
     */
    private List<ModelAccountDetail.Value> items = new ArrayList<>();
    /**
     * Null until setItems or getFilter first runs, since both create it lazily; clearItems checks
     * for null for that reason.
     */
    private List<ModelAccountDetail.Value> originalItems;
    private AccountDetailListener listener;
    private ModelFilter<ModelAccountDetail.Value> filter;

    public AccountDetailAdapter3(AccountDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces rather than appends, because clearItems empties both lists before the new entries
     * are added to each. A null or empty argument leaves the adapter with zero rows. Example:
     * setItems with 3 values after an earlier call with 5 gives a count of 3, not 8.
     */
    public void setItems(List<ModelAccountDetail.Value> list) {
        if (originalItems == null)
            originalItems = new ArrayList<>();
        clearItems();
        if (list != null && list.size() > 0) {
            originalItems.addAll(list);
            items.addAll(list);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AccountDetailViewHolder(inflater.inflate(R.layout.cell_services_version_01, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountDetailViewHolder) {
            try {
                // Positions past the end of the list are skipped, and the empty catch turns any
                // exception from bind into a no-op, so such a row keeps whatever it showed before.
                if (position < items.size())
                    ((AccountDetailViewHolder) holder).bind(items.get(position));
            } catch (Exception e) {
            }
        }
    }

    class AccountDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleText;
        private TextView descText;

        public AccountDetailViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.brirodor.R.id.image);
            titleText = (TextView) itemView.findViewById(butterknife.R.id.title);
            descText = (TextView) itemView.findViewById(butterknife.R.id.text);
        }

        public void recycle() {

        }

        /**
         * The title and description are set only when their views were found in the layout. The
         * image is set to the same drawable for every row.
         */
        public void bind(final ModelAccountDetail.Value item) {
            if (titleText != null)
                titleText.setText(item.title);
            if (descText != null)
                descText.setText(item.exp);
            imageView.setImageResource(R.drawable.img_curr_pkgs);

            // The handler captures this bound item, so a tap reports the title, exp and value of
            // the item this holder last bound, not a lookup by position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when no listener was given or the working list is empty.
                    if (listener != null && items != null && items.size() > 0) {
                        listener.onItemClick(item.title, item.exp, item.value);
                    }
                }
            });
        }
    }

    public interface AccountDetailListener {
        void onItemClick(String title, String exp, String value);
    }

    public void clearItems() {
        if (originalItems != null)
            originalItems.clear();
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    /**
     * Forwards to the holder's recycle method, which has an empty body.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AccountDetailViewHolder) {
            ((AccountDetailViewHolder) holder).recycle();
        }
    }

    @Override
    public Filter getFilter() {
        // originalItems may still be null before the first setItems, so it is created here and
        // setItems later refills that same list.
        if (filter == null) {
            if (originalItems == null)
                originalItems = new ArrayList<>();
            // The filter is created only on the first call and reused on every later one, so each
            // call returns the same instance.
            filter = new ModelFilter<ModelAccountDetail.Value>();
            filter.setFilteredList(items);
            filter.setSourceList(originalItems);
            filter.setAdapter(this);
        }
        return filter;
    }
}
