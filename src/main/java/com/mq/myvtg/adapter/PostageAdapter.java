/*
 * Shows usage records: a header row at position 0 with a label, a total amount, a count and a
 * spinner, then one row per record, plus a loading footer while more pages are expected. setItems
 * appends pages, and clearItems empties the list and turns hasMore on for a new load. displayMode
 * picks which icon and fields each record row shows, and the spinner's choice is kept in the
 * adapter so a rebuilt header restores it. Adapter positions run one ahead of list indexes because
 * of the header.
 */
package com.mq.myvtg.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelPostageDetailInfo;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class PostageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelPostageDetailInfo> items;
    /**
     * Set only in the constructor, so the header shows these values for the adapter's whole life.
     */
    private double total;
    private int count;
    private boolean hasMore = false;
    private String header;
    private int displayMode;
    private PostageAdapter.OnSpinnerSelectListener listener;
    public PostageAdapter(double total, int count, PostageAdapter.OnSpinnerSelectListener listener) {
        items = new ArrayList<>();
        this.total = total;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The header always counts as a row: 5 records with hasMore give 1 + 5 + 1 = 7, while an
        // empty list gives 1 even with hasMore, so the footer appears only after the first record
        // arrives.
        int totalItems = 1;
        if (items != null) {
            totalItems += items.size();
        }

        if (totalItems > 1 && hasMore) {
            totalItems++;
        }

        return totalItems;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Last spinner choice, shared by every header bind so a rebuilt header restores it and the
     * listener fires only on a real change.
     */
    int selectedSpinnerPosition = 0;
    /**
     * Appends rather than replaces, so each page adds to the earlier ones; hasMore is updated even
     * when the batch is null or empty.
     */
    public void setItems(List<ModelPostageDetailInfo> items, boolean hasMore) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    // 1 = header, 2 = item, 3 = loading footer
    @Override
    public int getItemViewType(int position) {
        // With hasMore, positions 1 to items.size() are records and items.size() + 1 is the
        // footer, e.g. 3 records give header 0, records 1 to 3, footer 4; without hasMore every
        // position after 0 is a record. 5 is returned only for a negative position.
        int res = 5;
        if (hasMore) {
            if (position == 0) {
                res = 1;
            } else if (position > 0 && position <= items.size()) {
                res = 2;
            } else if (position > items.size()) {
                res = 3;
            }
        } else {
            if (position == 0) {
                res = 1;
            } else if (position > 0) {
                res = 2;
            }
        }
        return res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 match the values getItemViewType returns.
        if (viewType == 2) {
            return new PostageItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_tracuoc01_item, parent, false));
        } else if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_tracuoc01_header, parent, false));
        } else if (viewType == 3) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loadmore_bottom, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostageItemViewHolder) {
            PostageItemViewHolder itemViewHolder = (PostageItemViewHolder) holder;
            // One is subtracted to skip the header: position 1 reads record 0.
            itemViewHolder.bind(items.get(position - 1));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The loading footer gets no binding; its animation starts when its holder is created.
            headerViewHolder.bind(total, count);
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Setting hasMore lets a footer show once the next page's records arrive; the list is cleared
     * in place.
     */
    public void clearItems() {
        hasMore = true;
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public List<ModelPostageDetailInfo> getItems() {
        return items;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView labelView, totalValueView, countView;
        Spinner spinner;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.label_tong_cuoc_goi);
            totalValueView = itemView.findViewById(R.id.value_tong_tien);
            countView = itemView.findViewById(R.id.value_tong_cuoc_goi);
            spinner = itemView.findViewById(R.id.spinner);

        }

        public void bind(double total, int count) {
            labelView.setText(header);
            countView.setText(String.valueOf(count));

            totalValueView.setText(DialogUtils.formatMoney(itemView.getContext(), total));
            // A fresh listener replaces the old one on each bind. When the adapter and selection
            // are set below, the spinner reports the restored choice, and the equality check keeps
            // that report from reaching the listener.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position == selectedSpinnerPosition) {
                        return;
                    }

                    selectedSpinnerPosition = position;

                    listener.onSpinnerSelected(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Index 0 is time and index 1 is number; these indexes are what the listener receives.
            String[] spinnerArray = new String[2];
            spinnerArray[0] = itemView.getContext().getString(R.string.time);
            spinnerArray[1] = itemView.getContext().getString(R.string.number);

            ArrayAdapter<String> adapt = new ArrayAdapter<String>(itemView.getContext(), android.R.layout.simple_spinner_item, spinnerArray);
            adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapt);
            // Restores the saved choice after the new adapter is set, so rebinding does not reset
            // the spinner to its first entry.
            spinner.setSelection(selectedSpinnerPosition);
        }
    }

    private class PostageItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, amountView, timeView, dateView, durationView;
        public PostageItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(com.brirodor.R.id.image);
            nameView = itemView.findViewById(R.id.tv_name);
            amountView = itemView.findViewById(R.id.tv_amt);
            timeView = itemView.findViewById(R.id.tv_time);
            dateView = itemView.findViewById(R.id.tv_date);
            durationView = itemView.findViewById(R.id.duration);
        }

        public void bind(ModelPostageDetailInfo item) {
            // The formatted date is split on spaces, with part 0 going to the time view and part 1
            // to the date view, so the pattern from resources must produce at least two
            // space-separated parts.
            String pattern = itemView.getContext().getString(R.string.date_format_tracuoc_01_cell);
            String time = DateUtils.formatDate(item.start_time, pattern);
            String[] split = time.split(" ");
            timeView.setText(split[0]);
            dateView.setText(split[1]);

            // displayMode is 0 until setDisplayMode is called; a value outside 0 to 3 sets no
            // icon, name, amount or duration here.
            switch (displayMode) {
                case 0: // Voice call
                    imageView.setImageResource(R.drawable.img_bill_call);
                    nameView.setText(item.isdn);
                    amountView.setText(DialogUtils.formatMoney(itemView.getContext(), item.value));
                    durationView.setText(DateUtils.formatDuration(itemView.getContext(), item.duration));
                    break;


                case 1: // SMS
                    imageView.setImageResource(R.drawable.img_bill_sms);
                    nameView.setText(item.isdn);
                    amountView.setText(DialogUtils.formatMoney(itemView.getContext(), item.value));
                    break;

                case 2: //Data
                    imageView.setImageResource(R.drawable.img_bill_data);
                    nameView.setText(item.isdn);
                    amountView.setText(DialogUtils.formatMoney(itemView.getContext(), item.value));
                    break;

                case 3:
                    imageView.setImageResource(R.drawable.img_bill_data);
                    // This mode puts the duration, formatted by formatMoney, in the name view, and
                    // leaves the duration view as it was.
                    nameView.setText(DialogUtils.formatMoney(itemView.getContext(), item.duration));
                    amountView.setText(DialogUtils.formatMoney(itemView.getContext(), item.value));
                    break;

            }
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            // The icon's drawable must be an AnimationDrawable for this cast; the animation is
            // started once, when the holder is created.
            ImageView loadingIcon = itemView.findViewById(R.id.icon_loading);
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
            loadingAnimation.start();
        }
    }

    public interface OnSpinnerSelectListener {
        void onSpinnerSelected(int position);
    }
}
