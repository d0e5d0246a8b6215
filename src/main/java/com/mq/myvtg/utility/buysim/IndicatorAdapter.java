/*
 * Draws the dot indicator for a card slider: one Boolean per dot, with true showing the selected
 * drawable. addFlags appends dots and selectIndex moves the highlight, and each is followed by a
 * full refresh.
 */
package com.mq.myvtg.utility.buysim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IndicatorAdapter extends CardSliderAdapter<IndicatorAdapter.IndicatorViewHolder> {

    private List<Boolean> selectedFlags = new ArrayList<>();


    @Override
    public void bindVH(@NotNull IndicatorViewHolder holder, int position) {
          boolean isSelected = selectedFlags.get(position);
          holder.itemView.setBackgroundResource(isSelected ? R.drawable.selected_dot : R.drawable.default_dot);
    }

    @Override
    public int getItemCount() {
        return selectedFlags.size();
    }

    /**
     * Appends rather than replaces, so adding the same three flags twice gives six dots.
     */
    public void addFlags(List<Boolean> isSelected) {
        if (isSelected != null && isSelected.size() > 0) {
            selectedFlags.addAll(isSelected);
        }
        notifyDataSetChanged();
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public IndicatorViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Sets only the dot at selectedIndex to true; with 3 dots, selectIndex(1) gives false, true,
     * false. An index outside the range clears every dot.
     */
    public void selectIndex(int selectedIndex) {
        if (selectedFlags != null) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, i == selectedIndex);
            }
            notifyDataSetChanged();
        }
    }
}
