// Stand-in for CardSliderAdapter of the CardSlider library (com.github.islamkhsh:CardSlider), which no
// Maven registry serves. Written from the app's callers: a RecyclerView adapter whose subclasses bind
// their cards in bindVH.
package com.github.islamkhsh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Binds the card at position. */
    public abstract void bindVH(@NonNull VH holder, int position);

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        bindVH(holder, position);
    }
}
