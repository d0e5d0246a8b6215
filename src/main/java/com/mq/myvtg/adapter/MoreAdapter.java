/*
 * Builds a fixed menu from a static table of icon and string resource pairs and shows each entry
 * as a row with a tinted icon and a title. Labels are resolved once in the constructor. A tap
 * passes the row's drawable id, stored as the view's tag, to the listener, so callers tell entries
 * apart by icon resource rather than by position.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry is {drawable id, string id}; table order is display order, and drawable ids must
     * differ because they identify clicks.
     */
    private static final int[][] menuItems = new int[][] {
            {R.drawable.ic_chat_unitel, R.string.label_chat_unitel},
            {R.drawable.ic_video_call, R.string.label_video_call},
            {R.drawable.ic_voice_call, R.string.label_voice_call},
            {R.drawable.ic_unitel_community, R.string.label_unitel_community},
            {R.drawable.ic_faq, R.string.label_faq},
    };

    private LayoutInflater inflater;
    private List<MoreItem> items;
    private OnMoreClickListener listener;
    private Resources resources;

    public MoreAdapter(Context context, OnMoreClickListener listener, Resources resources) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.resources = resources;
        // Labels are read through the context's resources, while tinting uses the separately
        // passed resources.
        this.items = buildItems(context.getResources());
    }

    private List<MoreItem> buildItems(Resources resources) {
        List<MoreItem> items = new ArrayList<>();
        for (int[] menuItem : menuItems) {
            items.add(new MoreItem(menuItem[0], resources.getString(menuItem[1])));
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_more_01, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MoreViewHolder)holder).bind(items.get(position));
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        public MoreViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.img_icon);
            // Tinted once when the holder is created; reused holders keep the tint when bind sets
            // a new image resource.
            BitmapUtils.tintIcon(resources, icon);
            title = itemView.findViewById(R.id.txt_name);

            View splitLine = itemView.findViewById(R.id.split_line);
        }

        public void bind(MoreItem item) {
            icon.setImageResource(item.iconRes);
            title.setText(item.label);
            // the icon resource identifies the clicked entry
            itemView.setTag(item.iconRes);
            // One shared listener serves all rows and reads the tag set just above, so the tag is
            // in place before the row can be tapped.
            itemView.setOnClickListener(itemClickListener);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag that bind stores on every row before attaching this
            // listener.
            int menuItem = (int) v.getTag();
            listener.onMoreClick(menuItem);
        }
    };

    class MoreItem {
        int iconRes;
        String label;

        MoreItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick(int iconRes);
    }
}
