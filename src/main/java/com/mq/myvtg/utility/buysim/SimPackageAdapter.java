/*
 * Lists SIM packages; each row shows a title, a select icon and a nested list of content lines
 * from PackageContentAdapter. Row taps call onOpen, the detail button calls onDetail and the
 * select icon calls onSelect, all through an optional PackageActionListener. Selection state lives
 * in each package's isSelect flag, which bind reads to choose the icon and colors. selectPackage
 * sets that flag from outside, and when singleSelect is false the select icon toggles it too.
 */
package com.mq.myvtg.utility.buysim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SimPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelPackageSim> packages = new ArrayList<>();
    private PackageActionListener listener;
    /**
     * When true, tapping the select icon reports onSelect without changing any isSelect flag.
     */
    private boolean singleSelect = false;

    @Override
    public int getItemCount() {
        return packages.size();
    }

    public void setListener(PackageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every package whose productTypeCode matches item's as selected and clears the rest,
     * then reports item. Unlike the click handlers, it calls the listener without a null check, so
     * setListener must be called first.
     */
    public void selectPackage(ModelPackageSim item) {
        for (ModelPackageSim obj : packages) {
            obj.isSelect = (obj.productTypeCode == item.productTypeCode);
            notifyDataSetChanged();
        }
        listener.onSelect(item);
    }

    public interface PackageActionListener {
        void onSelect(ModelPackageSim item);
        void onDetail(ModelPackageSim item);
        void onOpen(ModelPackageSim item);
    }
    
    public void addPackages(List<ModelPackageSim> packageList) {
        if(packageList != null && packageList.size() > 0) {
            packages.addAll(packageList);
        }
        notifyDataSetChanged();
    }

    public void setSingleSelect(boolean flag) {
        this.singleSelect = flag;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PackageViewHolder(inflater.inflate(R.layout.cell_data_package_sim, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PackageViewHolder) {
            ModelPackageSim obj = packages.get(position);
            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
            packageViewHolder.bind(position, obj);
            holder.itemView.setOnClickListener(v -> {
                if(this.listener != null) {
                    this.listener.onOpen(packages.get(position));
                }
            });
            packageViewHolder.detailButton.setOnClickListener(v -> {
                if(this.listener != null) {
                    this.listener.onDetail(packages.get(position));
                }
            });

            packageViewHolder.selectView.setOnClickListener(v -> {
                if(this.listener != null) {
                    if(!singleSelect) {
                        for (ModelPackageSim item : packages) {
                            // The tapped package flips and all others are cleared. Tapping an
                            // unselected package selects only that package; tapping a selected one
                            // leaves none selected.
                            item.isSelect = (item.productTypeCode == obj.productTypeCode) ? !obj.isSelect : false;
                            notifyDataSetChanged();
                        }
                    }
                    // Reports the package at the bound position, whether or not any flag changed.
                    this.listener.onSelect(packages.get(position));
                }
            });
        }
    }

    private static class PackageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectView;
        RecyclerView recyclerView;
        LinearLayout detailButton;

        public PackageViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) this.itemView.findViewById(R.id.tv_name_package);
            this.selectView = (ImageView) this.itemView.findViewById(R.id.img_select);
            this.recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recycler_list_content);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            this.detailButton = (LinearLayout) this.itemView.findViewById(R.id.btn_detail_package);
        }

        public void bind(int position, ModelPackageSim obj) {
            try {
                //bind data
                nameView.setText(obj.title);
                // A selected package gets the select icon and the accent color; any other package
                // gets the unselected icon and black.
                int drawable = 0;
                int color = 0;
                if(obj.isSelect) {
                    drawable = R.drawable.ic_select;
                    color = com.brirodor.R.color.acc_basic_stroke_color;
                } else {
                    drawable = R.drawable.ic_un_select;
                    color = com.brirodor.R.color.black;
                }
                nameView.setTextColor(itemView.getContext().getResources().getColor(color));
                selectView.setImageResource(drawable);
                // Passing isSelect makes the content lines follow the same highlight, and a fresh
                // adapter on each bind drops the previous package's lines.
                PackageContentAdapter adapter = new PackageContentAdapter(obj.isSelect);
                recyclerView.setAdapter(adapter);
                // Content entries are separated by the !@@! marker, and setLines drops blank
                // entries.
                List<String> source = Arrays.asList(obj.content.split("!@@!"));
                adapter.setLines(source);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Edits made through it appear at the next
     * refresh, but nothing here triggers one.
     */
    public List<ModelPackageSim> getPackages() {
        return this.packages;
    }
}
