/*
 * Lists receipts in the same cell_view_invoice layout used for statements: tv_no holds a bold
 * invoice_no label with the invoice number and tv_invoice_no holds bankDate. addItems appends
 * pages with a full refresh, and a tap hands the row's ModelReceipt to ReceiptClickListener.
 */
package com.mq.myvtg.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelReceipt;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelReceipt> items = new ArrayList<>();

    public interface ReceiptClickListener {
        void onReceiptClick(ModelReceipt receipt);
    }

    /**
     * May be null; the click handler checks it.
     */
    ReceiptClickListener listener;

    public ReceiptAdapter(ReceiptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends without removing duplicates; null or empty input still refreshes.
     */
    public void addItems(List<ModelReceipt> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_view_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReceiptViewHolder) holder).bind(position);
    }

    class ReceiptViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo;
        private TextView tvInvoiceNo;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tvNo = itemView.findViewById(R.id.tv_no);
            tvInvoiceNo = itemView.findViewById(R.id.tv_invoice_no);
        }

        public void bind(int position) {
            try {
                // The bold tags wrap only the label and " : ", so invoiceNo shows in normal weight
                // after them.
                tvNo.setText(Html.fromHtml("<b>" + itemView.getContext().getString(R.string.invoice_no) + " : </b>" + items.get(position).invoiceNo));
                tvInvoiceNo.setText(items.get(position).bankDate);

                // Set again on each bind; at tap time it reads items at the position captured at
                // bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onReceiptClick(items.get(position));
                        }
                    }
                });

            } catch (Exception e) {
                // A failure such as an out-of-range position is printed, and the row keeps
                // whatever it held before the failed step.
                e.printStackTrace();
            }
        }
    }
}
