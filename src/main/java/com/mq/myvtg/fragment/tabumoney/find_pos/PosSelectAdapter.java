/*
 * Lists POS rows like PosListAdapter, but a row tap is reported to an OnPosSelectedListener with
 * the row index and its coordinates instead of opening a screen. FrgmtUmoneyMaps uses this to move
 * its map to the tapped POS. setListener must be called before any row is tapped, since the click
 * handler calls the listener without a null check.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mq.myvtg.base.adapter.BaseListAdapter;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelUmoneyPOS;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class PosSelectAdapter extends BaseListAdapter {
    private List<ModelUmoneyPOS> posList;
    /**
     * Set through setListener; null until then.
     */
    private OnPosSelectedListener listener;

    public PosSelectAdapter(Context context, List<ModelUmoneyPOS> posList) {
        super(context);
        this.posList = posList;
    }

    @Override
    public int getItemCount() {
        return posList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected PosViewHolder createViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new PosViewHolder(inflater.inflate(this.getLayoutId(), parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            if (viewHolder instanceof PosViewHolder) {
                ((PosViewHolder) viewHolder).titleView.setText(posList.get(position).getTitle());
                ((PosViewHolder) viewHolder).phoneView.setText(posList.get(position).getPhone());
                ((PosViewHolder) viewHolder).distanceView.setText(context.getString(R.string.distances) + posList.get(position).getDistance() + " m");
                ((PosViewHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coordinates are parsed from the POS strings at tap time, not at bind
                        // time; "10.5" and "20.25" become LatLng(10.5, 20.25).
                        listener.onPosSelected(position, new LatLng(Double.parseDouble(posList.get(position).getLatitude()), Double.parseDouble(posList.get(position).getLongitude())));
                    }
                });
            }
        } catch (Exception e) {
            Logger.logError("bindViewPOSadapter", e);
        }
    }

    /**
     * Replaces the list reference; FrgmtUmoneyMaps passes its posList here so row indices match
     * that list and its markers.
     */
    protected void updateList(List list) {
        posList = list;
        refreshOnMainThread();
    }

    protected int getLayoutId() {
        return R.layout.row_pos;
    }

    /**
     * position is the row index in the adapter's current list.
     */
    public interface OnPosSelectedListener {
        void onPosSelected(int position, LatLng latLng);
    }

    public void setListener(OnPosSelectedListener listener) {
        this.listener = listener;
    }
}
