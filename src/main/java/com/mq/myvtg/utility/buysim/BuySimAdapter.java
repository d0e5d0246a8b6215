/*
 * Lists SIM numbers with their price in a RecyclerView, in one of two layouts chosen by mode: 1
 * for the new-SIM list and 2 for the search list, whose rows carry a radio button. setSims
 * replaces the list, clearSims empties it, and row taps go to an optional BuySimListener. In mode
 * 2 a tap also toggles the tapped SIM's isSelect flag and clears the others before the listener is
 * told. A loading flag turns the last position into an animated load-more row.
 */
package com.mq.myvtg.utility.buysim;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BuySimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelBuySim> sims = new ArrayList<>();
    /**
     * While true, the last position is drawn with the load-more layout instead of a SIM row.
     */
    private boolean loading = false;
    // 1: new sim list, 2: search sim list
    private int mode = 1;
    private BuySimListener listener;

    public BuySimAdapter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return sims.size();
    }

    public LoadMoreViewHolder createLoadMore(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
        LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(itemView);
        return loadMoreViewHolder;
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            //loading
            ImageView loadingImage = (ImageView) itemView.findViewById(R.id.icon_loading);
            // The icon_loading drawable must be an AnimationDrawable; its frame animation starts
            // as soon as the holder is created.
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
            frameAnimation.start();
        }
    }

    public void setListener(BuySimListener listener) {
        this.listener = listener;
    }


    /**
     * Null or empty data keeps the current SIMs, but it still ends loading and refreshes the list.
     */
    public void setSims(List<ModelBuySim> data) {
        if (data != null && data.size() > 0) {
            sims.clear();
            sims.addAll(data);
        }
        this.loading = false;
        notifyDataSetChanged();
    }

    // 1: sim item, 2: load more item
    @Override
    public int getItemViewType(int position) {
        if (this.loading && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // Falls back to the new-SIM layout for any mode other than 2.
            int resId = R.layout.cell_new_buy_sim;
            if(mode == 1) {
                resId = R.layout.cell_new_buy_sim;
            } else if (mode == 2) {
                resId = R.layout.cell_search_sim;
            }
            // The mode is passed so that only search-list holders look up the radio button.
            return new BuySimViewHolder(inflater.inflate(resId, parent, false), this.mode);
        } else {
            return createLoadMore(inflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BuySimViewHolder) {
            ModelBuySim obj = sims.get(position);
            BuySimViewHolder simViewHolder = (BuySimViewHolder) holder;
            simViewHolder.bind(position, obj);
            // The handler uses the position captured at bind time.
            simViewHolder.itemView.setOnClickListener(v -> {
                if(mode == 2) {
                    for(ModelBuySim item : sims) {
                        // For a unique stockModelId, the tapped SIM flips its selection and every
                        // other SIM is cleared. Tapping an unselected SIM selects only that SIM;
                        // tapping it again leaves none selected.
                        item.isSelect = item.stockModelId.equals(obj.stockModelId) ? !obj.isSelect : false;
                        notifyDataSetChanged();
                    }
                }
                if(this.listener != null) {
                    this.listener.onSimSelected(sims.get(position));
                }
            });
        }
    }

    private static class BuySimViewHolder extends RecyclerView.ViewHolder {
        TextView idsView, priceView;
        RadioButton radio;

        public BuySimViewHolder(View itemView, int mode) {
            super(itemView);
            this.idsView = (TextView) this.itemView.findViewById(R.id.tv_ids);
            this.priceView = (TextView) this.itemView.findViewById(R.id.tv_price);
            if(mode == 2)
                this.radio = (RadioButton) this.itemView.findViewById(R.id.id_radio_select);
        }

        public void bind(int position, ModelBuySim obj) {
            try {
                //bind data
                this.idsView.setText(obj.phoneNumber);
                // The price is formatted by DialogUtils and followed by the KIP currency label.
                priceView.setText(String.format("%s KIP", DialogUtils.formatNumber(itemView.getContext(), obj.price)));
                // Only mode 2 holders have a radio button, so new-SIM rows skip the checked state.
                if(this.radio != null) {
                    radio.setChecked(obj.isSelect);
                }
            } catch (Exception ex) {
                // Any binding error is logged and leaves the row partly filled.
                Logger.logError("bindData", ex);
            }
        }
    }

    /**
     * Also ends loading, so no load-more row remains.
     */
    public void clearSims() {
        this.loading = false;
        if(sims != null) {
            sims.clear();
        }
        notifyDataSetChanged();
    }

    public interface BuySimListener{
        void onSimSelected(ModelBuySim sim);
    }
}
