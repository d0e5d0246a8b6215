/*
 * Pages through redeemed gift history with a spinner footer at the bottom. The caller calls
 * showLoadMore to add the footer row while fetching, then addGifts to append the page and remove
 * it; each call refreshes the whole list. Each row shows the gift name, its redeemed points as an
 * absolute value, the exchange date reformatted to day/month/year and a thumbnail. A tap on a row
 * reports the row's current adapter position and its gift to the listener.
 */
package com.mq.myvtg.privilege.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.model.privilege.ModelUcareGiftHis;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class GiftHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Owned by the adapter: it starts empty and only grows through addGifts; nothing in this class
	 * removes entries.
	 */
	private List<ModelUcareGiftHis.Gift> gifts;
	private GiftHistoryListener listener;
	/**
	 * While true, one footer row follows the gifts.
	 */
	private boolean loadingMore;

	public GiftHistoryAdapter(GiftHistoryListener listener) {
		gifts = new ArrayList<>();
		loadingMore = false;
		this.listener = listener;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Any type other than 1, in practice the footer's 2, gets the spinner layout.
		if (viewType == 1) {
			return createHistoryHolder(inflater, parent);
		} else {
			return createLoadMoreHolder(inflater, parent);
		}
	}

	private GiftHistoryViewHolder createHistoryHolder (LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_ucare_partner_deals, parent, false);
		return new GiftHistoryViewHolder(view);
	}

	public GiftHistoryLoadMoreHolder createLoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
		return new GiftHistoryLoadMoreHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer holder is skipped, which matters because its position is one past the last
		// gift and gifts.get would be out of range.
		if (holder instanceof GiftHistoryViewHolder) {
			((GiftHistoryViewHolder) holder).bind(position, gifts.get(position));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 2 marks the load-more footer, 1 a normal item
		return loadingMore && (position == getItemCount() - 1) ? 2
				: 1;
	}

	public void addGifts(List<ModelUcareGiftHis.Gift> more) {
		// A null or empty page adds nothing but still removes the footer, so an empty last page
		// ends the loading state.
		if (null != more && more.size() > 0) {
			gifts.addAll(more);
		}
		loadingMore = false;
		notifyDataSetChanged();
	}

	public void showLoadMore() {
		loadingMore = true;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		int count = 0;
		// The footer is counted while loadingMore is set, so only that extra last position is typed 2.
		count += gifts.size();
		if (loadingMore) {
			count += 1;
		}
		return count;
	}

	private class GiftHistoryViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbImage;
		TextView nameView;
		TextView scoreView;
		TextView dateView;

		public GiftHistoryViewHolder(View itemView) {
			super(itemView);
			thumbImage = itemView.findViewById(R.id.imageThumb);
			nameView = itemView.findViewById(R.id.tv_name);
			scoreView = itemView.findViewById(R.id.textScore);
			dateView = itemView.findViewById(R.id.textExChag);
			// Forced visible because the date line in this shared row layout is needed for history
			// rows.
			dateView.setVisibility(View.VISIBLE);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is NO_POSITION while the list is being rebuilt after
					// notifyDataSetChanged; returning early avoids reading gifts at -1.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					// The listener is called without a null check, so it must be supplied to the
					// constructor for clicks to work.
					listener.onItemClick(getAdapterPosition(), gifts.get(getAdapterPosition()));
				}
			});
		}

		public void bind(int position, ModelUcareGiftHis.Gift gift) {
			nameView.setText(gift.giftName);
			// Math.abs means -200 and 200 both display as 200; the text reads the label, the
			// formatted number, then the point unit, separated by spaces.
			String km = itemView.getResources().getString(R.string.label_khtt_redeemable_point) + " "
					+ DialogUtils.formatNumber(itemView.getContext(), Math.abs(gift.redeemPoint)) + " " + itemView.getContext().getString(R.string.upoint);
			scoreView.setText(km);
			// exchangDate is read with the pattern yyyy/MM/dd HH:mm:ss and written as dd/MM/yyyy,
			// which drops the time.
			String dateText = itemView.getContext().getString(R.string.exchange_date) + " "
					+ DateUtils.convertDateFormat(gift.exchangDate, "yyyy/MM/dd HH:mm:ss", "dd/MM/yyyy");
			dateView.setText(dateText);

			DialogUtils.loadImage(itemView.getContext(), thumbImage, gift.imageUrl, R.drawable.ic_goi_data);
		}
	}

	class GiftHistoryLoadMoreHolder extends RecyclerView.ViewHolder {
		public GiftHistoryLoadMoreHolder(View itemView) {
			super(itemView);
			// The spinner starts as soon as the footer is created. The cast requires icon_loading
			// to hold an AnimationDrawable.
			AnimationDrawable progressAnimation = (AnimationDrawable) ((ImageView)itemView.findViewById(R.id.icon_loading)).getDrawable();
			progressAnimation.start();
		}
	}

	/**
	 * Receives the tapped row's adapter position together with its gift.
	 */
	public interface GiftHistoryListener {
		void onItemClick(int position, ModelUcareGiftHis.Gift gift);
	}
}
