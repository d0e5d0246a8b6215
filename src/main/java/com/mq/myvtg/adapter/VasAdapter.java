/*
 * Shows service groups (ModelVAS) as cards: each cell features the group's first service and
 * places the remaining services in a nested RecyclerView driven by its own ServiceItemAdapter3.
 * setVasList builds one sub-adapter per group at the same index as the group in vasList, and bind
 * looks it up by position, so the two lists must stay aligned. Card clicks and nested clicks
 * become VasClickListener calls, mostly with an index into the group's full service list. A
 * ModelFilter narrows vasList from allVas.
 */
package com.mq.myvtg.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelVAS;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class VasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * A group with at least this many services beyond the first gets grid cells and a horizontal
     * grid with this many rows. Smaller groups get a vertical list.
     */
    private int spanCount = 3;

    private VasClickListener listener;
    private List<ModelVAS> allVas = new ArrayList<>();
    private List<ModelVAS> vasList = new ArrayList<>();
    /**
     * One sub-adapter per group, at the same index as its group in vasList.
     */
    private List<ServiceItemAdapter3> subAdapters = new ArrayList<>();

    public VasAdapter(VasClickListener listener) {
        FrgmtServices.ServiceTab serviceTab = FrgmtServices.ServiceTab.Recommend;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vasList == null ? 0 : vasList.size();
    }

    /**
     * clearItems empties vasList and subAdapters, and allVas is cleared here because clearItems
     * leaves it alone. A null or empty argument leaves no groups.
     */
    public void setVasList(List<ModelVAS> vasList) {
        clearItems();
        allVas.clear();
        if (null != vasList && vasList.size() > 0) {
            allVas.addAll(vasList);
            this.vasList.addAll(vasList);
            for (int position = 0; position < this.vasList.size(); position++) {
                String vasName = this.vasList.get(position).vasTypeName;
                // Final copy of the loop index, so the anonymous listener can find its group when
                // a tap arrives later.
                final int pos = position;
                ServiceItemAdapter3 adapter = new ServiceItemAdapter3(new ServiceItemAdapter3.ServiceItemClickListener() {
                    @Override
                    public void onSubscribeClick(View v, ModelServiceItem item, int position) {
                        // The subscribe tap passes on the position within the nested list without
                        // shifting it.
                        if(listener != null && VasAdapter.this.vasList != null && VasAdapter.this.vasList.size() > 0){
                            listener.onItemClick(v, item, position);
                        }
                    }

                    @Override
                    public void onItemClick(ModelServiceItem item, int position) {
                        if(listener != null && VasAdapter.this.vasList != null && VasAdapter.this.vasList.size() > 0){
                            // Nested position 0 is the group's second service, so one is added to
                            // get an index into the full services list. For example, tapping the
                            // third nested row (position 2) reports selectedIndex 3.
                            listener.onServicesClick(VasAdapter.this.vasList.get(pos).services, position + 1);
                        }
                    }
                });

                // The first service is shown in the card, the rest go to the sub list
                List<ModelServiceItem> services = this.vasList.get(position).services;
                // Example: a group of 5 services puts 4 in its sub-adapter, and since 4 is at
                // least spanCount 3, grid cells (version 0) are set before the items. A group of 3
                // keeps 2 items with the default version 1. A group of 1 keeps an empty
                // sub-adapter, which is still added so indexes stay aligned.
                if(services.size() > 1){
                    if(services.subList(1, services.size()).size() >= spanCount){
                        adapter.setLayoutVersion(0);
                    }
                    adapter.setItems(services.subList(1, services.size()));
                }
                subAdapters.add(adapter);
            }
        }
        notifyDataSetChanged();
    }

    //Override methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vas, parent, false);
        return new VasViewHolder(cell);
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder,int position){
        VasViewHolder vasViewHolder = (VasViewHolder) holder;
        try {
            // The bound check and the catch stop a stale position from throwing, and a failed bind
            // is swallowed.
            if(position < vasList.size())
                vasViewHolder.bind(vasList.get(position), position);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Leaves allVas untouched.
     */
    public void clearItems() {
        if(vasList != null) {
            vasList.clear();
        }
        if(subAdapters != null) {
            subAdapters.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own displayed list, not a copy.
     */
    public List<ModelVAS> getVasList() {
        return vasList;
    }

    public class VasViewHolder extends RecyclerView.ViewHolder {
        private Button subscribeButton;
        private ImageView iconView;
        private TextView titleView, contentView, groupNameView;
        private View cardView;
        private RecyclerView subRecycler;
        private Button seeAllButton;

        public VasViewHolder(View view) {
            super(view);
            subRecycler = view.findViewById(R.id.sub_recycleview);
            cardView = view.findViewById(R.id.cardView);
            iconView = view.findViewById(R.id.img_icon);
            titleView = view.findViewById(R.id.txt_title);
            contentView = view.findViewById(R.id.txt_content);
            subscribeButton = view.findViewById(R.id.btn_subscribe);
            groupNameView = view.findViewById(R.id.group_name);
            seeAllButton = view.findViewById(R.id.btn_see_all);

            seeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the group at the holder's current position, read at click time.
                    if(listener != null && vasList != null && vasList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onSeeAllClick(vasList.get(getAdapterPosition()));
                    }
                }
            });
        }

        public void bind(ModelVAS vas, int position){
            final int pos = position;
            // OR-ing the underline flag into the current flags keeps any paint flags that are
            // already set.
            seeAllButton.setPaintFlags(seeAllButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            groupNameView.setText(vas.vasTypeName);
            List<ModelServiceItem> services = vasList.get(position).services;
            // Uses the same spanCount test as setVasList, so the horizontal GridLayoutManager
            // pairs with the version 0 cells and the vertical LinearLayoutManager with the list
            // cells. A group with one service or none has its nested list detached.
            if(services.size() > 1){
                if(services.subList(1, services.size()).size() >= spanCount){
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), spanCount, LinearLayoutManager.HORIZONTAL, false);
                    subRecycler.setLayoutManager(gridLayoutManager);
                }else{
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
                    subRecycler.setLayoutManager(linearLayoutManager);
                }
                // Looked up by the same position as vasList, which relies on both lists having
                // been built together in setVasList.
                ServiceItemAdapter3 subAdapter = subAdapters.get(position);
                subRecycler.setAdapter(subAdapter);
                subRecycler.smoothScrollBy(50, 0);
            }else{
                subRecycler.setAdapter(null);
            }

            String name = vasList.get(position).vasTypeName;
            // Card and button taps open the group's full service list at index 0, the featured
            // service.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && vasList != null && vasList.size() > 0){
                        listener.onServicesClick(vasList.get(pos).services, 0);
                    }
                }
            });
            // This listener is replaced below when the group has at least one service. It stays
            // only for an empty group, whose card is hidden.
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && vasList != null && vasList.size() > 0){
                        listener.onServicesClick(vasList.get(pos).services, 0);
                    }
                }
            });

            // The card shows the first service: its imgDesUrl image, its subName and its formatted
            // price with unit. A group with no services hides the card.
            if(vasList.get(position).services.size() > 0){
                cardView.setVisibility(View.VISIBLE);
                final ModelServiceItem item = vasList.get(position).services.get(0);
                DialogUtils.loadImage(itemView.getContext(), iconView, item.imgDesUrl);
                titleView.setText(item.subName);
                contentView.setText(DialogUtils.formatNumber(itemView.getContext(), item.subPrice) + " " + item.unit);
                ButtonStateHelper.applyState(itemView.getContext(), item.isRegisterAble, item.state, subscribeButton);
                // Overrides the listener set above, so for a non-empty group the button reports
                // the featured item with position 0 through onItemClick instead of opening the
                // list.
                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null && vasList != null && vasList.size() > 0){
                            listener.onItemClick(v, item, 0);
                        }
                    }
                });
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
    }

    public interface VasClickListener {
        void onItemClick(View itemView, ModelServiceItem item, int position);

        void onSeeAllClick(ModelVAS vas);

        void onServicesClick(List<ModelServiceItem> items, int selectedIndex);
    }

    // Search
    private ModelFilter<ModelVAS> filter;

    @Override
    public Filter getFilter() {
        // The filter is built once with vasList as the list to fill and allVas as the source, then
        // reused.
        if(null == filter){
            filter = new ModelFilter<>();
            filter.setFilteredList(vasList);
            filter.setSourceList(allVas);
            filter.setAdapter(this);
        }
        return filter;
    }
}
