/*
 * Shows the intro page for buying or changing a number, chosen by serviceType. onCreateView
 * inflates the layout, hides the content area and calls fetchServiceInfo. That method requests
 * "wsGetServiceInfo" with the type's code and the session's subType; a successful reply fills the
 * title, HTML description and image, then reveals the content. The buy button opens
 * SearchIsdnFragment with the same type and whatever serviceInfo holds at click time, which is
 * null until a reply has succeeded.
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

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.mq.myvtg.model.ModelServiceInfo;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class BuyNumberFragment extends BaseFragment
{
	private TextView titleText;
	private WebView contentView;
	private View contentContainer;
	private ImageView introImage;
	private ModelServiceInfo serviceInfo;
	/**
	 * Defaults to MuaSo. Any type other than DoiSo gets the purchase labels, while onResume tracks
	 * a screen only for MuaSo and DoiSo.
	 */
	private ServiceRequestType serviceType = ServiceRequestType.MuaSo;

	@Override
	protected String getTitle() 
	{
		// DoiSo selects the change label; every other type falls back to the purchase label.
		return getString(serviceType == ServiceRequestType.DoiSo ? R.string.label_number_change : R.string.label_number_purchase);
	}
	@Override
	protected boolean hasBackButton(){
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the inherited rootView is already set, it is returned as-is and nothing below runs,
		// fetchServiceInfo included.
		if (rootView != null) {
			return rootView;
		} 
		View rootView = inflater.inflate(R.layout.frgmt_muaso_01, container, false);
		setupHeader(rootView);
				
		Button buyBtn = (Button) rootView.findViewById(R.id.btn_muaso);
		buyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				openFragment(new SearchIsdnFragment().setServiceInfo(serviceInfo).setPurchaseType(serviceType));				
			}
		});
		buyBtn.setText(getString(serviceType == ServiceRequestType.DoiSo ? R.string.label_btn_number_change : R.string.label_number_purchase));
		
		introImage = (ImageView) rootView.findViewById(R.id.img_intro);
		titleText = (TextView) rootView.findViewById(R.id.txt_title);
		contentView = (WebView) rootView.findViewById(R.id.txt_content);
		DialogUtils.setupWebView(contentView);
		contentContainer = rootView.findViewById(R.id.content);
		// The content stays hidden until fetchServiceInfo's callback succeeds, so an empty title
		// and a blank web view are not shown in the meantime.
		contentContainer.setVisibility(View.GONE);
		fetchServiceInfo();
		
		return rootView;
	}
	
	/**
	 * Call this before onCreateView, since the button label and the request's serviceCode are read
	 * from serviceType while the view is created.
	 */
	public BuyNumberFragment setServiceType(ServiceRequestType type)
	{
		serviceType = type;
		return this;
	}
	
	private void fetchServiceInfo()
	{
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("serviceCode", serviceType.getCode());
		parameter.put("subType", appSession.getSubType());
		
		// hideLoading is the first step of the callback and runs whether or not the request
		// succeeded.
		showLoading();
		requestObject("wsGetServiceInfo", 
				parameter, 
				ModelServiceInfo.class, 
				new ResponseCallback() {
					
					@Override
					public void onResponse(boolean success, Object responseObject) 
					{
						hideLoading();
						if (success)
						{
							contentContainer.setVisibility(View.VISIBLE);
							serviceInfo = (ModelServiceInfo) responseObject;
							titleText.setText(serviceInfo.name);
							// Every "nowrap" substring is replaced, so for example
							// white-space:nowrap in the HTML becomes white-space:normal and long
							// text can wrap.
							contentView.loadData(serviceInfo.fullDes.replace("nowrap", "normal"), 
									"text/html; charset=utf-8", "UTF-8");

							DialogUtils.loadImage(getActivity(), introImage, serviceInfo.imgDesUrl, R.drawable.img_introduce);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only MuaSo and DoiSo send a screen name; other types send nothing.
		ServiceRequestType type = serviceType;
		if (type == ServiceRequestType.MuaSo) {
			AnalyticsTracker.trackScreen("BuyIsdn");
		} else if (type == ServiceRequestType.DoiSo) {
			AnalyticsTracker.trackScreen("ChangeIsdn");
		}
	}
}
