/*
 * Shows a fixed list of four languages, each with a name, a flag icon and a radio button, and
 * tracks which one is selected. The selection starts at the index passed to the constructor.
 * Tapping a row moves the selection, rebinds every row so only that radio stays checked, and
 * reports the index to the listener set through setOnSelectListener.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnemex.app.myunitel.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    class LanguageViewHolder extends RecyclerView.ViewHolder{
        private View layoutRoot;
        private TextView nameText;
        private ImageView iconImage;
        private RadioButton radioButton;
        public LanguageViewHolder(final View itemView) {
            super(itemView);
            this.layoutRoot = itemView.findViewById(R.id.layout01);
            this.nameText = (TextView) itemView.findViewById(R.id.txt_name);
            this.iconImage = (ImageView) itemView.findViewById(R.id.img_nation);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rd_lang);
        }

    }
    /**
     * Parallel arrays: the name and the icon at the same index describe one language, and that
     * index is the value reported to the listener.
     */
    private static final int[] langNameIds;
    private static final int[] langIconIds;
    private OnLanguageSelectedListener listener;

    static{
        langNameIds = new int[]{ R.string.label_lang_lo, R.string.label_lang_en, R.string.label_lang_vi, R.string.label_lang_cn };
        langIconIds = new int[]{ R.drawable.ic_laos,  R.drawable.ic_eng,  R.drawable.ic_viet,  R.drawable.ic_zh};
    }

    /**
     * Index into the language arrays; a value outside 0 to 3 leaves every radio unchecked.
     */
    private int selectedIndex;

    public LanguageAdapter(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return LanguageAdapter.langNameIds.length;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {

        holder.nameText.setText(LanguageAdapter.langNameIds[position]);
        holder.iconImage.setImageResource(LanguageAdapter.langIconIds[position]);
        final LanguageViewHolder holder01 = holder;
        // Only the row equal to selectedIndex is checked, so the rebind after each click clears
        // the previous check.
        holder.radioButton.setChecked(position == this.selectedIndex);

        holder.layoutRoot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                holder01.radioButton.setChecked(true);
                selectedIndex = holder01.getAdapterPosition();
                LanguageAdapter.this.notifyDataSetChanged();

                // There is no null check, so setOnSelectListener must be called before any row can
                // be tapped.
                LanguageAdapter.this.listener.onLanguageSelected(position);
            }

        });
    }

    public void setOnSelectListener(final OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View layoutView = inflater.inflate(R.layout.cell_language, parent, false);

        final LanguageViewHolder langHolder = new LanguageViewHolder(layoutView);
        return langHolder;
    }

    public static interface OnLanguageSelectedListener{
        void onLanguageSelected(int idx);

    }
}
