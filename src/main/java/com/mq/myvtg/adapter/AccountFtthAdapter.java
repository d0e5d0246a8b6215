/*
 * Lists FTTH accounts with product code, customer name and a labelled account number, and hands
 * the tapped row's ModelAccFTTH to AccountFtthClickListener. Items only build up through addItems
 * until clearItems empties the list, and both methods end with a full refresh.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAccFTTH;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AccountFtthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelAccFTTH> items = new ArrayList<>();

    public interface AccountFtthClickListener {
        void onAccountClick(ModelAccFTTH accFTTH);
    }

    /**
     * Package-private and may be null; the click handler checks it.
     */
    AccountFtthClickListener listener;

    public AccountFtthAdapter(AccountFtthClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends without removing duplicates, so adding the same page twice shows its rows twice;
     * null or empty input still triggers a refresh.
     */
    public void addItems(List<ModelAccFTTH> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountFtthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_account_ftth, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AccountFtthViewHolder) holder).bind(position);
    }

    class AccountFtthViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPkgCode;
        private TextView tvName;
        private TextView tvAccName;

        public AccountFtthViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tvPkgCode = itemView.findViewById(R.id.tv_pkg_code);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAccName = itemView.findViewById(R.id.tv_acc_name);
        }

        public void bind(int position) {
            try {
                tvPkgCode.setText(items.get(position).productCode);
                tvName.setText(items.get(position).custName);
                // Joins the account_name string, a colon and a space, and accountNo, so accountNo
                // 123 shows as the label followed by ": 123".
                tvAccName.setText(itemView.getContext().getString(R.string.account_name) + ": " + items.get(position).accountNo);

                // Each bind replaces the previous click listener, and at tap time the listener
                // looks the item up by the position captured here.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onAccountClick(items.get(position));
                        }
                    }
                });

            } catch (Exception e) {
                // Any failure while filling the row, such as an out-of-range position, is printed,
                // and the row keeps whatever it held before the failed step.
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the list in place, so later addItems calls start from nothing.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }
}
