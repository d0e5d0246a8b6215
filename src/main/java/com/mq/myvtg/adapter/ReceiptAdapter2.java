/*
 * Shows receipts as rows with a bold label in front of the invoice number and the bank date below
 * it, and passes the tapped receipt to the listener. Receipts accumulate through addReceipts, and
 * each row reads its receipt from the list by the position given at bind time.
 */
package com.mq.myvtg.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelReceipt;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnReceiptClickListener listener;
    private List<ModelReceipt> receipts;
    public ReceiptAdapter2(OnReceiptClickListener listener) {
        this.receipts = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return receipts == null ? 0 : receipts.size();
    }

    /**
     * Null or empty input adds nothing but still refreshes the list.
     */
    public void addReceipts(List<ModelReceipt> receipts) {
        if (receipts != null && receipts.size() > 0) {
            this.receipts.addAll(receipts);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReceiptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_view_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ReceiptViewHolder)holder).bind(position);
    }

    public interface OnReceiptClickListener {
        void onReceiptSelected(ModelReceipt mReceipt);
    }

    class ReceiptViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView bankDateView;

        public ReceiptViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            numberView = itemView.findViewById(R.id.tv_no);
            bankDateView = itemView.findViewById(R.id.tv_invoice_no);
        }

        public void bind(final int position) {
            try {
                // The label from resources is wrapped in bold tags and followed by " : ", then
                // Html.fromHtml renders it, so only the label and separator show bold before the
                // invoice number.
                String noStr = "<b>"+itemView.getContext().getString(R.string.receipt_no)+" : "+"</b>";
                    numberView.setText(Html.fromHtml(noStr + receipts.get(position).invoiceNo));
                    bankDateView.setText(receipts.get(position).bankDate);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The receipt is read at tap time from the index captured at bind, so
                            // it is whatever sits at that index when tapped.
                            listener.onReceiptSelected(receipts.get(position));
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is printed and swallowed, so the row keeps the text
                // and click listener it had before.
                e.printStackTrace();
            }
        }
    }
}
