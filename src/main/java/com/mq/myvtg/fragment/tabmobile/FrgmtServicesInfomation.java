/*
 * Shows one service's information page: a heading, a description and a thumbnail loaded from
 * imageUrl. Chained setters store these values, and they must run before the view is created. The
 * heading is also returned by getTitle for the header.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class FrgmtServicesInfomation extends BaseFragment {
	private String heading;
	private String description;
	private String imageUrl;
	ImageView imageThumb;
	TextView title, msg, desc;

	@SuppressLint("WrongConstant")
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		// Binds title, msg, desc and imageThumb through FrgmtServicesInfomation_ViewBinding before
		// the lines below use them.
		View v = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, v);
		((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// heading fills both title and msg and also serves as the toolbar heading through
		// getTitle.
		title.setText(heading);
		msg.setText(heading);
		desc.setText(description);
		// loadImage gets the context, the target view and imageUrl, and fills imageThumb from that
		// address.
		DialogUtils.loadImage(getContext(), imageThumb, imageUrl);
		return v;
	}

	public FrgmtServicesInfomation setDescription(String description) {
		this.description = description;
		return this;
	}

	public FrgmtServicesInfomation setHeading(String heading) {
		this.heading = heading;
		return this;
	}

	public FrgmtServicesInfomation setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	@Override
	protected String getTitle() {
		// Returns heading, so the header shows the same text as the title and msg views.
		return heading;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A rootView already held by BaseFragment is reused, so the texts and image are not set
		// again.
		if (rootView != null)
			return rootView;

		return createViews(R.layout.frgmt_services_info, inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}
}
