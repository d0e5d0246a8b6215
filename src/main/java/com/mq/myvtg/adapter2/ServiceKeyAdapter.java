/*
 * Shows a list of ModelService entries as rows. Each row has a key icon chosen from numGiftBox,
 * the service name and a grouped price followed by a money label. The adapter keeps the list it is
 * given, and getItemCount and onBindViewHolder read that list directly. Each view holder finds its
 * three views once and reports taps through the listener set with setOnItemClickListener.
 */
package com.mq.myvtg.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.mq.myvtg.model.xbox.ModelService;
import com.mq.myvtg.ui.OutlineTextView;
import com.telnemex.app.myunitel.R;

import java.text.DecimalFormat;
import java.util.List;

public class ServiceKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ModelService> services;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private ServiceKeyAdapter.OnItemClickListener itemClickListener;

    public ServiceKeyAdapter(Context context, List<ModelService> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return services == null ? 0 : services.size();
    }

    public void setOnItemClickListener(ServiceKeyAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row keeps the default view type, which is why onBindViewHolder can cast any holder
        // to KeyViewHolder.
        return super.getItemViewType(position);
    }


    @Override
    public ServiceKeyAdapter.KeyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent only for layout parameters and not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_key, viewGroup, false);
        return new ServiceKeyAdapter.KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceKeyAdapter.KeyViewHolder carouselViewHolder = (ServiceKeyAdapter.KeyViewHolder) holder;
        ModelService service = services.get(position);
        carouselViewHolder.bindService(service);
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {


        private ImageView icon;
        private OutlineTextView packageName;
        private TextView amount;


        public KeyViewHolder(View itemView) {
            super(itemView);


            icon = itemView.findViewById(R.id.image_view_key);
            packageName = itemView.findViewById(R.id.text_view_package_name);
            amount = itemView.findViewById(R.id.text_view_amount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read at click time, so it follows later inserts or
                        // removals; while a row is being removed it can be
                        // RecyclerView.NO_POSITION (-1), and the listener gets that value
                        // unchanged.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        private void bindService(ModelService service) {

            String money = context.getString(R.string.measure_money);
            // numGiftBox must not be null, because a switch on a null String throws. Only "1", "2"
            // and "4" set an icon here; any other value clears the icon.
            switch (service.numGiftBox) {

                case "1":
                    Glide.with(context).load(R.drawable.ic_bronze_key).into(icon);
                    break;
                case "2":
                    Glide.with(context).load(R.drawable.ic_silver_key).into(icon);
                    break;
                case "4":
                    Glide.with(context).load(R.drawable.ic_gold_key).into(icon);
                    break;
                default:
                    // Clearing the Glide request stops an earlier load for a recycled row from
                    // setting its image after the icon has been emptied.
                    Glide.clear(icon);
                    icon.setImageDrawable(null);
                    break;
            }
            // For a price of "1500000" this shows "1,500,000", a space and the money label, with
            // the grouping separator taken from the default locale; a null or non-numeric price
            // throws NumberFormatException.
            DecimalFormat decimalFormat = new DecimalFormat("###,###");
            packageName.setText(service.serviceName + " ");
            amount.setText(decimalFormat.format(Long.parseLong(service.price)) + " " + money);
        }


    }


    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
