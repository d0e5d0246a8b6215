/*
 * Shows a fixed menu with one entry, built in the constructor, where each row has an icon and a
 * title, and reports taps by the entry's string resource id. MenuItem carries that id, the
 * resolved name and an icon resource. MenuHolder binds them and tints the icon with the Resources
 * passed to the constructor.
 */
package com.mq.myvtg.privilege.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.model.ModelBase;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MenuClickListener listener;
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Used by BitmapUtils.tintIcon on every bind.
     */
    private Resources resources;

    public MenuAdapter(Context context, MenuClickListener listener, Resources resources) {
        this.listener = listener;
        this.resources = resources;
        initMenu(context);
    }

    private void initMenu(Context context) {
        // Clearing first keeps entries from doubling if the menu is rebuilt.
        menuItems.clear();
        MenuItem m = new MenuItem(context, R.string.point_history, R.drawable.ic_default);
        menuItems.add(m);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (menuItems == null) return 0;
        // Adds no extra rows, so the count equals menuItems.size(), which is 1 after initMenu.
        return menuItems.size() + (0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_privilege_member_info_menu_version_02, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MenuItem item = menuItems.get(position);

        ((MenuHolder) holder).bind(item, position);
    }

    class MenuHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        View lineTop;
        View lineBottom;


        public MenuHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(butterknife.R.id.text);

            lineTop = itemView.findViewById(butterknife.R.id.line1);
            lineBottom = itemView.findViewById(R.id.line2);
            iconView = itemView.findViewById(butterknife.R.id.icon);

        }

        /**
         * The click listener is set on every bind so that a recycled view reports the item it now
         * shows, not the one it was first bound to.
         */
        void bind(final MenuItem item, final int position) {

            iconView.setImageResource(item.iconRes);
            BitmapUtils.tintIcon(resources, iconView);
            titleView.setText(item.name);
            // With the single-entry menu lastPosition is 0, so position 0 is not below it and the
            // row takes the else branch.
            int lastPosition = menuItems.size() - 1;

            if (position < lastPosition) {
                lineTop.setVisibility(View.VISIBLE);
                lineBottom.setVisibility(View.GONE);
            } else {
                lineTop.setVisibility(View.VISIBLE);
                lineBottom.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMenuClick(item.itemId);
                }
            });
        }
    }

    /**
     * itemId is also the string resource id, so the listener receives R.string.point_history for
     * the one entry. name is inherited from ModelBase.
     */
    class MenuItem extends ModelBase {

        int itemId;
        int iconRes;

        MenuItem(Context context, int resName, int resIcon) {
            itemId = resName;
            name = context.getString(itemId);
            iconRes = resIcon;
        }

    }

    /**
     * Receives the string resource id stored in itemId.
     */
    public interface MenuClickListener {
        void onMenuClick(int itemId);
    }

}
