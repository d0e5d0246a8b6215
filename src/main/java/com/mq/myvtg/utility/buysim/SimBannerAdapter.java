/*
 * Provides the cards of a banner slider. The card count follows the list of strings added through
 * addImages, and each card shows the bundled buy-SIM banner drawable. Strings are only appended,
 * never removed.
 */
package com.mq.myvtg.utility.buysim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SimBannerAdapter extends CardSliderAdapter<SimBannerAdapter.BannerViewHolder> {

    private List<String> imageUrls = new ArrayList<>();

    @Override
    public void bindVH(@NotNull BannerViewHolder holder, int position) {
        String imageUrl = imageUrls.get(position);
        // The same drawable is set for every position.
        holder.imageView.setImageResource(R.drawable.ic_banner_buy_sim);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Null or empty input adds nothing but still triggers a refresh.
     */
    public void addImages(List<String> imageUrl){
        if(imageUrl != null && imageUrl.size() > 0){
            this.imageUrls.addAll(imageUrl);
        }
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_data_package_sim_siler, parent, false);
        return new BannerViewHolder(view);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_sim_item);
        }
    }
}
