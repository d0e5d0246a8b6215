/*
 * Shows a chat-bot screen with a back button, a spinner and two clickable views bound in
 * FrgmtChatBot_ViewBinding. The spinner holds four labels from string resources, and the fragment
 * itself listens for its selections. A tap on the go-chat-bot view calls chatBot, which opens a
 * "coming soon" message dialog.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.telnemex.app.myunitel.R;

public class FrgmtChatBot extends BaseFragment implements AdapterView.OnItemSelectedListener {
	Spinner spinner;

	@SuppressLint("WrongConstant")
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, v);
		((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// The fragment is the listener, so selections arrive in onItemSelected with the index into
		// the items array below.
		spinner.setOnItemSelectedListener(this);


		// Four string resources, shown in the spinner in this order. The position passed to
		// onItemSelected indexes this array.
		String[] items = new String[]{getString(R.string.label_services), getString(R.string.label_tra_truoc_tk_km),
				getString(R.string.label_chuyen_tien), getString(R.string.subscription)};

		// The closed spinner uses simple_spinner_item rows, and the open list uses
		// simple_spinner_dropdown_item rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return v;
	}


	/**
	 * Runs from the debounced click on btn_go_chat_bot. It shows the coming_soon text with close
	 * and OK buttons, and the callback dismisses the dialog on OK.
	 */
	protected void chatBot() {
		MessageDialog md = new MessageDialog(getActivity());
		md.setMessage(getString(R.string.coming_soon));
		md.setNegativeButton(getString(R.string.label_btn_close), null);
		md.setPositiveButton(getString(R.string.button_ok), null);
		md.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onPositiveClick(MessageDialog dialog) {
				dialog.dismiss();
			}
		});
		md.show();
	}

	protected void contentSelection() {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A rootView already held by BaseFragment is returned unchanged, so the spinner is not
		// bound or filled again.
		if (rootView != null)
			return rootView;

		return createViews(R.layout.frgmt_chat_bot, inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
