/*
 * Shows recent payees as selectable tiles with a name, or the phone number when the name is empty,
 * and an amount, marking the chosen one through a flag on each recipient model. A tap clears the
 * flag on every recipient, sets it on the tapped one, reports its phone, amount and content to the
 * listener, and rebinds all rows so backgrounds follow the flags. The list is the caller's own
 * object, so the flags are changed on the caller's models.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelUmoneyRecipent;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ModelUmoneyRecipent> recipients;
    /**
     * Optional and set through the chainable setListener; taps still update the chosen flags when
     * it is null.
     */
    private OnRecipientSelectListener listener;

    public RecipientAdapter(Context context, List<ModelUmoneyRecipent> recipients) {
        this.context = context;
        this.recipients = recipients;
    }

    @Override
    public int getItemCount() {
        // The constructor stores the caller's list as given, so a null list fails here.
        return recipients.size();
    }

    public RecipientAdapter setListener(OnRecipientSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RecipientViewHolder(inflater.inflate(R.layout.cell_recent_payee, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecipientViewHolder) {
            RecipientViewHolder vh = (RecipientViewHolder) holder;
            vh.bind(recipients.get(position));
        }
    }

    private class RecipientViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, amountView;
        public RecipientViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.lbl_name);
            amountView = itemView.findViewById(R.id.lbl_money);

        }

        public void bind(ModelUmoneyRecipent recipient) {
            // Context.getDrawable needs API 21, so older devices keep the layout's background
            // whatever the chosen flag says.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (recipient.isChoose()) {
                    itemView.setBackground(context.getDrawable(R.drawable.bg_topup_select));
                } else {
                    itemView.setBackground(context.getDrawable(R.drawable.bg_topup));
                }
            }

            // TextUtils.isEmpty is true for both null and "", and either case shows the phone
            // number instead.
            if (TextUtils.isEmpty(recipient.getName())) {
                nameView.setText(recipient.getPhone());
            } else {
                nameView.setText(recipient.getName());
            }


            // The amount is formatted through DialogUtils and " K" is appended to the result as
            // is.
            amountView.setText(DialogUtils.formatNumber(context, recipient.getAmount()) + " K");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first leaves exactly one recipient chosen after each
                    // tap.
                    for (int i = 0; i < recipients.size(); i++) {
                        recipients.get(i).setChoose(false);
                    }

                    recipient.setChoose(true);

                    if (listener != null) {
                        listener.onRecipientSelected(recipient.getPhone(),
                                recipient.getAmount(),
                                recipient.getContent());
                    }

                    // A full refresh is needed because the previously chosen row, wherever it is,
                    // also has to change background.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnRecipientSelectListener {
        void onRecipientSelected(String phoneNumber, int amount, String content);
    }
}
