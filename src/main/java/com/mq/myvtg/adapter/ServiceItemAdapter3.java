/*
 * Lists service items in a RecyclerView, each with a title, a short description, an icon, a price
 * and a subscribe button, and lets a ModelFilter narrow the list. setItems fills two lists with
 * the same items: allServices as the unfiltered source and services as what the adapter shows.
 * getFilter hands exactly these two list objects to the filter once. Taps on a row and on its
 * subscribe button go to separate ServiceItemClickListener callbacks with the item's current
 * position, and the cell layout is chosen from layoutVersion when holders are created.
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

import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private ServiceItemClickListener listener;
    /**
     * Source list for filtering, while services is the list shown. Once created, both are only
     * cleared and refilled, never replaced, so the instances passed to the filter stay the ones
     * the adapter reads.
     */
    private List<ModelServiceItem> allServices = new ArrayList<>();
    private List<ModelServiceItem> services = new ArrayList<>();
    private int layoutVersion = 1;// 0 when shown in a grid, 1 when shown in a list
    public ServiceItemAdapter3(ServiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    /**
     * clearItems runs first and notifies once, then the new items are copied into both lists and a
     * second notify follows. A null or empty list leaves the adapter with no rows.
     */
    public void setItems(List<ModelServiceItem> list) {
        if(allServices == null) allServices = new ArrayList<>();
        clearItems();
        if(null != list && list.size() > 0){
            allServices.addAll(list);
            services.addAll(list);
        }
        notifyDataSetChanged();
    }

    //Override methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
        // Both 0 and 1 inflate the same version_01 cell, and any other value falls through to the
        // version_00 cell. The value is read only here, so holders created before a
        // setLayoutVersion call keep the layout they were inflated with.
        if(layoutVersion == 0) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_item_version_01, parent, false);
            return new ServiceItemViewHolder(cell);
        } else if(layoutVersion == 1) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_item_version_01, parent, false);
            return new ServiceItemViewHolder(cell);
        }

        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services_item_version_00, parent, false);
        return new ServiceItemViewHolder(cell);
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder,int position){
        // A failed cast or bind is swallowed and the row keeps its previous content.
        try {
            ServiceItemViewHolder viewHolder = (ServiceItemViewHolder) holder;
            viewHolder.bind(services.get(position));
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Returns this so the call can be chained. VasAdapter sets 0 before setItems for groups that
     * it shows in a horizontal grid.
     */
    public ServiceItemAdapter3 setLayoutVersion(int version){
        layoutVersion = version;
        return this;
    }

    public void clearItems() {
        if(allServices != null) {
            allServices.clear();
        }
        if(services != null) {
            services.clear();
        }
        notifyDataSetChanged();
    }

    class ServiceItemViewHolder extends RecyclerView.ViewHolder {
        Button subscribeButton;
        ImageView iconView;
        TextView titleView, contentView, priceView;
        public ServiceItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            contentView = view.findViewById(R.id.txt_content);
            priceView = view.findViewById(R.id.tv_price);
            subscribeButton = view.findViewById(R.id.btn_subscribe);
            iconView = view.findViewById(R.id.img_icon);

            // A tap on the row itself reports onItemClick with the position read at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(listener != null && services != null && position != RecyclerView.NO_POSITION && position < services.size()){
                        listener.onItemClick(services.get(position), position);
                    }
                }
            });

            // The button has its own click listener, so a tap on it reaches onSubscribeClick with
            // the button view and does not also fire the row's onItemClick.
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(listener != null && services != null && position != RecyclerView.NO_POSITION && position < services.size()){
                        listener.onSubscribeClick(v, services.get(position), position);
                    }
                }
            });
        }

        /**
         * The price text is the formatted subPrice, a space, then unit. The button's state is set
         * by ButtonStateHelper from isRegisterAble and state.
         */
        public void bind(ModelServiceItem item) {
            titleView.setText(item.subName);
            contentView.setText(item.getShortDes());
            DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl);
            ButtonStateHelper.applyState(itemView.getContext(), item.isRegisterAble, item.state, subscribeButton);
            priceView.setText(DialogUtils.formatNumber(itemView.getContext(), item.subPrice) +" "+ item.unit);
        }
    }

    public interface ServiceItemClickListener{
        void onSubscribeClick(View itemView, ModelServiceItem item, int position);
        void onItemClick(ModelServiceItem item, int position);
    }

    // Search
    private ModelFilter<ModelServiceItem> filter;

    /**
     * The filter is built on the first call and reused afterwards. It is given services as the
     * list to fill, allServices as the source, and this adapter.
     */
    @Override
    public Filter getFilter() {
        if(null == filter){
            filter = new ModelFilter<>();
            filter.setFilteredList(services);
            filter.setSourceList(allServices);
            filter.setAdapter(this);
        }
        return filter;
    }
}
