/*
 * Shows a header row followed by stores in a RecyclerView, reusing FindStoreAdapter and adding
 * text filtering through ModelFilter. The constructor wraps a StoreClickListener in a
 * StoreSelectionListener that forwards only store selection. setStores copies the stores into both
 * the source list and the displayed nearbyStores list. A StoreCountListener hears the store count
 * whenever the item count is requested.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelStore;
import com.mq.myvtg.util.ModelFilter;
import com.mq.myvtg.util.RegionQueryType;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends FindStoreAdapter implements Filterable {
    private ModelFilter<ModelStore> storeFilter;
    private StoreCountListener countListener;
    public StoreAdapter(BaseFragment baseFragment, final StoreClickListener listener, StoreCountListener countListener) {
        // Only onStoreSelected is forwarded to listener, and the location and search-type
        // callbacks do nothing. listener is final because the anonymous class captures it.
        super(baseFragment, null, new StoreSelectionListener() {
            @Override
            public void onStoreSelected(ModelStore store) {
                listener.onStoreClick(store);
            }

            @Override
            public void onMyLocationClick() {
            }

            @Override
            public void onLocationUpdated(double latitude, double longitude){
            }

            @Override
            public void onSearchTypeSelected(RegionQueryType type) {
            }
        });

        this.countListener = countListener;
    }

    @Override
    public int getItemCount() {
        // Runs on every getItemCount call, so the count listener may receive the same value many
        // times. It gets the count without the header: 4 stores give onCountChanged(4) and 5 rows.
        if(countListener != null) countListener.onCountChanged(nearbyStores == null ? 0 : nearbyStores.size());
        // One extra row for the header
        return nearbyStores == null ? 0 : 1 + nearbyStores.size();
    }

    @Override
    public RecyclerView.ViewHolder createSearchHeader(LayoutInflater inflater, ViewGroup parent) {
        View cell = inflater.inflate(R.layout.cell_simple_list_header, parent, false);
        return new HeaderViewHolder(cell);
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder,int position){
        // Position 0 is the header, so store rows are shifted by one: row 3 binds
        // nearbyStores.get(2). Holders of any other type are left as created.
        if (holder instanceof StoreViewHolder)
            ((StoreViewHolder) holder).bindStore(nearbyStores.get(position - 1));
    }

    /**
     * The inherited lists are created only if null and otherwise cleared and refilled in place, so
     * the lists given to the filter stay the ones read here. A null or empty argument leaves only
     * the header row.
     */
    public void setStores(List<ModelStore> stores) {
        if(this.stores == null) this.stores = new ArrayList<>();
        this.stores.clear();

        if(this.nearbyStores == null) this.nearbyStores = new ArrayList<>();
        this.nearbyStores.clear();

        if(null != stores && stores.size() > 0){
            this.stores.addAll(stores);
            this.nearbyStores.addAll(stores);
        }

        notifyDataSetChanged();
    }

    @Override
    public void clearStores() {
        if(stores != null)
            this.stores.clear();
        if(nearbyStores != null)
            this.nearbyStores.clear();
        notifyDataSetChanged();
    }



    public interface StoreClickListener {
        void onStoreClick(ModelStore store);
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            // The header text is set once at creation, because onBindViewHolder binds only store
            // holders.
            TextView textView = (TextView) view.findViewById(butterknife.R.id.text);
            textView.setText(R.string.label_nearest_store);
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built once with nearbyStores as the list to fill and stores as the source,
        // then reused.
        if(null == storeFilter){
            storeFilter = new ModelFilter<>();
            storeFilter.setFilteredList(nearbyStores);
            storeFilter.setSourceList(stores);
            storeFilter.setAdapter(this);
        }
        return storeFilter;
    }

    public interface StoreCountListener {
        void onCountChanged(int size);
    }
}
