/*
 * Lists data packages, each row showing a name, a short description, an icon and an action button,
 * and reports row taps and button taps to the listener with the package and its adapter position.
 * Two lists are kept: allItems as the full source and items as what is shown, both grown by
 * addItems and emptied by clear. getFilter builds one ModelFilter the first time and hands it
 * these same two list objects and this adapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class DataPackageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Shown rows; the cached filter holds this exact list object, so it is changed in place and
     * never reassigned.
     */
    private List<ModelDataPackage> items;
    private OnPackageActionListener listener;
    /**
     * Full set of packages that addItems has appended, given to the filter as its source.
     */
    private List<ModelDataPackage> allItems;
    private ModelFilter filter;

    public DataPackageAdapter2(OnPackageActionListener listener) {
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends the batch to both lists so the shown rows match the source until a filter runs; null
     * or empty input only triggers a refresh.
     */
    public void addItems(List<ModelDataPackage> items) {
        if (items != null && items.size() > 0) {
            allItems.addAll(items);
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_doi_goi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PackageViewHolder)holder).bind(items.get(position));
    }

    /**
     * Empties both lists in place instead of replacing them, which keeps the references held by
     * the filter valid.
     */
    public void clear() {
        if (allItems != null) {
            allItems.clear();
        }

        if (items != null) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    public List<ModelDataPackage> getAllItems() {
        return allItems;
    }

    public List<ModelDataPackage> getItems() {
        return items;
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, descView;
        private Button actionButton;
        private ImageView iconView;
        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameView = itemView.findViewById(R.id.tv_ten_goi);
            descView = itemView.findViewById(R.id.tv_mo_ta_goi);
            actionButton = itemView.findViewById(R.id.btn_doi_goi);
            iconView = itemView.findViewById(R.id.img_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION for a row being removed or not yet
                    // laid out, and such taps are dropped.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onActionClicked(actionButton,items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Visibility follows alreadyRegistered while text and enabled state follow state, so a
         * registered package hides the button whatever its state.
         */
        public void bind(ModelDataPackage mdp) {
            nameView.setText(mdp.name);
            descView.setText(mdp.getShortDes());
            if (mdp.alreadyRegistered) {
                actionButton.setVisibility(View.INVISIBLE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
            }
            // state 2 leaves the button as it is
            if (mdp.state == 1) {
                actionButton.setText(R.string.label_btn_services_subscribed);
                actionButton.setEnabled(false);
            } else if (mdp.state != 2) {
                actionButton.setText(R.string.label_dk);
                actionButton.setEnabled(true);
            }

            DialogUtils.loadImage(itemView.getContext(), iconView, mdp.iconUrl);
        }
    }

    public interface OnPackageActionListener {
        void onActionClicked(Button actionButton, ModelDataPackage dataPackage, int position);
        void onItemClicked(ModelDataPackage dataPackage, int position);
    }

    @Override
    public Filter getFilter() {
        // Created once and cached with the list objects that exist at that moment.
        if (filter == null) {
            filter = new ModelFilter();
            filter.setFilteredList(items);
            filter.setSourceList(allItems);
            filter.setAdapter(this);
        }

        return filter;
    }
}
