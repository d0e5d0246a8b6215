/*
 * Displays news banners as image thumbnails in a list and reports taps to a click listener with
 * the tapped item and its position. addNews appends each batch to two lists, and visibleNews alone
 * drives item count, binding and clicks.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class HotNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModelHotNews> allNews = new ArrayList<>();
    private List<ModelHotNews> visibleNews = new ArrayList<>();

    private HotNewsClickListener clickListener;

    public interface HotNewsClickListener {
        void onItemClick(ModelHotNews modelHotNews, int pos);
    }

    public HotNewsAdapter(HotNewsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.visibleNews == null ? 0 : this.visibleNews.size();
    }

    /**
     * Appends rather than replaces. A null or empty batch changes nothing and triggers no redraw.
     */
    public void addNews(List<ModelHotNews> modelHotNews) {
        if (modelHotNews == null) {
            return;
        }

        if (modelHotNews != null && modelHotNews.size() > 0) {
            allNews.addAll(modelHotNews);
            visibleNews.addAll(modelHotNews);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HotNewsViewHolder(inflater.inflate(R.layout.cell_hot_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from bind is swallowed, which leaves the row showing whatever image it had
        // before.
        try{
            ((HotNewsViewHolder) holder).bind(this.visibleNews.get(position));
        }catch (Exception ex){}
    }

    class HotNewsViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public HotNewsViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_news_cell);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolved when tapped. At NO_POSITION or with an empty list, no click is
                    // reported.
                    int pos = getAdapterPosition();
                    if(clickListener != null && visibleNews != null && visibleNews.size() > 0
                            && pos != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(visibleNews.get(pos),
                                pos);
                    }
                }
            });
        }

        public void bind(ModelHotNews newsInfo) {
            // Loads the item's advImgUrl into the thumbnail through DialogUtils.loadImage.
            DialogUtils.loadImage(itemView.getContext(), thumbnail, newsInfo.advImgUrl);
        }
    }
}
