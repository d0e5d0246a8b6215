/*
 * Shows package conditions as rows, each a title above a nested vertical list of content lines. A
 * condition's content is one string whose entries are separated by the !@@! marker. Each bind
 * splits it and hands the pieces to a new PackageContentAdapter, which drops blank entries.
 * setConditions replaces the whole list.
 */
package com.mq.myvtg.utility.buysim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.buysim.ModelPackageCondition;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PackageConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelPackageCondition> conditions = new ArrayList<>();
    private boolean enabled;

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    /**
     * Null data leaves the list empty, and the refresh still runs.
     */
    public void setConditions(List<ModelPackageCondition> data) {
        try {
            conditions.clear();
            if(data != null) {
                conditions.addAll(data);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            Logger.logError("addData", ex);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConditionViewHolder(inflater.inflate(R.layout.cell_data_package_condition, parent, false), this.enabled);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ConditionViewHolder) {
            ((ConditionViewHolder) holder).bind(position, conditions.get(position));
        }
    }

    private static class ConditionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;

        public ConditionViewHolder(View itemView, boolean enabled) {
            super(itemView);
            this.titleView = (TextView) this.itemView.findViewById(R.id.tv_package_condition_title);
            this.recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recycler_condition_content);
            // The layout manager is set once per holder; the nested adapter is swapped on each
            // bind.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }

        public void bind(int position, ModelPackageCondition obj) {
            try {
                //bind data
                titleView.setText(obj.title);
                // A new adapter on each bind keeps a recycled holder from showing the previous
                // condition's lines.
                PackageContentAdapter adapter = new PackageContentAdapter();
                recyclerView.setAdapter(adapter);

                // split takes a regex, but the marker has no special characters, so it splits
                // literally: a!@@!b gives a and b. A leading marker yields an empty first entry,
                // which setLines then drops.
                List<String> source = Arrays.asList(obj.content.split("!@@!"));
                adapter.setLines(source);
            } catch (Exception ex) {
                // A null content is caught here, after the title has already been set.
                Logger.logError("bindData", ex);
            }
        }
    }
}
