/*
 * Lists gifts that can be exchanged for points, with an optional spinner footer after them. Gift
 * rows take whatever type setItemViewType last stored, and types 1, 2 and 3 all inflate the same
 * exchange cell, while any other value, including the field's starting 0, builds the footer
 * layout. The footer is toggled by showLoadMore, showLoadMoreFooter and hideLoadMore, and
 * clearGifts empties the list; each of them redraws the whole list. Each row reports taps on
 * itself and on its exchange button through separate listener callbacks.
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

import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetGiftList;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Created empty in the constructor, so it is never null for clearGifts or getItemCount.
	 */
	private List<ModelPrivilegeGetGiftList.Gift> gifts;
	private ExchangeListener listener;
	/**
	 * While true, one footer row follows the gifts.
	 */
	private boolean loadingMore;

	public PrivilegeExchangeAdapter(ExchangeListener listener) {
		gifts = new ArrayList<>();
		loadingMore = false;
		this.listener = listener;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The three types share one layout; keeping them apart only gives RecyclerView separate
		// recycling pools per type.
		if (viewType == 1) {
			return createExchangeHolder(inflater, parent);
		} else if (viewType == 2) {
			return createExchangeHolder(inflater, parent);
		} else if (viewType == 3) {
			return createExchangeHolder(inflater, parent);
		} else {
			return createLoadMoreHolder(inflater, parent);
		}
	}

	private ExchangeViewHolder createExchangeHolder (LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_ucare_exchange_2, parent, false);
		return new ExchangeViewHolder(view);
	}

	public ExchangeLoadMoreHolder createLoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.cell_loadmore_bottom, parent, false);
		return new ExchangeLoadMoreHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer holder has nothing to bind, and its position is past the end of gifts.
		if (holder instanceof ExchangeViewHolder) {
			((ExchangeViewHolder) holder).bind(position, gifts.get(position));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 0 marks the load-more footer on the last position
		if (loadingMore) {
			// The footer is counted after the gifts, so while loadingMore is set only that extra
			// last position reports type 0.
			return position == getItemCount() - 1 ? 0 : itemViewType;
		}
		return itemViewType;
	}

	/**
	 * Defaults to 0, the same value the footer uses, so gift rows only get the exchange cell after
	 * it is set to 1, 2 or 3.
	 */
	private int itemViewType;
	public void setItemViewType(int itemType) {
		itemViewType = itemType;
	}

	/**
	 * Also drops the footer, so the list is left showing no rows at all.
	 */
	public void clearGifts() {
		loadingMore = false;
		if (gifts != null) {
			gifts.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Only the first non-null listener is kept; once the constructor has set one, later calls
	 * change nothing.
	 */
	public void setListener(ExchangeListener listener) {
		if (this.listener == null) {
			this.listener = listener;
		}
	}

	public void showLoadMore() {
		loadingMore = true;
		notifyDataSetChanged();
	}

	/**
	 * Has the same effect as showLoadMore.
	 */
	public void showLoadMoreFooter() {
		loadingMore = true;
		notifyDataSetChanged();
	}

	/**
	 * Removes the footer without changing the gifts.
	 */
	public void hideLoadMore() {
		loadingMore = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		int count = 0;
		count += gifts.size();
		if (loadingMore) {
			count += 1;
		}
		return count;
	}

	private class ExchangeViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbImage;
		ImageView circleImage;
		TextView nameView;
		TextView scoreView;
		Button exchangeButton;

		public ExchangeViewHolder(View itemView) {
			super(itemView);
			thumbImage = itemView.findViewById(R.id.imageThumb);
			circleImage = itemView.findViewById(R.id.img_circle);
			nameView = itemView.findViewById(R.id.tv_name);
			scoreView = itemView.findViewById(R.id.textScore);
			exchangeButton = itemView.findViewById(R.id.btn_exchange);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					listener.onItemClick(getAdapterPosition(), gifts.get(getAdapterPosition()));
				}
			});
		}

		public void bind(int position, ModelPrivilegeGetGiftList.Gift gift) {
			nameView.setText(gift.giftName);
			// For example, score 50 shows as the score label followed by a space and "50".
			scoreView.setText(itemView.getResources().getString(R.string.privilege_gift_item_title_score) + " " + gift.score);
			// The layout may lack the button. Its click handler is set again on every bind and
			// reads the adapter position at tap time, so it follows the row's current position.
			if (exchangeButton != null) {
				exchangeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
						listener.onExchangeClick(getAdapterPosition(), gifts.get(getAdapterPosition()));
					}
				});
			}

			// The same image URL fills the thumbnail, and the circle view as well when the layout
			// has one.
			DialogUtils.loadImage(itemView.getContext(), thumbImage, gift.image);
			if (circleImage != null) {
				DialogUtils.loadImage(itemView.getContext(), circleImage, gift.image);
			}
		}
	}

	class ExchangeLoadMoreHolder extends RecyclerView.ViewHolder {
		public ExchangeLoadMoreHolder(View itemView) {
			super(itemView);
			AnimationDrawable progressAnimation = (AnimationDrawable) ((ImageView)itemView.findViewById(R.id.icon_loading)).getDrawable();
			progressAnimation.start();
		}
	}

	/**
	 * onItemClick fires for a tap on the row, and onExchangeClick for a tap on its exchange
	 * button.
	 */
	public interface ExchangeListener {
		void onItemClick(int position, ModelPrivilegeGetGiftList.Gift gift);
		void onExchangeClick(int position, ModelPrivilegeGetGiftList.Gift gift);
	}
}
