/*
 * Displays service groups as vertical cells, each holding a horizontal RecyclerView of that
 * group's services. addGroups builds one ServiceItemAdapter2 per group and stores it in
 * itemAdapters at the same index as the group; bindGroup relies on this to attach the child
 * adapter for the bound position. Item clicks in a child are forwarded to the GroupListener
 * together with that group's code and name. filterItems runs one keyword through every child
 * adapter's filter.
 */
package com.mq.myvtg.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelServiceGroup;
import com.mq.myvtg.model.ModelServiceItem;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelServiceGroup> groups = new ArrayList<>();
    /**
     * Runs parallel to groups: entry i is the child adapter for group i, so the two lists must be
     * cleared and filled together.
     */
    private List<ServiceItemAdapter2> itemAdapters = new ArrayList<>();

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public interface GroupListener {
        void onSeeAllClick(ModelServiceGroup group);

        void onItemClick(List<ModelServiceItem> items, String groupCode, String groupName, int itemID);
    }

    private GroupListener listener;

    public ServiceGroupAdapter(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Only the child lists are filtered; the outer groups list is not touched, so every group cell
     * stays in place.
     */
    public void filterItems(String keyword) {
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).getFilter().filter(keyword);
        }
    }

    /**
     * Replaces the groups rather than appending, because everything is cleared first. The argument
     * must not be the list returned by getGroups, since clearGroups empties that list before
     * addAll reads it.
     */
    public void addGroups(List<ModelServiceGroup> groups) {
        this.clearGroups();
        if (groups != null && groups.size() > 0) {
            this.groups.addAll(groups);
            for (int g = 0; g < this.groups.size(); g++) {
                // Copied into finals so that each child's click listener reports its own group's
                // code and name.
                final String code = this.groups.get(g).groupCode;
                final String name = this.groups.get(g).groupName;
                ServiceItemAdapter2 adapter = new ServiceItemAdapter2(new ServiceItemAdapter2.ItemClickListener() {
                    @Override
                    public void onItemClick(List<ModelServiceItem> items, int position) {
                        if (listener != null) {
                            // The item's position inside the child list is passed on as itemID.
                            listener.onItemClick(items, code, name, position);
                        }
                    }
                });
                adapter.addItems(this.groups.get(g).services);
                itemAdapters.add(adapter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_services, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupViewHolder vh = ((GroupViewHolder) holder);
        try {
            // Exceptions thrown while binding are caught and ignored, so they do not propagate out
            // of the RecyclerView's bind call.
            if (position < groups.size()) {
                vh.bindGroup(groups.get(position), position);
            }
        } catch (Exception e) {

        }
    }

    public void clearGroups() {
        if (groups != null) {
            groups.clear();
        }
        if (itemAdapters != null) {
            itemAdapters.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, which addGroups and clearGroups clear in place.
     */
    public List<ModelServiceGroup> getGroups() {
        return groups;
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView groupNameView;
        private Button seeAllButton;
        private RecyclerView subRecyclerView;


        public GroupViewHolder(View itemView) {
            super(itemView);
            subRecyclerView = itemView.findViewById(R.id.sub_recycleview);
            subRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            seeAllButton = itemView.findViewById(R.id.btn_see_all);
            groupNameView = itemView.findViewById(R.id.group_name);
            seeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the group currently bound
                    // to this holder. The checks skip clicks while the holder has no position.
                    int pos = getAdapterPosition();
                    if (listener != null && groups != null && groups.size() > 0
                            && pos != RecyclerView.NO_POSITION && pos < groups.size()) {
                        listener.onSeeAllClick(groups.get(pos));
                    }
                }
            });
        }


        public void bindGroup(ModelServiceGroup group, int position) {
            seeAllButton.setPaintFlags(seeAllButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            groupNameView.setText(group.groupName);
            // When a holder is reused for another position, it gets that group's child adapter.
            // The child adapters live in itemAdapters, so their items and filter state outlive the
            // holder.
            subRecyclerView.setAdapter(itemAdapters.get(position));
        }

    }
}
