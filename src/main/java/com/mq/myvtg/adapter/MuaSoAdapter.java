/*
 * Lists phone numbers found for purchase or change, with a buy button on each row and an animated
 * loading footer while more results can be fetched. appendIsdns adds a page and sets hasMore;
 * getItemCount and getItemViewType use hasMore to add the footer and recognise it at the last
 * position. The button label and the type passed to onBuyClick come from the mode given to the
 * constructor. markPurchased disables the button of a bought number, and clearIsdns resets the
 * list for a new search.
 */
package com.mq.myvtg.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelFindIsdn;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class MuaSoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static interface OnIsdnBuyListener{
        public void onBuyClick(ModelFindIsdn isdn, ServiceRequestType type);
    }

    private List<ModelFindIsdn> isdns;
    private OnIsdnBuyListener listener;
    /**
     * Fixed at construction; DoiSo gives the change label and any other mode gives the purchase
     * label.
     */
    private ServiceRequestType mode;
    /**
     * True while another page may follow; the footer row exists only while this is set and at
     * least one number is listed.
     */
    private boolean hasMore;

    public MuaSoAdapter(final OnIsdnBuyListener listener, final ServiceRequestType mode) {
        this.isdns = new ArrayList<ModelFindIsdn>();
        this.mode = ServiceRequestType.MuaSo;
        this.hasMore = false;
        this.listener = listener;
        this.mode = mode;
    }

    // one extra row for the loading footer while more results can be loaded
    @Override
    public int getItemCount() {
        // With 10 numbers and hasMore set, the count is 11; with no numbers it stays 0 even when
        // hasMore is set.
        int count = this.isdns == null ? 0 : this.isdns.size();
        if(count > 0 && this.hasMore){
            count++;
        }

        return count;
    }

    /**
     * Only the first matching number is marked, and notifyDataSetChanged() runs only when a match is found; an
     * unknown number changes nothing.
     */
    public void markPurchased(final String isdn) {
        for(int i = 0; i < this.isdns.size(); i++){
            final ModelFindIsdn item = this.isdns.get(i);
            if(item.isdn.equals(isdn)){
                item.isAlreadyBuy = true;
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds after the existing rows without removing duplicates, so a page delivered twice shows
     * twice.
     */
    public void appendIsdns(final List<ModelFindIsdn> isdns, final boolean hasMore) {
        if(isdns != null && isdns.size() > 0){
            this.isdns.addAll(isdns);
        }
        this.notifyDataSetChanged();
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(final int position) {
        // The footer is the last position only while hasMore is set; with 10 numbers, position 10
        // is the footer.
        if(this.hasMore && position == this.getItemCount() - 1){
            return 0x02;
        }
        return 0x01;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        // Any type other than 1 gets the loading footer.
        if(viewType == 0x01){
            final View view01 = inflater.inflate(R.layout.cell_muaso_02, parent, false);
            holder = new IsdnViewHolder(view01);
        }else{
            final View view02 = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
            holder = new LoadingViewHolder(view02);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer holder needs no binding, because its animation starts when the holder is
        // created.
        if(holder instanceof IsdnViewHolder){
            final IsdnViewHolder holder01 = (IsdnViewHolder) holder;
            // The divider is hidden on the last row; when the footer follows, the last number
            // keeps its divider because the footer holds the last position.
            holder01.divider.setVisibility(position == this.getItemCount() - 1 ? View.GONE : View.VISIBLE);

            holder01.bindIsdn(this.isdns.get(position));
        }
    }

    /**
     * Notifies only when there was something to remove, but always resets hasMore so an empty list
     * shows no footer.
     */
    public void clearIsdns() {
        if(this.isdns != null && this.isdns.size() > 0){
            this.isdns.clear();
            this.notifyDataSetChanged();
        }

        this.hasMore = false;
    }

    /**
     * Counts the numbers only, not the footer row.
     */
    public int getIsdnCount() {
        return this.isdns == null ? 0 : this.isdns.size();
    }

    class IsdnViewHolder extends RecyclerView.ViewHolder{
        TextView phoneText;
        TextView priceText;
        View divider;

        Button buyButton;

        public IsdnViewHolder(final View itemView) {
            super(itemView);
            this.phoneText = (TextView) itemView.findViewById(R.id.txt_phone_num);
            this.priceText = (TextView) itemView.findViewById(R.id.txt_price);
            this.divider = itemView.findViewById(R.id.line);

            this.buyButton = (Button) itemView.findViewById(R.id.btn_mua);

            // The label is set once per holder because mode does not change after construction.
            this.buyButton.setText(itemView.getContext().getString(MuaSoAdapter.this.mode == ServiceRequestType.DoiSo ? R.string.label_btn_change : R.string.label_btn_purchase));
            this.buyButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v) {
                    // Reads the current adapter position at click time and checks that it falls
                    // within isdns, so a click on a row being removed or a stale row does nothing.
                    if(MuaSoAdapter.this.listener != null && MuaSoAdapter.this.isdns != null && IsdnViewHolder.this.getAdapterPosition() >= 0 && MuaSoAdapter.this.isdns.size() > IsdnViewHolder.this.getAdapterPosition()){
                        MuaSoAdapter.this.listener.onBuyClick(MuaSoAdapter.this.isdns.get(IsdnViewHolder.this.getAdapterPosition()), MuaSoAdapter.this.mode);
                    }
                }

            });
        }

        public void bindIsdn(final ModelFindIsdn isdn) {
            this.phoneText.setText(isdn.isdn);
            // Formats the price as money, then inserts it into the purchase price template string.
            String price = DialogUtils.formatMoney(this.itemView.getContext(), (double) isdn.price);
            price = String.format(this.itemView.getContext().getString(R.string.label_purchase_price), price);
            this.priceText.setText(price);

            // A number marked by markPurchased cannot be bought again from this row.
            this.buyButton.setEnabled( ! isdn.isAlreadyBuy);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder{
        public LoadingViewHolder(final View itemView) {
            super(itemView);

            // Starts the loading animation; the icon's drawable must be an AnimationDrawable or
            // the cast fails.
            final ImageView imgbtn = (ImageView) itemView.findViewById(R.id.icon_loading);
            ((AnimationDrawable) imgbtn.getDrawable()).start();
        }
    }

}
