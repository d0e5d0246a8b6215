/*
 * Shows the service identified by KhoaChieuGoiDi and lets the user ask for the lock, with
 * pull-to-refresh from SwipeRefreshFragment. reloadData picks one of two requests based on
 * lockRequested: normally "wsGetServiceInfo" for that service code, or "wsDoLockCallGoIsdn" once
 * the user confirms the dialog. Both replies go to handleLoadResult, which clears the flag. After
 * a lock reply it swaps in the blocked button; after an info reply it fills the name, HTML
 * description, banner and lock state. onRefreshStarted clears the flag, so the next reload queries
 * info instead of repeating the lock.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelServiceInfo;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class LockIsdnFragment  extends SwipeRefreshFragment
{
	/**
	 * When true, the next reloadData sends the lock request instead of the info query. Only the
	 * dialog's positive button sets it; handleLoadResult and onRefreshStarted clear it.
	 */
	private boolean lockRequested = false;
	private Button blockButton;
	private Button blockedButton;
	private TextView nameText;
	private WebView descriptionView;
	private TextView notificationText;
	private ImageView bannerImage;
	
	/**
	 * Inflates the given layout, binds every view field, wires the block button, and ends by
	 * starting the first load.
	 */
	private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container)
	{
		View rootView = inflater.inflate(layoutId, container, false);
		setupSwipeRefresh(rootView);
		setupHeader(rootView);
		
		blockButton = (Button) rootView.findViewById(R.id.btn_block);
		blockedButton = (Button) rootView.findViewById(R.id.btn_blocked);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		descriptionView = (WebView) rootView.findViewById(R.id.tv_description);
		DialogUtils.setupWebView(descriptionView);
		notificationText = (TextView) rootView.findViewById(R.id.tv_notification);
		bannerImage = (ImageView) rootView.findViewById(R.id.img_banner);
		
		// INVISIBLE keeps the button's layout space but hides it until an info reply reports
		// lockState, so a lock cannot be asked for before the current state is known.
		blockButton.setVisibility(View.INVISIBLE);
		blockButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				final MessageDialog dialog = new MessageDialog(getActivity());
				dialog.setMessage("Bạn có chắc chắn muốn khóa chiều đi số hiện tại?");
				dialog.setTitleText("Thực hiện");
				dialog.setNegativeButton("Đóng", null);
				dialog.setCallback(new MessageDialog.DialogCallback() {
					
					@Override
					public void onPositiveClick(MessageDialog clickedDialog) 
					{
						if (dialog != null) {
							dialog.dismiss();
						}
						
						// The flag is set before reloadData so that this call picks the lock
						// operation.
						lockRequested = true;
						reloadData();
					}
				});
				
				dialog.show();
			}
		});
		
		// The first load happens at view creation. Returning rootView skips it.
		reloadData();
		
		return rootView;
	}
	
	@Override
	protected void reloadData()
	{
		super.reloadData();
		
		// Without a session there is no subType to send, so nothing is requested.
		if (appSession == null)
		{
			return;
		}
		
		String operation;
		HashMap<String, Object> parameter;
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public void onResponse(boolean success, Object responseObject) 
			{
				handleLoadResult(success, responseObject, null);
			}
		};
		
		if (lockRequested)
		{
			operation = "wsDoLockCallGoIsdn";
			parameter = new HashMap<String, Object>();
			parameter.put("subType", appSession.getSubType());
		}
		else
		{
			operation = "wsGetServiceInfo";
			parameter = new HashMap<String, Object>();
			parameter.put("serviceCode", ServiceRequestType.KhoaChieuGoiDi.getCode()); //khoa chieu di
			parameter.put("subType", appSession.getSubType());
		}
		
		requestObject(operation, parameter, ModelServiceInfo.class, callback);
	}
	
	@Override
	protected void onRefreshStarted()
	{
		super.onRefreshStarted();
		lockRequested = false;
	}
	
	@Override
	protected boolean handleLoadResult(boolean success, Object responseObject, String operation) 
	{
		// When the base method returns true, only lockRequested is cleared and true is passed on;
		// the views are left untouched.
		if (super.handleLoadResult(success, responseObject, operation))
		{
			if (lockRequested)
			{
				lockRequested = false;
			}
			
			return true;
		}
		
		// A reply to the lock request is not read as ModelServiceInfo. Reaching this point
		// switches straight to the blocked button.
		if (lockRequested)
		{
			lockRequested = false;
			blockButton.setVisibility(View.GONE);
			blockedButton.setVisibility(View.VISIBLE);
			return false;
		}
		
		ModelServiceInfo info = (ModelServiceInfo) responseObject;
		if (info != null)
		{			
			if (info.name != null)
			{
				nameText.setText(info.name);
			}
			if (info.fullDes != null)
			{
				descriptionView.loadData(info.fullDes.replace("nowrap", "normal"),
						"text/html; charset=utf-8", "UTF-8");
			}
			
			if (info.imgDesUrl != null)
			{
				DialogUtils.loadImage(getActivity(), bannerImage, info.imgDesUrl, R.drawable.place_hole_image);
			}
			
			// Only lockState 1 shows the blocked state and the notice. Any other value shows the
			// block button and empties the notice.
			if (info.lockState == 1)
			{
				blockButton.setVisibility(View.GONE);
				blockedButton.setVisibility(View.VISIBLE);
				if (appSession != null)
				{
					// A null ISDN is formatted as an empty string.
					notificationText.setText(getString(R.string.label_tb_da_khoa, appSession.getIsdn() != null ? appSession.getIsdn() : ""));
				}
			}
			else
			{
				blockButton.setVisibility(View.VISIBLE);
				blockedButton.setVisibility(View.GONE);
				notificationText.setText("");
			}
		}
		
		// Info replies return false, the same as lock replies.
		return false;
	}
	
	@Override
	protected String getTitle() 
	{
		return getString(R.string.label_khoachieugoidi);
	}
	@Override
	protected boolean hasBackButton(){
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// A retained rootView skips createViews, and with it the initial reloadData.
		if (rootView != null) {
			return rootView;
		} 
		return createViews(R.layout.frgmt_chua_khoachieugoidi, inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen("LockIsdn");
	}
}
