/*
 * Lists the sub-packages of a service. Each row has a name, a short description, a price text, and
 * a subscribe button styled by ButtonStateHelper from the adapter's serviceType and the item's
 * registration state. A button tap reports to ServiceDetailListener whether to register or
 * unregister, along with the item's code, name and price. setItems keeps the caller's list by
 * reference, and serviceType is read at every bind.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelServiceDetailSubPackage;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class ServiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ServiceDetailListener listener;
    /**
     * Caller's list, kept by reference. Null means zero rows.
     */
    private List<ModelServiceDetailSubPackage> items;
    /**
     * Stays 0 until setServiceType is called.
     */
    private int serviceType;

    public ServiceDetailAdapter(ServiceDetailListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<ModelServiceDetailSubPackage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ServiceDetailViewHolder(inflater.inflate(R.layout.cell_services_02_02, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceDetailViewHolder) holder).bind(items.get(position));
    }

    class ServiceDetailViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView contentText;
        TextView priceText;
        Button subscribeButton;

        public ServiceDetailViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_title);
            contentText = itemView.findViewById(R.id.txt_content);
            priceText = itemView.findViewById(R.id.tv_price);
            subscribeButton = itemView.findViewById(R.id.btn_subscribe);
        }

        public void bind(ModelServiceDetailSubPackage item) {
            titleText.setText(item.name);
            contentText.setText(item.shortDes);
            // The price field with " Kip" appended: a price of "5000" shows as "5000 Kip".
            priceText.setText(item.price + " Kip");

            // The button's look depends on serviceType at bind time, so it reflects the type as
            // set before this bind.
            ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceType, item.regisState, subscribeButton);

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action flips the current state: regisState true sends UnRegister and
                    // false sends Register. The listener is called without a null check, so the
                    // constructor needs a non-null one.
                    listener.onSubscribeClick(
                            v,
                            item,
                            item.regisState ? RegistrationAction.UnRegister : RegistrationAction.Register,
                            item.code,
                            item.name,
                            item.price
                    );
                }
            });
        }
    }

    public interface ServiceDetailListener {
        void onSubscribeClick(View v, ModelServiceDetailSubPackage item, RegistrationAction regisAction, String serviceCode, String serviceName, String servicePrice);
    }

    /**
     * Does not call notifyDataSetChanged, so rows already bound keep their old button state until
     * they are bound again.
     */
    public void setServiceType(int type) {
        this.serviceType = type;
    }
}
