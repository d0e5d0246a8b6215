/*
 * Builds a fixed two-section utilities menu from string and drawable resources and shows it in a
 * RecyclerView as one flat list, with each section's header followed by its rows. The sections
 * list is the only stored state. getItemCount, getItemViewType, findSectionAt and findItemAt each
 * walk that list to map a flat position to a header or a row, so all four must keep the same
 * header-then-rows order. Tapping a row passes its label string resource id to the
 * ItemClickListener, and reload rebuilds the sections through a given Context.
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

import com.mq.myvtg.model.ModelBase;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class UtilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to BitmapUtils each time a row icon is bound.
     */
    private final Resources resources;
    /**
     * Ordered sections; each takes rows.size() + 1 flat positions, its header plus its rows.
     */
    private final List<UtilitySection> items = new ArrayList<>();
    private final ItemClickListener listener;

    public UtilityAdapter(Context context, ItemClickListener listener, Resources resources) {
        this.listener = listener;
        this.resources = resources;
        // Built in the constructor, so the list is complete before the RecyclerView first asks for
        // a count.
        this.buildItems(context);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private void buildItems(Context context) {
        items.clear();
        // The first section takes its rows from two parallel arrays: the label and icon at the
        // same index belong to one row.
        UtilitySection section = new UtilitySection(
                context,
                R.string.label_util_section_simso,
                new int[]{R.string.label_util_item_doisim_4g, R.string.label_title_change_num},
                new int[]{R.drawable.ic_change_4g_sim, R.drawable.ic_change_upd_number}
        );
        items.add(section);

        // The second section starts empty because both arrays are null, and addItem fills it; rows
        // show in the order they are added.
        section = new UtilitySection(
                context,
                R.string.label_util_section_khac,
                null,
                null
        );
        section.addItem(context, R.string.label_util_item_timcuahang, R.drawable.ic_utilities_shop);
        section.addItem(context, R.string.label_util_item_codashop, R.drawable.ic_utilities_shop);
        section.addItem(context, R.string.label_ung_dung, R.drawable.ic_change_upd_number);
        section.addItem(context, R.string.view_invoice, R.drawable.ic_change_upd_number);

        items.add(section);


        // Refreshes the whole list, which matters when reload rebuilds after clearItems.
        notifyDataSetChanged();
    }

    /**
     * Maps a flat position to the row it shows. totalItem is the first position after the current
     * section and lastSTotalItem is that section's header position, so index = position - header -
     * 1. With the built rows (2, then 4), position 2 gives section 0 index 1, and position 5 gives
     * section 1 (header at 3) index 1. It also sets isLast on the returned item, which bind reads
     * to choose the divider lines.
     */
    private UtilityItem findItemAt(int position) {
        //find section
        int totalItem = items.get(0).rows.size() + 1;
        int lastSTotalItem = 0;
        for (int i = 1; i <= items.size(); i++) {
            if(position < totalItem) { //item in section i
                UtilitySection section = items.get(i-1);
                int index = position - lastSTotalItem - 1;
                UtilityItem item = section.rows.get(index);
                item.isLast = (index == section.rows.size() - 1);
                return item;
            }
            int nextTotalItem = items.get(i).rows.size() + 1 + totalItem;
            lastSTotalItem = totalItem;
            totalItem = nextTotalItem;
        }

        return null;
    }

    /**
     * Returns the section whose header or rows cover position. For position 3, section 0 spans
     * 0..2, so lastNextTotalItem becomes 3 and section 1 matches on its header. Row positions also
     * resolve to their own section, but only header holders call this.
     */
    private UtilitySection findSectionAt(int position) {
        int lastNextTotalItem = 0;
        int i = 0;
        for(; i < items.size(); i++) {
            int currentTotalItem = lastNextTotalItem + items.get(i).rows.size() + 1;
            if(position == lastNextTotalItem) {
                break;
            } else if (position < currentTotalItem) {
                break;
            } else {
                lastNextTotalItem = currentTotalItem;
            }
        }

        return items.get(i);
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        int total = 0;
        for(UtilitySection section : items) {
            total += section.rows.size();
        }
        // Rows plus one header per section: 2 + 4 rows and 2 headers give 8.
        return total + items.size();
    }

    /**
     * Drops the current sections, then rebuilds them, re-reading the label strings through the
     * given context.
     */
    public void reload(Context context) {
        clearItems();
        buildItems(context);
    }

    // 1: section header, 2: utility item
    @Override
    public int getItemViewType(int position) {
        // Checks each section's header position in turn and stops once position falls inside that
        // section's rows, so anything that is not a header is type 2. In the built menu, positions
        // 0 and 3 are headers.
        int firstPosition = 0;
        for(int i = 0; i < items.size(); i++) {
            if(position == firstPosition) { //item position is first header
                return 1;
            } else {
                UtilitySection section = items.get(i);
                firstPosition += section.rows.size() + 1;
                if(position < firstPosition) {
                    break;
                }
            }
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_util_header, parent, false));
            }
            case 2: {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_util_item, parent, false));
            }
        }
        // Only the two types returned by getItemViewType reach this switch.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides whether position is looked up as a section or as a row.
        if(holder instanceof HeaderViewHolder) {
            UtilitySection obj = this.findSectionAt(position);
            ((HeaderViewHolder) holder).bind(obj);
        } else {
            UtilityItem obj = this.findItemAt(position);
            ((ItemViewHolder) holder).bind(obj);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }

        /**
         * The header layout's root view is itself the TextView.
         */
        void bind(UtilitySection obj) {
            ((TextView)itemView).setText(obj.name);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        View topLine;
        View bottomLine;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(butterknife.R.id.text);
            topLine = view.findViewById(butterknife.R.id.line1);
            bottomLine = view.findViewById(R.id.line2);
            iconView = (ImageView) view.findViewById(butterknife.R.id.icon);
        }

        void bind(UtilityItem item) {
            iconView.setImageResource(item.iconRes);
            BitmapUtils.tintIcon(resources, iconView);
            titleView.setText(item.name);
            // The last row of a section shows the bottom divider; every other row shows the top
            // one instead.
            if(item.isLast) {
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the row's label string resource id rather than its adapter
                            // position, so the listener tells actions apart by label.
                            listener.onItemClick(item.labelRes);
                        }
            });
        }
    }

    /**
     * After this, getItemCount returns 0 until buildItems runs again.
     */
    public void clearItems() {
        if(items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    class UtilitySection extends ModelBase {
        int titleRes;
        List<UtilityItem> rows;
        /**
         * rowsName and rowsImg are parallel arrays. The loop runs over rowsName, so rowsImg needs
         * at least as many entries. If either array is null, the section starts without rows.
         */
        UtilitySection(Context context, int titleRes, int[] rowsName, int[] rowsImg) {
            this.titleRes = titleRes;
            this.name = context.getString(this.titleRes);
            rows = new ArrayList<>();
            if(rowsName != null && rowsImg != null) {
                for(int i = 0; i < rowsName.length; i++) {
                    rows.add(new UtilityItem(context, rowsName[i], rowsImg[i]));
                }
            }
        }

        public void addItem(Context context, int label, int icon) {
            if(rows == null) {
                rows = new ArrayList<>();
            }
            rows.add(new UtilityItem(context, label, icon));
        }
    }

    /**
     * A single menu row; isLast is recomputed each time findItemAt returns it.
     */
    public class UtilityItem extends ModelBase {
        int iconRes;
        int labelRes;
        boolean isLast;
        UtilityItem(Context context, int labelRes, int iconRes) {
            this.labelRes = labelRes;
            this.name = context.getString(this.labelRes);
            this.iconRes = iconRes;
        }
    }

}
