/*
 * Pages through partner deals with a spinner footer, the same way the gift history list does. The
 * caller calls showLoadMore while a page is fetched and addGifts to append it and drop the footer,
 * and each call redraws the whole list. Rows show the deal name, the absolute point cost and the
 * exchange date as day/month/year. The thumbnail is decoded from a Base64 string carried on the
 * gift instead of being loaded from a URL. Tapping a row passes its current position and gift to
 * the listener.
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
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetGiftList;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Starts empty and only grows through addGifts; no method here removes entries.
	 */
	private List<ModelPrivilegeGetGiftList.Gift> gifts;
	private PartnerDealListener listener;
	/**
	 * Adds one footer row after the gifts while true.
	 */
	private boolean loadingMore;
	
	public PartnerDealsAdapter(PartnerDealListener listener) {
		gifts = new ArrayList<>();
		loadingMore = false;
		this.listener = listener;

	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Type 1 is a deal row; anything else, which is the footer's 2, gets the spinner layout.
		if (viewType == 1) {
			return createPartnerDealHolder(inflater, parent);
		} else {
			return createLoadMoreHolder(inflater, parent);
		}
	}
	
	private PartnerDealViewHolder createPartnerDealHolder (LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_ucare_partner_deals, parent, false);
		return new PartnerDealViewHolder(view);
	}
	
	public PartnerDealsLoadMoreHolder createLoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
		return new PartnerDealsLoadMoreHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only deal rows bind, since the footer sits one past the last gift and gifts.get would
		// fail there.
		if (holder instanceof PartnerDealViewHolder) {
			((PartnerDealViewHolder) holder).bind(position, gifts.get(position));
		} 
	}

	@Override
	public int getItemViewType(int position) {
		// 2 marks the load-more footer, 1 a normal item
		return loadingMore && (position == getItemCount() - 1) ? 2
				: 1;
	}

	public void addGifts(List<ModelPrivilegeGetGiftList.Gift> more) {
		// A null or empty page adds nothing yet still removes the footer, so it ends a load.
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
		// Gifts are counted, plus one footer row while loadingMore is set.
		count += gifts.size();
		if (loadingMore) {
			count++;
		}
		return count;
	}
	
	private class PartnerDealViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbImage;
		TextView nameView;
		TextView scoreView;
		TextView dateView;
		
		public PartnerDealViewHolder(View itemView) {
			super(itemView);
			thumbImage = (ImageView)itemView.findViewById(R.id.imageThumb);
			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			scoreView = (TextView)itemView.findViewById(R.id.textScore);
			dateView = (TextView)itemView.findViewById(R.id.textExChag);
			// The date line of the shared layout is forced visible for deal rows.
			dateView.setVisibility(View.VISIBLE);
			
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// NO_POSITION appears while the list is being rebuilt; the early return keeps
					// gifts.get from being called with -1.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					// No null check is made, so the constructor's listener must not be null if
					// rows can be tapped.
					listener.onItemClick(getAdapterPosition(), gifts.get(getAdapterPosition()));
				}
			});
		}
		
		public void bind(int position, ModelPrivilegeGetGiftList.Gift gift) {
			nameView.setText(gift.giftName);
			// Math.abs makes a cost of -150 display as 150, between the label and the point unit.
			String km = itemView.getResources().getString(R.string.label_khtt_redeemable_point) + " " + DialogUtils.formatNumber(itemView.getContext(), Math.abs(gift.redeemPoint)) + " " + itemView.getContext().getString(R.string.upoint);
			scoreView.setText(km);
			// exchangeDate is parsed as yyyy/MM/dd HH:mm:ss and shown as dd/MM/yyyy, so the time
			// of day is dropped.
			String dateText = itemView.getContext().getString(R.string.exchange_date) + " " + DateUtils.convertDateFormat(gift.exchangeDate, "yyyy/MM/dd HH:mm:ss", "dd/MM/yyyy");
			dateView.setText(dateText);

			// The thumbnail is cleared first, so a null or undecodable imageGift leaves it empty.
			thumbImage.setImageDrawable(null);
			if(gift.imageGift!=null){
				try {
					// The Base64 image is decoded in full on every bind, including when a holder
					// is recycled for the same gift.
					thumbImage.setImageBitmap(BitmapUtils.decodeBase64Bitmap(gift.imageGift));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class PartnerDealsLoadMoreHolder extends RecyclerView.ViewHolder {
		public PartnerDealsLoadMoreHolder(View itemView) {
			super(itemView);
			// The spinner animation starts as soon as the footer holder is built. The cast
			// requires icon_loading to hold an AnimationDrawable.
			AnimationDrawable progressAnimation = (AnimationDrawable) ((ImageView)itemView.findViewById(R.id.icon_loading)).getDrawable();
			progressAnimation.start();
		}
	}
	
	public interface PartnerDealListener {
		void onItemClick(int position, ModelPrivilegeGetGiftList.Gift gift);
	}
}
