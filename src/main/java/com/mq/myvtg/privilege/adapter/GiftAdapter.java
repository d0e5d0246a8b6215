/*
 * Shows gifts as RecyclerView rows in one of two cell layouts, picked by exchangeLayout, and
 * reports taps to a GiftClickListener. getItemCount, getItemViewType and onCreateViewHolder agree
 * on three view types. onBindViewHolder fills each gift row from the gifts entry at the same
 * index, since no header rows are counted. displayMode is read both when binding and by the item
 * click callback, so the listener learns which mode the row was drawn in. clear empties the list
 * and redraws, and removeListener drops the callback.
 */
package com.mq.myvtg.privilege.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetGiftList;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every gift row. Position n in the RecyclerView is index n here because every other
     * count added into getItemCount is zero.
     */
    private final List<ModelPrivilegeGetGiftList.Gift> gifts = new ArrayList<>();
    private boolean loadingMore = false;
    /**
     * True selects cell_ucare_exchange_2 (type 0). False selects cell_ucare_partner_deals (type
     * 1).
     */
    private boolean exchangeLayout = false;
    /**
     * Chooses in bind which score field and image source a row shows: 1, 2 or 3, with any other
     * value falling to the default branch. It is also passed as the type argument of onItemClick.
     */
    private int displayMode = 0;

    private GiftClickListener listener;

    public GiftAdapter(GiftClickListener listener) {
        this.listener = listener;
    }

    private int getHeaderCount() {
        return 0;
    }

    private int getForceUpdateHolderCount() {
        return 0;
    }

    private int getContentHolderCount() {
        return gifts.size();
    }

    private int getSupportHolderCount() {
        return 0;
    }

    private int getUpdateVersionCount() {
        return 0;
    }

    private GiftHolder createPartnerHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GiftHolder(inflater.inflate(R.layout.cell_ucare_partner_deals, parent, false));
    }

    private GiftHolder createExchangeHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GiftHolder(inflater.inflate(R.layout.cell_ucare_exchange_2, parent, false));
    }

    private int getUpdateCount() {
        return 0;
    }


    private int getFooterCount() {
        return 0;
    }


    private int getLoadMoreCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Every count but getContentHolderCount returns 0, so with 4 gifts this sums to 4.
        return getHeaderCount()
                + getForceUpdateHolderCount()
                + getUpdateCount()
                + getContentHolderCount()
                + getSupportHolderCount()
                + getLoadMoreCount()
                + getFooterCount()
                + getUpdateVersionCount();
    }

    public LoadMoreHolder createLoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
        return new LoadMoreHolder(view);
    }

    // 0 = exchange layout, 1 = partner layout, 2 = load-more row
    @Override
    public int getItemViewType(int position) {
        // Only the last counted row can be type 2, and only while loadingMore is set. Every other
        // position gets 0 or 1 from exchangeLayout.
        if (loadingMore && position == getItemCount() - 1) {
            return 2;
        }
        if (loadingMore) {
            return exchangeLayout ? 0 : 1;
        }
        return exchangeLayout ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any viewType other than 0 or 1 gets the load-more cell.
        if (viewType == 1) {
            return createPartnerHolder(layoutInflater, parent);
        } else if (viewType == 0) {
            return createExchangeHolder(layoutInflater, parent);
        } else {
            return createLoadMoreHolder(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof check keeps load-more holders from indexing gifts, whose size does not
        // include that row.
        if (holder instanceof GiftHolder) {
            ((GiftHolder) holder).bind(position, gifts.get(position));
        }
    }

    public void clear() {
        loadingMore = false;
        if (gifts != null) {
            gifts.clear();
        }
        // A full refresh is used because the whole list was dropped at once.
        notifyDataSetChanged();
    }

    public void removeListener() {
        listener = null;
    }

    private class GiftHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView scoreView;
        TextView exChangeView;
        Button exchangeButton;

        public GiftHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageThumb);
            nameView = itemView.findViewById(R.id.tv_name);
            scoreView = itemView.findViewById(R.id.textScore);
            exChangeView = itemView.findViewById(R.id.textExChag);
            exchangeButton = itemView.findViewById(R.id.btn_exchange);
            // Layouts without btn_exchange get no exchange handler, since findViewById returns
            // null there.
            if (exchangeButton != null) {
                exchangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION means the holder is no longer tied to a row, for example
                        // while it is being removed, so gifts.get would otherwise be given -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        listener.onExchangeClick(getAdapterPosition(), gifts.get(getAdapterPosition()));
                    }
                });
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the current displayMode so the listener can read the gift in the same
                    // mode it was bound in.
                    listener.onItemClick(displayMode, getAdapterPosition(), gifts.get(getAdapterPosition()));
                }
            });
        }

        public void bind(int position, ModelPrivilegeGetGiftList.Gift data) {
            nameView.setText(data.giftName);

            // The imageGift bitmap is set first. The mode branch below may then replace it with a
            // loaded or decoded image, or return early and leave it in place. Decode failures are
            // only logged.
            if(data.imageGift != null) {
                try {
                    imageView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(data.imageGift));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The display mode decides which score field and image source are shown
            switch (displayMode) {
                // Mode 1 takes the score from giftPoint and loads the image from imageUrl with
                // ic_goi_data as placeholder. A null imageUrl returns before loading, keeping
                // whatever image is already shown.
                case 1:
                    scoreView.setText(itemView.getResources().getString(R.string.privilege_gift_item_title_score) + " " + DialogUtils.formatNumber(itemView.getContext(), data.giftPoint) + " " + itemView.getContext().getString(R.string.upoint));
                    if (null == data.imageUrl) return;
                    DialogUtils.loadImage(itemView.getContext(), imageView, data.imageUrl, R.drawable.ic_goi_data);
                    break;
                // Modes 2 and 3 share a branch: the score comes from point, and the image is
                // decoded from imageBase64 when present.
                case 2:
                case 3:
                    scoreView.setText(itemView.getResources().getString(R.string.privilege_gift_item_title_score) + " " + DialogUtils.formatNumber(itemView.getContext(), data.point) + " " + itemView.getContext().getString(R.string.upoint));
                    if (data.imageBase64 != null) {
                        try {
                            imageView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(data.imageBase64));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The default mode parses the score string with Double.parseDouble, which throws
                // on null or non-numeric text; nothing in bind catches that. The image is loaded
                // from image.
                default:
                    scoreView.setText(itemView.getResources().getString(R.string.privilege_gift_item_title_score) + " " + DialogUtils.formatNumber(itemView.getContext(), Double.parseDouble(data.score)) + " " + itemView.getContext().getString(R.string.upoint));
                    if (null == data.image) return;
                    DialogUtils.loadImage(itemView.getContext(), imageView, data.image, R.drawable.ic_goi_data);
                    break;
            }
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(final View itemView) {
            super(itemView);
            ImageView imageViewLoading = itemView.findViewById(R.id.icon_loading);
            // The icon_loading drawable must be an AnimationDrawable or the cast throws. The
            // animation starts once, when the holder is created, not on each bind.
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageViewLoading.getDrawable();
            frameAnimation.start();
        }
    }

    /**
     * Implemented by the screen hosting the list. onItemClick gets the display mode as its first
     * argument.
     */
    public interface GiftClickListener {
        void onItemClick(int type, int position, ModelPrivilegeGetGiftList.Gift data);

        void onExchangeClick(int position, ModelPrivilegeGetGiftList.Gift data);
    }
}
