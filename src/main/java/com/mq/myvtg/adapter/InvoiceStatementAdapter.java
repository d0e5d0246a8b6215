/*
 * Lists invoice statements, each row showing a bold invoice_statement label followed by the
 * statement name, with the bill cycle in a second text view, and reports the tapped statement to
 * StatementClickListener. addItems appends pages to the held list and refreshes; there is no
 * method to clear it.
 */
package com.mq.myvtg.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelInvoiceStatement;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelInvoiceStatement> items = new ArrayList<>();

    public interface StatementClickListener {
        void onStatementClick(ModelInvoiceStatement statement);
    }

    /**
     * May be null; the click handler checks it.
     */
    StatementClickListener listener;

    public InvoiceStatementAdapter(StatementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends without removing duplicates; null or empty input still refreshes.
     */
    public void addItems(List<ModelInvoiceStatement> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_view_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StatementViewHolder) holder).bind(position);
    }

    class StatementViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo;
        private TextView tvInvoiceNo;

        public StatementViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tvNo = itemView.findViewById(R.id.tv_no);
            tvInvoiceNo = itemView.findViewById(R.id.tv_invoice_no);
        }

        public void bind(int position) {
            // Errors while filling the row are swallowed without any logging, leaving whatever the
            // views held before the failed step.
            try {
                // Only the label and " : " sit inside the bold tags; the name follows the closing
                // tag and shows in normal weight.
                tvNo.setText(Html.fromHtml("<b>" + itemView.getContext().getString(R.string.invoice_statement) + " : </b>" + items.get(position).name));
                tvInvoiceNo.setText(items.get(position).billCycle);

                // Replaced on each bind; the tap reads items at the position captured here.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onStatementClick(items.get(position));
                        }
                    }
                });

            } catch (Exception ignored) {
            }
        }
    }
}
