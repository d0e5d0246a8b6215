/*
 * Shows invitation history rows with the receiver, the invite time and a status text chosen from
 * inviteStatus, and passes the tapped row's ModelInviteHis to InviteClickListener. The list is the
 * one handed to the constructor, stored by reference, and the adapter has no method to replace or
 * extend it.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelInviteHis;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class InviteHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten by the constructor argument, which may be null; getItemCount then reports 0.
     */
    private List<ModelInviteHis> items = new ArrayList<>();
    /**
     * Final and called without a null check, so it must be non-null by the time a row is tapped.
     */
    private final InviteClickListener listener;

    public InviteHistoryAdapter(List<ModelInviteHis> items, InviteClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface InviteClickListener {
        void onInviteClick(ModelInviteHis receiver);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_invite_his, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from the lookup or the bind, such as an index past the end of a list
        // changed elsewhere, is dropped, and the row keeps its earlier content.
        try {
            ((InviteHistoryViewHolder) holder).bind(items.get(position));
        } catch (Exception e) {
            return;
        }
    }


    class InviteHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvStatus;

        public InviteHistoryViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        public void bind(ModelInviteHis invite) {
            tvName.setText(invite.receiver);
            tvDate.setText(invite.inviteTime);

            // Codes 0 to 3 each pick a string resource; any other value leaves tvStatus with the
            // text from an earlier bind of this holder.
            switch (invite.inviteStatus) {
                case 0:
                    tvStatus.setText(itemView.getContext().getString(R.string.invited));
                    break;

                case 1:
                    tvStatus.setText(itemView.getContext().getString(R.string.success));
                    break;

                case 2:
                    tvStatus.setText(itemView.getContext().getString(R.string.fail));
                    break;

                case 3:
                    tvStatus.setText(itemView.getContext().getString(R.string.all));
                    break;
            }

            // The invite captured at bind time is the one delivered on tap, even if the list
            // changes afterwards.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInviteClick(invite);
                }
            });
        }
    }

}
