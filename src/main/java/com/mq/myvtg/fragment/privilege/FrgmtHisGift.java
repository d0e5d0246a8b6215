/*
 * Shows the user's partner-gift redemption history in a horizontal list that requests ten items
 * per page as the user scrolls. createViews binds the recycler and attaches the adapter and a
 * load-more listener. It then sets the first window, items 1 to 10, and requests it. Each
 * load-more moves the window on by ten and requests again; the loading flag stops overlapping
 * requests, and a failed response moves the window back. Tapping an item opens a dialog with the
 * gift's expiry, name, exchange code and a QR image decoded from Base64.
 */
package com.mq.myvtg.fragment.privilege;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.LoadmoreRecyclerView;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.model.privilege.ModelUcareGiftHis;
import com.mq.myvtg.privilege.adapter.GiftHistoryAdapter;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class FrgmtHisGift extends BaseFragment implements GiftHistoryAdapter.GiftHistoryListener
{
	/**
	 * Set by loadHistory and cleared in its callback; load-more requests are ignored while it is
	 * true.
	 */
	boolean loading = true;
	/**
	 * startIndex and endIndex form a 1-based inclusive window of ten items. endIndex is -1 until
	 * createViews sets the first window, and onLoadMore does nothing while it is -1.
	 */
	private int startIndex = 1;
	private int endIndex = -1;
	private GiftHistoryAdapter adapter;
	
	LoadmoreRecyclerView recycler;
	
	private void loadHistory()
	{
		loading = true;
		
		// param
		HashMap<String, Object> params = new HashMap<>();
		params.put("isdn", appSession.getIsdn());
		params.put("language", appSession.language);
		
		// The page number is derived from the window start, e.g. startIndex 1 gives 1/10+1 = 1 and
		// startIndex 11 gives 2; offset stays 0, so page alone selects the slice.
		params.put("page", startIndex / 10 + 1);
		params.put("limit", 10);
		params.put("offset", 0);
		
		// ws call
		requestObject("wsGetPartnerGiftRedeemHistory", params, ModelUcareGiftHis.class, new ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					// Runs for every response, including failures, so scrolling can trigger the
					// next request.
					loading = false;
					adapter.showLoadMore();
					
					if (success)
					{
						ModelUcareGiftHis modelUcareGiftHis = (ModelUcareGiftHis) response;
						// An empty body or missing list adds nothing, and the window stays moved
						// forward.
						if (modelUcareGiftHis == null || modelUcareGiftHis.object == null)
						{
							return;
						}
						
						showGifts(modelUcareGiftHis.object);
					}
					else
					{
						// Steps the window back so the next load-more asks for the same page again.
						startIndex -= 10;
						endIndex -= 10;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, false);
	}
	
	private void showGiftDialog(ModelUcareGiftHis.Gift gift)
	{
		try
		{
			// dialog design
			View dialog_layout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_success, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setView(dialog_layout);
			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			alertDialog.setCanceledOnTouchOutside(false);
			
			// The dialog layout also has a telecom section; it is hidden and the gift section is
			// shown.
			View vTelecom = dialog_layout.findViewById(R.id.view_Tele);
			vTelecom.setVisibility(View.GONE);
			View viewGift = dialog_layout.findViewById(R.id.view_Gift);
			viewGift.setVisibility(View.VISIBLE);
			
			// close event
			ImageView imgClose = dialog_layout.findViewById(R.id.img_close);
			imgClose.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					alertDialog.dismiss();
				}
			}));
			
			// data
			AppCompatTextView textName = dialog_layout.findViewById(R.id.name);
			// The expiry is converted from yyyy/MM/dd HH:mm:ss to dd/MM/yyyy and appended to the
			// expiry label.
			textName.setText(getString(R.string.label_package_expire_date) + " " + DateUtils.convertDateFormat(gift.expireDate, "yyyy/MM/dd HH:mm:ss", "dd/MM/yyyy"));
			
			AppCompatTextView textGiftName = dialog_layout.findViewById(R.id.giftName);
			textGiftName.setText(gift.giftName);
			
			AppCompatTextView textCode = dialog_layout.findViewById(R.id.textCode);
			textCode.setText(gift.exchangeCode);
			
			ImageView imgQR = dialog_layout.findViewById(R.id.img_qr);
			// The QR decode has its own catch, so a bad code still shows the dialog without an
			// image.
			try
			{
				Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(gift.giftQrCode);
				imgQR.setImageBitmap(bitmap);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			AppCompatButton btn_cancel = dialog_layout.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
			});
			
			AppCompatButton btn_ok = dialog_layout.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
			});
			
			// show popup
			alertDialog.show();
		}
		catch (Exception e)
		{
			// Any other failure while building the dialog is logged, and no dialog is shown.
			Logger.logError("showConfirmDialog", e);
		}
	}
	
	private void showGifts(List<ModelUcareGiftHis.Gift> gifts)
	{
		adapter.addGifts(gifts);
	}
	
	@Override
	public void onItemClick(int position, ModelUcareGiftHis.Gift gift)
	{
		showGiftDialog(gift);
	}
	
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, view);
		
		// recycler view
		recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recycler.setNestedScrollingEnabled(true);
		
		adapter = new GiftHistoryAdapter(this);
		recycler.setAdapter(adapter);
		recycler.addOnScrollListener(new LoadMoreScrollListener()
		{
			@Override
			public void onLoadMore()
			{
				// Guards against a second request while one is pending, and before the first
				// window exists.
				if (loading)
				{
					return;
				}
				
				if (endIndex == -1)
				{
					return;
				}
				
				// Moves the window to the next ten, e.g. 1 to 10 becomes 11 to 20.
				startIndex = endIndex + 1;
				endIndex = startIndex + 10 - 1;
				loadHistory();
			}
		});
		
		// Sets the first window before the first request, which also makes endIndex non-negative
		// so load-more can run.
		startIndex = 1;
		endIndex = startIndex + 10 - 1;
		
		loadHistory();
		
		return view;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// check view
		if (this.rootView != null)
		{
			return rootView;
		}
		
		return createViews(R.layout.frag_his, inflater, container);
	}
}
