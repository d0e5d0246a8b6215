/*
 * Lists airtime credit groups; each row shows a group name above a nested vertical list of that
 * group's services. setCredits builds one AirtimeAdapter per group and keeps it in groupAdapters
 * at the same index as the group in credits. bindGroup attaches the adapter that matches the row
 * position. A buy click in any nested list is passed up to the listener with the item id and name.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAirtimeCredit;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AirtimeCreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept index-aligned with groupAdapters; setCredits refills both together and clearAll empties
     * both.
     */
    private List<ModelAirtimeCredit> credits;
    private List<AirtimeAdapter> groupAdapters;
    private AirtimeServiceListener listener;

    public static interface AirtimeServiceListener{
        public void onServiceSelected(final String itemid, final String name);
    }

    public AirtimeCreditAdapter(final AirtimeServiceListener listener) {
        this.credits = new ArrayList<ModelAirtimeCredit>();
        this.groupAdapters = new ArrayList<AirtimeAdapter>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.credits == null ? 0 : this.credits.size();
    }

    public void setCredits(final List<ModelAirtimeCredit> results) {
        // Clears both lists first so their indices stay aligned, then notifies a second time after
        // rebuilding.
        this.clearAll();
        if(results != null && results.size() > 0){
            this.credits.addAll(results);

            for(int i = 0; i < this.credits.size(); i++){
                final AirtimeAdapter adapter = new AirtimeAdapter(new AirtimeAdapter.OnAirtimeClickListener(){
                    @Override
                    public void onBuyClick(final String itemid, final String name) {
                        // The listener is called without a null check, so the constructor must
                        // receive a non-null one for buy clicks to work.
                        AirtimeCreditAdapter.this.listener.onServiceSelected(itemid, name);
                    }

                });
                // Each nested adapter gets only the services of its own group.
                adapter.replaceItems(this.credits.get(i).services);

                this.groupAdapters.add(adapter);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.cell_airtime, parent, false);
        return new CreditGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CreditGroupViewHolder holder01 = (CreditGroupViewHolder) holder;

        // Any exception during binding is caught and discarded, so the row keeps whatever it
        // showed before.
        try{
            if(position < this.credits.size()){
                holder01.bindGroup(this.credits.get(position), position);
            }
        }catch(final Exception e){

        }
    }

    public class CreditGroupViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView subRecycler;
        private Button seeAllButton;
        private TextView groupNameText;

        public CreditGroupViewHolder(final View itemView) {
            super(itemView);

            this.subRecycler = (RecyclerView) itemView.findViewById(R.id.sub_recycleview);
            this.subRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            this.seeAllButton = (Button) itemView.findViewById(R.id.btn_see_all);
            this.groupNameText = (TextView) itemView.findViewById(R.id.group_name);
        }

        public void bindGroup(final ModelAirtimeCredit credit, final int position) {
            this.seeAllButton.setVisibility(View.GONE);
            this.groupNameText.setText(credit.balanceName);

            // The nested adapter is swapped on every bind because a recycled row may have shown
            // another group.
            this.subRecycler.setAdapter(AirtimeCreditAdapter.this.groupAdapters.get(position));
        }
    }

    public void clearAll() {
        if(this.credits != null){
            this.credits.clear();
        }
        if(this.groupAdapters != null){
            this.groupAdapters.clear();
        }

        this.notifyDataSetChanged();
    }
}
