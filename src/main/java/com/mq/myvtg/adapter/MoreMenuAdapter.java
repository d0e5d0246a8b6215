/*
 * Builds the more-menu screen on SectionedAdapter as two sections: a settings section, and an
 * account section that ends in a version row. Entries come from static tables of icon and title
 * resource pairs, which buildMenuSections turns into items; the icon resource also serves as the
 * item id. Item holders store that id in the view tag, and a shared click listener reads it back
 * to call onMenuItemClick, while header taps go to onProfileClick. reloadMenu rebuilds both
 * sections from the given context's resources.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.section.SectionedAdapter;
import com.mq.myvtg.base.section.holder.SectionHeaderViewHolder;
import com.mq.myvtg.base.section.holder.SectionItemViewHolder;
import com.mq.myvtg.base.section.model.Section;
import com.mq.myvtg.base.section.model.SectionItem;
import com.mq.myvtg.model.ModelSubInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuAdapter extends SectionedAdapter {

    /**
     * subInfo is not read; only notifyDataSetChanged() runs.
     */
    public void onSubInfoUpdated(final ModelSubInfo subInfo) {
        this.notifyDataSetChanged();
    }

    /**
     * Receives header taps and menu taps; the id passed to onMenuItemClick is the icon drawable
     * resource of the tapped entry.
     */
    public static interface MoreMenuListener{
        void onProfileClick();
        void onMenuItemClick(int id);
    }

    private LayoutInflater inflater;
    private MoreMenuListener menuListener;
    private Resources resources;

    /**
     * Shared by all item rows and expects an Integer tag; bindItem sets that tag on every row
     * except the version row, where the click listener is removed.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(final View v) {
            final int id = (Integer) v.getTag();
            MoreMenuAdapter.this.menuListener.onMenuItemClick(id);

        }
    };

    public MoreMenuAdapter(final Context context, final MoreMenuListener listener, final Resources resources) {
        this.inflater = LayoutInflater.from(context);
        this.menuListener = listener;
        this.resources = resources;

        // Titles are resolved from the context's resources; the resources argument is used only to
        // tint icons.
        final List<Section> menuSections = this.buildMenuSections(context.getResources());
        this.addSections(menuSections);
    }

    /**
     * Each row is {icon drawable, title string}, and table order is display order within the
     * section.
     */
    private static final int[][] settingsMenuItems;
    private static final int[][] accountMenuItems;

    static{
        settingsMenuItems = new int[][]{ { R.drawable.ic_more_change_lang, R.string.label_change_language },
                                { R.drawable.ic_more_cust_serv, R.string.label_more_customer_service },
                                { R.drawable.ic_sms, R.string.invite_fr_ins_app },
                                { R.drawable.ic_more_rating, R.string.label_more_rating }
                                };

        // the last entry without icon and title is the version row
        accountMenuItems = new int[][]{
                { R.drawable.ic_more_utilities, R.string.label_tab_02 },
                { R.drawable.ic_more_sett_bio, R.string.lock_app },
                { R.drawable.ic_more_change_pwd, R.string.label_more_pwd },
                { R.drawable.ic_more_logout, R.string.label_more_logout },
                { 0, 0 }
            };
    }

    /**
     * The item id and iconRes both take menu[0], so ids are drawable resource ids, and entries can
     * only be told apart on click if their icons differ.
     */
    private final List<Section> buildMenuSections(final Resources res) {
        final List<Section> sections = new ArrayList<Section>();

        final Section sect01 = new MoreMenuSection(0);
        for(final int[] menu : MoreMenuAdapter.settingsMenuItems){
            sect01.addItem(new MoreMenuItem(menu[0], sect01.id, menu[0], res.getString(menu[1])));
        }

        final Section sect02 = new MoreMenuSection(1);
        for(final int[] menu : MoreMenuAdapter.accountMenuItems){
            // The {0, 0} entry yields an item with iconRes 0 and a null title, which bindItem
            // renders as the version row.
            sect02.addItem(new MoreMenuItem(menu[0], sect01.id, menu[0], menu[1] > 0 ? res.getString(menu[1]) : null));
        }

        sections.add(sect01);
        sections.add(sect02);
        return sections;
    }

    @Override
    protected SectionHeaderViewHolder createHeaderViewHolder(final ViewGroup parent) {
        return new MoreProfileViewHolder(this.inflater.inflate(R.layout.cell_more_00, parent, false));
    }

    /**
     * Existing sections are cleared before the rebuilt ones are added, so the titles follow the
     * resources of the given context.
     */
    public void reloadMenu(final Context context) {
        this.clearSections();
        this.addSections(this.buildMenuSections(context.getResources()));
    }

    @Override
    protected SectionItemViewHolder createItemViewHolder(final ViewGroup parent) {
        return new MoreMenuItemViewHolder(this.inflater.inflate(R.layout.cell_more_01, parent, false));
    }


    class MoreMenuSection extends Section{
        public MoreMenuSection(final int id) {
            super(id);
        }

    }

    /**
     * An iconRes of 0 marks the version row.
     */
    class MoreMenuItem extends SectionItem{
        int iconRes;
        String title;

        public MoreMenuItem(final int id, final int sectionId, final int iconRes, final String title) {
            super(id);
            this.iconRes = iconRes;
            this.title = title;
        }

    }

    /**
     * Header holder; the profile layout and the arrow button both send clicks to onProfileClick.
     */
    class MoreProfileViewHolder extends SectionHeaderViewHolder implements View.OnClickListener{
        View profileLayout;
        View detailLayout;

        ImageView diamondIcon;

        ImageButton arrowButton;

        public MoreProfileViewHolder(final View itemView) {
            super(itemView);
            // layout 01
            this.profileLayout = itemView.findViewById(R.id.layout01);
            this.profileLayout.setOnClickListener(this);

            // layout 02
            this.detailLayout = itemView.findViewById(R.id.layout02);
            this.arrowButton = (ImageButton) itemView.findViewById(R.id.btn_arrow);

            this.arrowButton.setOnClickListener(this);

            final ImageView avatar = (ImageView) this.profileLayout.findViewById(R.id.img_avatar);
            this.diamondIcon = (ImageView) this.profileLayout.findViewById(R.id.ic_diamond);
            final TextView nameText = (TextView) this.profileLayout.findViewById(R.id.tv_user_name);
            final TextView phoneNum = (TextView) this.profileLayout.findViewById(R.id.tv_mobile_no);

            this.diamondIcon.setVisibility(View.GONE);

        }

        /**
         * Hides both the profile layout and the detail layout on every bind, whichever section it
         * receives.
         */
        @Override
        public void bindSection(final Section section) {
            final int position = section.id;
            this.profileLayout.setVisibility(View.GONE);
            this.detailLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(final View v) {
            // Does nothing if no listener was supplied.
            if(MoreMenuAdapter.this.menuListener != null){
                MoreMenuAdapter.this.menuListener.onProfileClick();
            }
        }

    }

    class MoreMenuItemViewHolder extends SectionItemViewHolder{
        View versionLayout;
        View itemLayout;

        ImageView iconView;
        TextView nameText;
        TextView versionText;

        public MoreMenuItemViewHolder(final View itemView) {
            super(itemView);

            this.versionLayout = itemView.findViewById(R.id.layout01);
            this.itemLayout = itemView.findViewById(R.id.layout02);

            this.iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            this.nameText = (TextView) itemView.findViewById(R.id.txt_name);
            this.versionText = (TextView) itemView.findViewById(R.id.txt_version);

            final View splitLine = itemView.findViewById(R.id.split_line);

        }

        @Override
        public void bindItem(final SectionItem item) {
            // The cast holds because buildMenuSections adds only MoreMenuItem instances.
            final MoreMenuItem menuItem = (MoreMenuItem) item;
            // Version row: shows layout02 with the version text and hides layout01.
            if(menuItem.iconRes == 0){
                this.versionLayout.setVisibility(View.GONE);

                final String version = this.itemView.getContext().getString(R.string.version) + ": " + "2.0.7";
                this.versionText.setText(version);
                this.itemLayout.setVisibility(View.VISIBLE);

                // Clearing the tag and the listener stops a recycled row from firing a stale menu
                // id.
                this.itemView.setTag(null);
                this.itemView.setOnClickListener(null);
            }else{
                // Regular entry: shows layout01 with the icon and title, and hides layout02.
                this.versionLayout.setVisibility(View.VISIBLE);
                this.itemLayout.setVisibility(View.GONE);

                this.iconView.setImageResource(menuItem.iconRes);
                BitmapUtils.tintIcon(MoreMenuAdapter.this.resources, this.iconView);
                this.nameText.setText(menuItem.title);


                // itemClickListener unboxes this tag as the menu id.
                this.itemView.setTag(item.id);
                this.itemView.setOnClickListener(MoreMenuAdapter.this.itemClickListener);

                // Returning false leaves the touch event unconsumed, so the click listener still
                // fires.
                this.itemView.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {
                        return false;
                    }
                });
            }

        }
    }
}
