/*
 * Shows registered numbers with their add date and promotion start and end dates, and reports both
 * a row tap and a delete-icon tap to RegisterSimListener. addItems appends to both a working list
 * and an original list, clearItems empties both, and getFilter gives both lists and this adapter
 * to a ModelFilter built on first use. Both click handlers are installed once per holder and
 * resolve the item by adapter position at tap time.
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

import com.mq.myvtg.model.registerSim100.ModelRegisterSim100;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterSimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<ModelRegisterSim100> items = new ArrayList<>();
    private List<ModelRegisterSim100> originalItems = new ArrayList<>();
    private RegisterSimListener listener;
    private ModelFilter filter;

    public RegisterSimAdapter(RegisterSimListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends; to replace the contents, call clearItems first. Example: addItems with 2 items on
     * top of 3 existing gives 5 rows. Null or empty input only refreshes.
     */
    public void addItems(List<ModelRegisterSim100> list) {
        if (list != null && list.size() > 0) {
            originalItems.addAll(list);
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegisterSimViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_register_sim_100, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RegisterSimViewHolder) holder).bind(items.get(position));
    }

    /**
     * Empties both lists in place, keeping the same objects the filter holds. Both fields are
     * initialised at declaration and never reassigned here, so the null checks never trigger.
     */
    public void clearItems() {
        if (originalItems != null)
            originalItems.clear();
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    class RegisterSimViewHolder extends RecyclerView.ViewHolder {

        private TextView phoneText;
        private TextView startDateText;
        private TextView promoStartText;
        private TextView promoEndText;
        private ImageView deleteButton;

        public RegisterSimViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            startDateText = (TextView) itemView.findViewById(R.id.tv_start_date);
            promoStartText = (TextView) itemView.findViewById(R.id.tv_start_date_promotion);
            promoEndText = (TextView) itemView.findViewById(R.id.tv_end_date_promotion);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);

            itemView.setOnClickListener(v -> {
                // Guards against NO_POSITION and against an index at or past the end of the
                // working list before reporting the tap.
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                    listener.onItemClick(items.get(pos), pos);
                }
            });

            // The delete callback uses the same position guard. It passes null as the Button
            // argument, since the delete control is an ImageView.
            deleteButton.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                    listener.onDeleteClick(null, items.get(pos), pos);
                }
            });
        }

        /**
         * The four model fields are put into their texts as they are, with no formatting.
         */
        public void bind(ModelRegisterSim100 item) {
            phoneText.setText(item.isdn);
            startDateText.setText(item.dateAddIsdn);
            promoStartText.setText(item.firstDatePromotion);
            promoEndText.setText(item.lastDatePromotion);
        }
    }

    public interface RegisterSimListener {
        void onItemClick(ModelRegisterSim100 item, int position);
        void onDeleteClick(Button button, ModelRegisterSim100 item, int position);
    }

    /**
     * Returns the live source list, not a copy.
     */
    public List<ModelRegisterSim100> getOriginalItems() {
        return originalItems;
    }

    @Override
    public Filter getFilter() {
        // Built on first use and cached, with the working list as the filtered list and
        // originalItems as the source.
        if (filter == null) {
            filter = new ModelFilter();
            filter.setFilteredList(items);
            filter.setSourceList(originalItems);
            filter.setAdapter(this);
        }
        return filter;
    }
}
