/*
 * Displays a list of text lines, one TextView per row; package rows use it as their nested list.
 * setLines filters out null and blank entries. The singleSelect flag given at construction picks
 * the text color for every row, and links in the text are clickable.
 */
package com.mq.myvtg.utility.buysim;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PackageContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> lines = new ArrayList<>();
    private boolean singleSelect;

    public PackageContentAdapter() {
    }

    public PackageContentAdapter(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Lines are stored untrimmed and trimmed only when bound. A null data list throws inside the
     * try, which leaves the list cleared without a refresh.
     */
    public void setLines(List<String> data) {
        try {
            lines.clear();
            for(String item : data) {
                if(item!= null && !item.trim().isEmpty())
                lines.add(item);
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
        return new ContentViewHolder(inflater.inflate(R.layout.cell_data_package_sim_content, parent, false), singleSelect);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(position, lines.get(position));
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ContentViewHolder(View itemView, boolean singleSelect) {
            super(itemView);
            this.textView = (TextView) this.itemView.findViewById(R.id.tv_content);
            // LinkMovementMethod lets taps on link spans in the text be handled.
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            int color;
            // true gives the accent stroke color and false gives the flash message color.
            // SimPackageAdapter passes a package's isSelect here, so a selected package's lines
            // are highlighted.
            if(singleSelect) {
                color = com.brirodor.R.color.acc_basic_stroke_color;
            } else {
                color = R.color.textColor_dlg_flash_msg;
            }
            // The color is resolved once, at creation, because the flag stays fixed for the
            // adapter's life.
            textView.setTextColor(this.itemView.getContext().getResources().getColor(color));
        }

        public void bind(int position, String content) {
            try {
                //bind data
                textView.setText(content.trim());
            } catch (Exception ex) {
                Logger.logError("bindData", ex);
            }
        }
    }
}
