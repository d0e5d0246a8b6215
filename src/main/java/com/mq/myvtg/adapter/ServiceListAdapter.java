/*
 * Lists services, chooses a cell layout from each service's group type or from order mode, and
 * forwards row and subscribe-button taps with the row's position to ServiceActionListener.
 * setServices fills the full and the visible lists with the same items. The filter narrows
 * visibleServices from allServices. restoreRegistrations copies registration flags from visible
 * items back onto the full list.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ModelFilter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private List<ModelServiceItem> allServices = new ArrayList<>();
    /**
     * Final, so the list object handed to the filter stays the one this adapter displays.
     */
    private final List<ModelServiceItem> visibleServices = new ArrayList<>();
    private final ServiceActionListener itemListener;
    private ModelFilter<ModelServiceItem> filter;
    /**
     * When on, every row uses view type 1 and the subscribe button shows the order label.
     */
    private boolean orderMode = false;

    public ServiceListAdapter(ServiceActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return visibleServices == null ? 0 : visibleServices.size();
    }

    /**
     * Clears both lists, which sends one refresh, then adds the same items to each and refreshes
     * again. A null or empty input leaves both lists empty.
     */
    public void setServices(List<ModelServiceItem> services) {
        if (allServices == null) {
            allServices = new ArrayList<>();
        }

        clearServices();
        if (services != null && services.size() > 0) {
            allServices.addAll(services);
            visibleServices.addAll(services);
        }
        notifyDataSetChanged();
    }

    public void setOrderMode(boolean enable) {
        this.orderMode = enable;
    }

    @Override
    public int getItemViewType(int position) {
        // Order mode forces type 1 for every row, whatever its group type.
        if (orderMode) {
            return 1;
        }

        // Group types 1, 2 and 3 map to the same view type; any other value, such as 5, maps to 0.
        int type = visibleServices.get(position).serviceGroupType;
        switch (type) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int viewId;
        switch (viewType) {
            // Type 1 uses the version_00 cell; types 2, 3 and 0 all use version_03.
            case 1:
                viewId = R.layout.cell_services_item_version_00;
                break;

            case 2:
            case 3:
                viewId = R.layout.cell_services_item_version_03;
                break;

            default:
                viewId = R.layout.cell_services_item_version_03;
                break;
        }
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any error while binding is swallowed, and the row keeps whatever it last showed.
        try {
            ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
            holder.bindService(visibleServices.get(position), position);
        } catch (Exception e) {
        }
    }

    public void clearServices() {
        if (allServices != null) {
            allServices.clear();
        }
        if (visibleServices != null) {
            visibleServices.clear();
        }
        notifyDataSetChanged();
    }

    public List<ModelServiceItem> getAllServices() {
        return allServices;
    }

    public List<ModelServiceItem> getVisibleServices() {
        return visibleServices;
    }

    //Khi load lai danh sach dich vu co dang ky
    public void restoreRegistrations() {
        // Returns early when either list is empty.
        if (allServices.size() == 0) {
            return;
        }

        if (visibleServices.size() == 0) {
            return;
        }
        int visibleSize = visibleServices.size();

        // For each full-list item, the first visible item with an equal name supplies
        // alreadyRegistered. Names are matched, not positions, because the filter may have
        // reordered or dropped items.
        for (int i = 0; i < allServices.size(); i += 1) {
            for (int v = 0; v < visibleSize; v += 1) {
                if (allServices.get(i).name.equals(visibleServices.get(v).name)) {
                    allServices.get(i).alreadyRegistered = visibleServices.get(v).alreadyRegistered;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView subContentView;
        TextView priceView;
        Button subscribeButton;
        ImageView iconView;

        public ServiceViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            contentView = (TextView) view.findViewById(R.id.txt_content);
            subContentView = (TextView) view.findViewById(R.id.txt_sub_content);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            subscribeButton = (Button) view.findViewById(R.id.btn_subscribe);
            iconView = (ImageView) view.findViewById(R.id.img_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the adapter is changing, and such
                    // taps are ignored.
                    if (itemListener != null && visibleServices != null && visibleServices.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemListener.onServiceClicked(visibleServices.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            // Read once when the holder is created, so holders made before setOrderMode keep their
            // earlier label.
            if (orderMode) {
                subscribeButton.setText(R.string.order);
            }

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null && visibleServices != null && visibleServices.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemListener.onSubscribeClicked(v, visibleServices.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        public void bindService(ModelServiceItem item, int position) {
            titleView.setText(item.name);
            contentView.setText(item.getShortDes());
            subContentView.setText(item.subShortDes);
            // Price and unit joined by one space, for example "5000 MNT".
            priceView.setText(item.subPrice + " " + item.unit);

            // Order mode and group type 1 load iconUrl; other group types load imgDesUrl.
            if (orderMode) {
                DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl);
            } else {
                if (visibleServices.get(position).serviceGroupType != 1) {
                    DialogUtils.loadImage(itemView.getContext(), iconView, item.imgDesUrl);
                } else {
                    DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl);
                }
            }
        }

    }

    public interface ServiceActionListener {
        void onSubscribeClicked(View view, ModelServiceItem service, int position);

        void onServiceClicked(ModelServiceItem modelServiceItem, int position);
    }

    @Override
    public Filter getFilter() {
        // Built lazily on the first call and bound to visibleServices and allServices.
        if (filter == null) {
            filter = new ModelFilter<ModelServiceItem>();
            filter.setFilteredList(visibleServices);
            filter.setSourceList(allServices);
            filter.setAdapter(this);
        }
        return filter;
    }
}
