/*
 * Lists POS rows, each showing title, phone and distance, and opens a new FrgmtUmoneyMaps for the
 * whole list when a row is tapped. The adapter keeps the list reference it is given and binding
 * reads each row straight from that list.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.adapter.BaseListAdapter;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelUmoneyPOS;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class PosListAdapter extends BaseListAdapter {
    private List<ModelUmoneyPOS> posList;
    /**
     * Used only to open the map fragment on a row tap.
     */
    private BaseFragment fragment;

    public PosListAdapter(Context context, BaseFragment fragment, List<ModelUmoneyPOS> posList) {
        super(context);
        this.fragment = fragment;
        this.posList = posList;
    }

    @Override
    public int getItemCount() {
        return posList.size();
    }

    /**
     * Every row uses the same view type, so one holder kind serves all positions.
     */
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
                        // Passes the full list and the tapped index, so the map shows every POS
                        // and focuses the tapped one; position is the value captured when the row
                        // was bound.
                        fragment.openFragment(new FrgmtUmoneyMaps().setPosList(posList).setSelectedPosition(position));
                    }
                });
            }
        } catch (Exception e) {
            Logger.logError("bindViewPOSadapter", e);
        }
    }

    /**
     * Swaps in the new list by reference and asks the base class to refresh on the main thread.
     */
    protected void updateList(List list) {
        posList = list;
        refreshOnMainThread();
    }

    protected int getLayoutId() {
        return R.layout.row_pos;
    }

}
