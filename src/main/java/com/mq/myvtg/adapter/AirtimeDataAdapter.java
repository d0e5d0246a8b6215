/*
 * Lists data offers grouped by SIM type; each row shows the group name above a nested vertical
 * list of that group's services. setData builds one AirtimeAdapter per group and keeps it in
 * groupAdapters at the same index as the group in dataItems. bindGroup attaches the adapter that
 * matches the row position. A buy click in any nested list is passed up to the listener with the
 * item id and name.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAirtimeData;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AirtimeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept index-aligned with groupAdapters; setData refills both together and clearAll empties
     * both.
     */
    private List<ModelAirtimeData> dataItems;
    private List<AirtimeAdapter> groupAdapters;
    private DataServiceListener listener;

    public static interface DataServiceListener{
        public void onServiceSelected(final String itemid, final String name);
    }

    public AirtimeDataAdapter(final DataServiceListener listener) {
        this.dataItems = new ArrayList<ModelAirtimeData>();
        this.groupAdapters = new ArrayList<AirtimeAdapter>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.dataItems == null ? 0 : this.dataItems.size();
    }

    public void setData(final List<ModelAirtimeData> results) {
        // Clears both lists first so their indices stay aligned, then notifies a second time after
        // rebuilding.
        this.clearAll();
        if(results != null && results.size() > 0){
            this.dataItems.addAll(results);

            for(int i = 0; i < this.dataItems.size(); i++){
                final AirtimeAdapter adapter = new AirtimeAdapter(new AirtimeAdapter.OnAirtimeClickListener(){
                    @Override
                    public void onBuyClick(final String itemid, final String name) {
                        // The listener is called without a null check, so the constructor must
                        // receive a non-null one for buy clicks to work.
                        AirtimeDataAdapter.this.listener.onServiceSelected(itemid, name);
                    }

                });

                // Each nested adapter gets only the services of its own group.
                adapter.replaceItems(this.dataItems.get(i).services);
                this.groupAdapters.add(adapter);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.cell_airtime, parent, false);
        return new DataGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DataGroupViewHolder holder01 = (DataGroupViewHolder) holder;

        // Any exception during binding is caught and discarded, so the row keeps whatever it
        // showed before.
        try{
            if(position < this.dataItems.size()){
                holder01.bindGroup(this.dataItems.get(position), position);
            }
        }catch(final Exception e){

        }
    }

    public class DataGroupViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView subRecycler;
        private Button seeAllButton;
        private TextView groupNameText;

        public DataGroupViewHolder(final View itemView) {
            super(itemView);

            this.subRecycler = (RecyclerView) itemView.findViewById(R.id.sub_recycleview);
            this.subRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            this.seeAllButton = (Button) itemView.findViewById(R.id.btn_see_all);
            this.groupNameText = (TextView) itemView.findViewById(R.id.group_name);
        }

        public void bindGroup(final ModelAirtimeData dataGroup, final int position) {
            this.seeAllButton.setVisibility(View.GONE);

            this.groupNameText.setText(dataGroup.simTypeName);

            // The nested adapter is swapped on every bind because a recycled row may have shown
            // another group.
            this.subRecycler.setAdapter(AirtimeDataAdapter.this.groupAdapters.get(position));
        }
    }

    public void clearAll() {
        if(this.dataItems != null){
            this.dataItems.clear();
        }
        if(this.groupAdapters != null){
            this.groupAdapters.clear();
        }

        this.notifyDataSetChanged();
    }
}
