/*
 * Shows the telecom redemption history in a horizontal list backed by a PartnerDealsAdapter.
 * createViews binds the recycler, attaches the adapter and requests the first ten items. The
 * response's listPointTransferHistoryDetail entries are appended to the adapter. In this code only
 * that first page is requested, and tapping an item does nothing.
 */
package com.mq.myvtg.fragment.privilege;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.LoadmoreRecyclerView;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetGiftList;
import com.mq.myvtg.privilege.adapter.PartnerDealsAdapter;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class FrgmtHisTelecom extends BaseFragment implements PartnerDealsAdapter.PartnerDealListener
{
	boolean loading;
	private int startIndex = 1;
	private PartnerDealsAdapter adapter;
	
	LoadmoreRecyclerView recycler;
	
	private void loadHistory()
	{
		// param
		HashMap<String, Object> params = new HashMap<>();
		params.put("isdn", appSession.getIsdn());
		params.put("language", appSession.language);
		
		// startIndex is 1, so 1/10+1 asks for page 1 with a limit of 10 and offset 0.
		params.put("page", startIndex / 10 + 1);
		params.put("limit", 10);
		params.put("offset", 0);
		
		// ws call
		requestObject("wsGetTelecomRedeemHistory", params, ModelPrivilegeGetGiftList.class, new ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					// The flag is cleared and the footer is shown before the
					// success check, so failures end in the same state.
					loading = false;
					adapter.showLoadMore();
					
					if (success)
					{
						ModelPrivilegeGetGiftList models = (ModelPrivilegeGetGiftList) response;
						// A null body or missing list adds nothing to the adapter.
						if (models == null || models.listPointTransferHistoryDetail == null)
						{
							return;
						}
						
						showGifts(models.listPointTransferHistoryDetail);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, false);
	}
	
	private void showGifts(List<ModelPrivilegeGetGiftList.Gift> gifts)
	{
		adapter.addGifts(gifts);
	}
	
	@Override
	public void onItemClick(int position, ModelPrivilegeGetGiftList.Gift gift)
	{
	
	}
	
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, view);
		
		// recycler view
		recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recycler.setNestedScrollingEnabled(true);
		
		adapter = new PartnerDealsAdapter(this);
		recycler.setAdapter(adapter);
		recycler.addOnScrollListener(new LoadMoreScrollListener()
		{
			@Override
			public void onLoadMore()
			{
			
			}
		});
		
		startIndex = 1;
		
		loadHistory();
		
		return view;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// check view
		if (this.rootView != null)
		{
			// A view that already exists is returned without rebinding or another request.
			return rootView;
		}
		
		return createViews(R.layout.frag_his, inflater, container);
	}
}
