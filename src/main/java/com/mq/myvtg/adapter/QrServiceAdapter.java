/*
 * Shows QR payment services by name and tells the listener the position of a tapped row. Services
 * are only ever appended through addServices, so the positions passed out are indexes into the
 * list in the order services were added.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelUMoneyQrService;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class QrServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnServiceSelectListener listener;
    private List<ModelUMoneyQrService> services;

    public QrServiceAdapter(OnServiceSelectListener listener) {
        services = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * The list is created in the constructor, so the null check passes; a null argument makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void addServices(List<ModelUMoneyQrService> services) {
        if (this.services != null) {
            this.services.addAll(services);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ServiceViewHolder(inflater.inflate(R.layout.cell_qr_payment_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder vh = (ServiceViewHolder) holder;
            // The bind-time position is captured by the click listener; the notifyDataSetChanged
            // in addServices rebinds rows so each holder carries its current position.
            vh.bind(services.get(position), position);
        }
    }

    private class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowView;
        TextView nameView;
        public ServiceViewHolder(View itemView) {
            super(itemView);

            arrowView = itemView.findViewById(R.id.ic_arrow);
            nameView = itemView.findViewById(R.id.txt_name);
        }

        public void bind(ModelUMoneyQrService service, final int position) {
            nameView.setText(service.name);
            // A new listener replaces the previous one on each bind, so a reused holder reports
            // its new row's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onServiceSelected(position);
                    }
                }
            });
        }
    }

    public interface OnServiceSelectListener {
        void onServiceSelected(int position);
    }
}
