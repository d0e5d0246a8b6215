/*
 * Shows account balance rows followed by service rows in one RecyclerView. Grouped account data is
 * flattened by getValuesFromAccountDetailAPI into the values list, with a synthetic header row for
 * each group. setAccountDetails replaces that list and appendAccountDetails extends it. Positions
 * below values.size() are account rows and the rest index into services, so getItemViewType,
 * onBindViewHolder and bindService all depend on values coming first. The register-more button
 * reports to the listener until detachListener clears it.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelAccountDetail.ModelAccountDetailItem;
import com.mq.myvtg.model.ModelAccountDetail.Value;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Callback for the register-more button, which bindService shows under the last service row.
     */
    public static interface OnRegisterMoreListener{
        void onRegisterMoreClick();
    }

    /**
     * Flattened header and value rows, occupying adapter positions 0 to values.size() - 1.
     */
    private List<Value> values;
    /**
     * Service rows, placed after all values; bindService indexes it with the adapter position
     * minus values.size().
     */
    private List<ModelServiceItem> services;
    private OnRegisterMoreListener listener;

    public AccountDetailAdapter2(final OnRegisterMoreListener listener) {
        this.values = new ArrayList<Value>();
        this.services = new ArrayList<ModelServiceItem>();
        this.listener = listener;
    }

    // Flattens the items into one list; a header row is marked by "#" in both value and exp.
    private List<Value> getValuesFromAccountDetailAPI(final List<ModelAccountDetailItem> accountDetailItems) {
        // For two items holding three values and one value, the result has six rows: header, three
        // values, header, one value.
        final List<Value> valueList = new ArrayList<Value>();
        for(final ModelAccountDetailItem item : accountDetailItems){
            final Value header = new Value();
            header.title = item.title;
            header.value = "#";
            header.exp = "#";
            valueList.add(header);

            // A group whose values are null or empty still adds its header row.
            if(item.values != null && !item.values.isEmpty()){
                for(final Value v : item.values){
                    valueList.add(v);
                }
            }
        }

        return valueList;
    }

    @Override
    public int getItemCount() {
        // Services follow values, so with six values and two services, positions 0 to 5 are
        // account rows and 6 to 7 are service rows.
        return this.values.size() + this.services.size();
    }


    /**
     * Adds on top of the rows already held, headers included, so passing the same items twice
     * shows them twice. Null or empty input adds nothing but still calls notifyDataSetChanged().
     */
    public void appendAccountDetails(final List<ModelAccountDetailItem> items) {
        if(items != null && ! items.isEmpty()){
            this.values.addAll(this.getValuesFromAccountDetailAPI(items));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 1 marks account rows and type 2 service rows; onCreateViewHolder inflates a
        // different layout for each.
        if(position < this.values.size()){
            return 0x01;
        }
        return 0x02;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        // getItemViewType produces only types 1 and 2, and each of them sets holder.
        switch (viewType) {
        case 0x01:
            final View view01 = inflater.inflate(R.layout.cell_home_detail_account_item, parent, false);
            holder = new AccountViewHolder(view01);
            break;

        case 0x02:
            final View view02 = inflater.inflate(R.layout.cell_home_detail_service_item, parent, false);
            holder = new ServiceViewHolder(view02);
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type; a service holder gets an index
        // into services, so position 6 with six values becomes service 0.
        if(holder instanceof AccountViewHolder){
            ((AccountViewHolder) holder).bindValue(this.values.get(position));
        }else
            if(holder instanceof ServiceViewHolder){
                ((ServiceViewHolder) holder).bindService(position - this.values.size());
            }
    }

    /**
     * One layout serves both headers and value rows; bindValue decides which of its two containers
     * is visible.
     */
    private class AccountViewHolder extends RecyclerView.ViewHolder{
        private TextView headerTitleText;
        private TextView titleText;
        private TextView expiredText;
        private TextView valueText;
        private LinearLayout accountHeaderContainer;
        private LinearLayout accountContentContainer;
        AccountViewHolder(final View itemView) {
            super(itemView);

            this.initViews();
        }

        private void initViews() {
            final View itemView = this.itemView;
            this.headerTitleText = (TextView) itemView.findViewById(R.id.textTitleHeader);
            this.titleText = (TextView) itemView.findViewById(R.id.textTitle);
            this.expiredText = (TextView) itemView.findViewById(R.id.textExpired);
            this.valueText = (TextView) itemView.findViewById(R.id.textValue);
            this.accountContentContainer = (LinearLayout) itemView.findViewById(R.id.linearContentContainer);
            this.accountHeaderContainer = (LinearLayout) itemView.findViewById(R.id.linearHeader);
        }

        void bindValue(final Value value) {
            // Matches the marker set by getValuesFromAccountDetailAPI; any row whose value and exp
            // are both "#" is also drawn as a header.
            if(value.exp != null && value.value != null && value.exp.equals("#") && value.value.equals("#")){
                this.accountHeaderContainer.setVisibility(View.VISIBLE);
                this.accountContentContainer.setVisibility(View.GONE);
                this.headerTitleText.setText(value.title);
            }else{
                this.accountHeaderContainer.setVisibility(View.GONE);
                this.accountContentContainer.setVisibility(View.VISIBLE);

                this.titleText.setText(value.title);

                // The expiry line is hidden when exp is null, empty or the literal text "null".
                if(value.exp != null && ! value.exp.equals("") && ! value.exp.equals("null")){
                    this.expiredText.setVisibility(View.VISIBLE);
                    this.expiredText.setText(value.exp);
                }else{
                    this.expiredText.setVisibility(View.GONE);
                }

                // A missing amount, including the literal text "null", is displayed as "0".
                if(value.value == null || value.value.equals("") || value.value.equals("null")){
                    this.valueText.setText("0");
                }else{
                    this.valueText.setText(value.value);
                }
            }

        }
    }

    /**
     * Every service row carries its own section header and register button; bindService shows them
     * only at the first and last positions.
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder{
        TextView serviceNameText;
        TextView serviceDescText;
        ImageView serviceIconImage;
        Button registerMoreButton;
        private LinearLayout serviceContentContainer;
        private LinearLayout serviceHeaderContainer;

        ServiceViewHolder(final View itemView) {
            super(itemView);

            this.initViews();
        }

        private void initViews() {
            final View itemView = this.itemView;
            final TextView serviceTitleTV = (TextView) itemView.findViewById(R.id.textTitleHeader);
            this.serviceNameText = (TextView) itemView.findViewById(R.id.textServiceName);
            this.serviceDescText = (TextView) itemView.findViewById(R.id.textServiceDescription);
            this.serviceIconImage = (ImageView) itemView.findViewById(R.id.imageServiceIcon);
            this.registerMoreButton = (Button) itemView.findViewById(R.id.buttonRegisterMore);
            this.serviceContentContainer = (LinearLayout) itemView.findViewById(R.id.linearContentContainer);
            this.serviceHeaderContainer = (LinearLayout) itemView.findViewById(R.id.linearHeader);

            this.serviceContentContainer.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(final View v) {
                }

            });

            this.registerMoreButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v) {
                    // The listener is null after detachListener, and the click then does nothing.
                    if(AccountDetailAdapter2.this.listener != null){
                        AccountDetailAdapter2.this.listener.onRegisterMoreClick();
                    }
                }

            });

            // Tints the icon once per holder, when the holder is created and before any image is
            // loaded into it.
            BitmapUtils.tintIcon(itemView.getResources(), this.serviceIconImage);
        }

        /**
         * position is an index into services, not the adapter position.
         */
        public void bindService(final int position) {
            final ModelServiceItem item = AccountDetailAdapter2.this.services.get(position);

            final LinearLayout headerContainer = this.serviceHeaderContainer;
            // Only the first service shows the section header.
            if(position != 0x00){
                headerContainer.setVisibility(View.GONE);
            }else{
                headerContainer.setVisibility(View.VISIBLE);
            }

            // Only the last service shows the register button; with a single service, both the
            // header and the button appear.
            if(position == AccountDetailAdapter2.this.services.size() - 1){
                this.registerMoreButton.setVisibility(View.VISIBLE);
            }else{
                this.registerMoreButton.setVisibility(View.GONE);
            }

            this.serviceNameText.setText(item.name);
            this.serviceDescText.setText(item.getShortDes());

            // Loads the icon from iconUrl, with ic_service as the fallback drawable.
            DialogUtils.loadImage(this.itemView.getContext(), serviceIconImage, item.iconUrl, R.drawable.ic_service);
        }
    }

    /**
     * Replaces the rows instead of adding to them; null or empty input leaves values empty.
     * Services are not touched.
     */
    public void setAccountDetails(final List<ModelAccountDetailItem> details) {
        this.values.clear();

        if(details != null && ! details.isEmpty()){
            this.values.addAll(this.getValuesFromAccountDetailAPI(details));
        }

        this.notifyDataSetChanged();
    }

    /**
     * Drops the listener so later button clicks are ignored.
     */
    public void detachListener() {
        this.listener = null;
    }
}
