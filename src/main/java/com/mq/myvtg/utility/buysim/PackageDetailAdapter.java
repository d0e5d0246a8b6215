/*
 * Feeds a card slider with one detail card per package, showing an image, title, a dash list of
 * content lines, price and a submit button. Packages only accumulate, through addPackages. Taps on
 * the card and on its button go to an optional PackageDetailListener.
 */
package com.mq.myvtg.utility.buysim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderAdapter;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PackageDetailAdapter extends CardSliderAdapter<PackageDetailAdapter.DetailViewHolder> {

    private List<ModelPackageSim> packages = new ArrayList<>();
    private PackageDetailListener listener;

    public void setListener(PackageDetailListener detailListener) {
        this.listener = detailListener;
    }

    public interface PackageDetailListener{
        void onSubmit(ModelPackageSim modelPackageSim);
        void onItemClick(ModelPackageSim modelPackageSim);
    }

    @Override
    public void bindVH(@NotNull DetailViewHolder holder, int position) {
        ModelPackageSim packageSim = packages.get(position);
        // imagePreview goes through Integer.valueOf, and Glide loads the Integer as a resource id,
        // centre-cropped into the card image.
        com.bumptech.glide.DrawableTypeRequest<Integer> request = com.bumptech.glide.Glide.with(holder.imageView.getContext()).load(Integer.valueOf(packageSim.imagePreview));
        request.centerCrop();
        request.into(holder.imageView);

        holder.nameView.setText(String.format("%s:", packageSim.title));
        // Turns each !@@! marker into a line break plus a dash, then removes the first line break.
        // The content !@@!a!@@!b becomes a break, - a, a break, - b, and after replaceFirst it
        // reads - a on the first line and - b on the second.
        String detail = packageSim.content.replaceAll("!@@!", "\n- ");
        detail = detail.replaceFirst("\n", "");
        holder.detailView.setText(detail);
        // The price is formatted by DialogUtils and followed by KIP.
        holder.priceView.setText(String.format("%s KIP", DialogUtils.formatNumber(holder.itemView.getContext(), packageSim.price)));
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs on each tap, so a listener set after binding still receives
                // taps.
                if(listener != null) {
                    listener.onSubmit(packageSim);
                }
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if(listener != null){
                listener.onItemClick(packageSim);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Appends; null or empty input adds nothing but still refreshes.
     */
    public void addPackages(List<ModelPackageSim> modelPackageSims) {
        if (modelPackageSims != null && modelPackageSims.size() > 0) {
            packages.addAll(modelPackageSims);
        }
        notifyDataSetChanged();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_data_package_detail_siler, parent, false);
        return new DetailViewHolder(view);
    }

    
    class DetailViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView detailView, nameView, priceView;
        Button submitButton;
        
        public DetailViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_sim_item);
            detailView = (TextView) view.findViewById(R.id.text_view_package_detail);
            nameView = (TextView) view.findViewById(R.id.text_view_package_name);
            priceView = (TextView) view.findViewById(R.id.text_view_package_price);
            submitButton = (Button) view.findViewById(R.id.btn_submit);
            
        }
    }
}
