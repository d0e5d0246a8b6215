/*
 * Offers a fixed set of amounts as selectable buttons, with at most one marked selected at a time.
 * loadAmounts builds the items, each labelled with its amount and the currency unit string. A tap
 * clears every selection, marks the tapped item, reports its full label to the select listener and
 * redraws. updateSelection marks an item from a plain number instead.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class IshareAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Labels, not numbers; updateSelection strips the commas to compare them with a plain amount.
     */
    public static String[] amounts = {"1,000", "2,000", "5,000", "10,000", "20,000", "50,000"};

    private List<AmountItem> items = new ArrayList<>();

    private AmountSelectListener selectListener;

    /**
     * Used for labels, drawables and colors, so loadAmounts and bind need a live context.
     */
    private Context context;

    public interface AmountSelectListener {
        void onAmountSelected(String amountStr);
    }

    public IshareAmountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectListener(AmountSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Takes the label's first space-separated token without commas: "5,000 " plus the unit gives
     * "5000", so passing "5000" selects that item and clears every other.
     */
    public void updateSelection(String amount) {
        for (int i = 0; i < items.size(); i++) {
            String ivl = items.get(i).amountText.split(" ")[0].replace(",","");
            items.get(i).selected = amount.equalsIgnoreCase(ivl);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AmountViewHolder(inflater.inflate(R.layout.cell_ishare_amount, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AmountViewHolder) {
            ((AmountViewHolder) holder).bind(items.get(position));
        }

    }

    class AmountItem {
        boolean selected = false;
        String amountText;
    }

    /**
     * Each call appends one item per entry of amounts without clearing the list first; a single
     * call yields six items.
     */
    public void loadAmounts() {
        for (int i = 0; i < amounts.length; i++) {
            AmountItem item = new AmountItem();
            item.selected = false;
            item.amountText = amounts[i] + " " + context.getString(R.string.currency_unit);
            items.add(item);
        }
    }

    private class AmountViewHolder extends RecyclerView.ViewHolder {

        Button amountButton;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amountButton = itemView.findViewById(R.id.btn_50k);
        }

        /**
         * The listener is set again on every bind so that it captures this row's item.
         */
        public void bind(final AmountItem item) {
            // Below Lollipop the background and text color are left unchanged, and only the label
            // text is set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (item.selected) {
                    amountButton.setBackground(context.getDrawable(R.drawable.bg_btn_state_chosen_02));
                    amountButton.setTextColor(context.getResources().getColor(R.color.white12));
                } else {
                    amountButton.setBackground(context.getDrawable(R.drawable.bg_btn_state_not_chosen_02));
                    amountButton.setTextColor(context.getResources().getColor(com.brirodor.R.color.orange));
                }
            }
            amountButton.setText(item.amountText);
            amountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }

                    item.selected = true;
                    if (selectListener != null) {
                        // Passes the full label, including the currency unit, not the plain
                        // number.
                        selectListener.onAmountSelected(
                                item.amountText
                        );
                    }
                    IshareAmountAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
