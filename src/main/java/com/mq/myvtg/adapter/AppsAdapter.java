/*
 * Lists applications as tappable cells and opens the tapped one, either as an installed app or
 * through its store link, then tells the listener which entry was tapped. addApps appends to both
 * allApps, the full set, and apps, the shown rows. These are also the two lists given to a
 * ModelFilter created on the first getFilter call. Both lists are created with the adapter and are
 * only appended to or cleared, never replaced.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAllApplications;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private ArrayList<ModelAllApplications.App> allApps = new ArrayList<>();
    private ArrayList<ModelAllApplications.App> apps = new ArrayList<>();
    private OnAppClickListener listener;
    private ModelFilter<ModelAllApplications.App> filter;

    public interface OnAppClickListener {
        void onAppClick(ModelAllApplications.App item, int pos);
    }

    /**
     * The context argument is not stored; the view holder takes its context from the cell view.
     */
    public AppsAdapter(Context context, OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * Ignores the query and returns the adapter unchanged, so it can be chained with no effect.
     */
    public AppsAdapter setQuery(String query) {
        return this;
    }

    public void addApps(List<ModelAllApplications.App> apps) {
        // A null or empty list changes nothing and skips the refresh. Otherwise the new apps are
        // appended after the existing ones rather than replacing them.
        if (apps != null && apps.size() > 0) {
            this.allApps.addAll(apps);
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AppViewHolder(inflater.inflate(R.layout.cell_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A cast or index failure while binding is swallowed, so that cell keeps whatever it
        // showed before.
        try {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            appViewHolder.bind(apps.get(position));
        } catch (Exception ex) {
        }
    }

    public void clear() {
        if (allApps != null) allApps.clear();
        if (apps != null) apps.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ModelFilter<>();
            filter.setFilteredList(apps);
            filter.setSourceList(allApps);
            filter.setAdapter(this);
        }

        return filter;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView icon;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_title);
            icon = itemView.findViewById(R.id.img_icon);
        }

        public void bind(ModelAllApplications.App app) {
            titleText.setText(app.name);
            DialogUtils.loadImage(itemView.getContext(), icon, app.iconUrl, R.mipmap.ic_launcher);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks return before any launch code, so a tap opens nothing when no
                    // listener is set or the list is empty.
                    if (listener == null) return;
                    if (apps == null || apps.size() <= 0) return;

                    // Launch the app if installed, otherwise open its store link
                    int position = app.androidLink.lastIndexOf("com");
                    if (position != -1) {
                        // Everything from the last "com" onward is passed to stripAfterAmpersand. A
                        // link without "com" goes straight to openUrl.
                        String packageName = BitmapUtils.stripAfterAmpersand(app.androidLink.substring(position));

                        // Example: a link ending in id=com.example.app&x=1 gives the substring
                        // com.example.app&x=1. If the package derived from it can be launched on
                        // the device, it is opened through openAppOrMarket with an empty third
                        // argument; otherwise the full link goes to openUrl.
                        if (BitmapUtils.isPackageLaunchable(itemView.getContext(), packageName)) {
                            BitmapUtils.openAppOrMarket(itemView.getContext(), packageName, "");
                        } else BitmapUtils.openUrl(itemView.getContext(), app.androidLink);
                    } else {
                        BitmapUtils.openUrl(itemView.getContext(), app.androidLink);
                    }


                    // The listener is told after the launch attempt and gets the holder's current
                    // adapter position. That position can be NO_POSITION if the row was removed in
                    // the meantime.
                    if (listener != null)
                        listener.onAppClick(app, getAdapterPosition());
                }
            });
        }
    }
}
