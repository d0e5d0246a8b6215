/*
 * Filters a list of items by name for a RecyclerView adapter, built on Android's Filter. Callers
 * supply the full source list, the list the adapter shows and the adapter itself. filter() then
 * matches names on a worker thread, and publishResults, on the UI thread, refills the shown list
 * in place and notifies the adapter.
 */
package com.mq.myvtg.util;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

public class ModelFilter<E> extends Filter {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private List<E> sourceList;
    private List<E> filteredList;

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public void setSourceList(List<E> sourceList) {
        this.sourceList = sourceList;
    }

    public void setFilteredList(List<E> filteredList) {
        this.filteredList = filteredList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Matches are collected into a new list; publishResults copies them into the list
        // that was passed to setFilteredList.
        final List<E> matches = new ArrayList<>();
        final FilterResults results = new FilterResults();
        // An empty constraint restores the whole source list.
        if (constraint.length() == 0) {
            matches.addAll(sourceList);
        } else {
            String encodedFilterPattern = TextNormalizer.normalize(constraint.toString().toLowerCase().trim());

            for (final E item : sourceList) {

                // Every item must be a ModelBase, or the cast throws. Matching works both ways on
                // the lowercased, normalized names: the pattern "ha noi city" keeps an item named
                // "Ha Noi", and so does the pattern "noi".
                String name = TextNormalizer.normalize(((ModelBase) item).name.toLowerCase());
                if(name.contains(encodedFilterPattern) || encodedFilterPattern.contains(name)){
                    matches.add(item);
                }
            }
        }
        results.count = matches.size();
        results.values = matches;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The adapter reads the shared filtered list directly; it is refilled here from results.
        if (filteredList != null && results.values != null) {
            filteredList.clear();
            filteredList.addAll((List<E>) results.values);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
