/*
 * Shows a paged list of exchangeable gifts filtered by giftType and giftLevel, and starts an
 * exchange or a detail view from a tapped item. createViews builds the adapter and the list, and
 * onActivityCreated starts the first refresh after a short delay. The scroll listener then pulls
 * further pages through loadGiftPage, while isLoading and pageEnd block overlapping or premature
 * requests. Item callbacks come back from PrivilegeExchangeAdapter: details open
 * GiftDetailFragment, and an exchange either opens GiftStoreFinderFragment or asks for
 * confirmation before exchangeGift calls uc_exchangeServiceByGiftId. setGiftFilter must be called
 * before the view is created, because the row type is chosen there.
 */
package com.mq.myvtg.fragment.privilege.findstore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.LoadmoreRecyclerView;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.privilege.adapter.PrivilegeExchangeAdapter;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetGiftList;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * <p>Hiển thị danh sách đổi thẻ cào</p>
 */
public class GiftListFragment extends BaseFragment implements PrivilegeExchangeAdapter.ExchangeListener {

	private PrivilegeExchangeAdapter adapter;
	private boolean needsLoad = true;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MessageDialog confirmDialog;
	/**
	 * isLoading starts true, so load more is blocked until the first request finishes;
	 * loadGiftPage sets it true and its callback sets it false, whether or not the request
	 * succeeded.
	 */
	boolean isLoading = true;
	int giftType = 0;
	int giftLevel = 0;

	/**
	 * currentPage and pageEnd describe a window of 10 items: after refresh the window is 1 to 10,
	 * and each load more moves currentPage to pageEnd + 1.
	 */
	int currentPage = 1;
	int pageEnd = -1; // stays -1 until the first refresh, load more is skipped before that

	/**
	 * Resets the window to 1 to 10 and clears the adapter before asking for the first page; the
	 * null check covers a refresh before createViews.
	 */
	private void refresh() {
		currentPage = 1;
		pageEnd = currentPage - 1 + 10;
		if(adapter != null)
			adapter.clearGifts();
		loadGiftPage(currentPage);
	}

	private void showChangeError() {
		DialogUtils.showError(getActivity(),
				getString(R.string.privilege_gift_do_change_error));
	}

	private void loadGiftPage(int page) {
		isLoading = true;
		// Get list of services of current page
		HashMap<String, Object> params = new HashMap<>();
		// Converts the item index into a server page: 1/10+1 = 1, 11/10+1 = 2, 21/10+1 = 3, so
		// with limit 10 each window step fetches the next page.
		params.put("page", page / 10 + 1);
		params.put("limit", 10);
		params.put("giftId", "");
		params.put("giftName", "");
		params.put("partnerId", "");
		params.put("giftType", String.valueOf(giftType));
		params.put("giftLevel", String.valueOf(giftLevel));
		// The first page uses the full-screen loader unless the swipe spinner is already showing;
		// later pages use the adapter's footer.
		if(page == 1) {
			if (!swipeRefreshLayout.isRefreshing())
				showLoading();
		} else {
			adapter.showLoadMore();
		}
		DialogUtils.showLoading(getContext());

		requestObject("uc_getListGift", params, ModelPrivilegeGetGiftList.class, (aBoolean, object) -> {
			// Every loading indicator is cleared before the flag is checked, so the spinners stop
			// even when the request fails.
			DialogUtils.hideLoading();
			adapter.hideLoadMore();
			swipeRefreshLayout.setRefreshing(false);
			hideLoading();
			if (aBoolean) {
				ModelPrivilegeGetGiftList response = (ModelPrivilegeGetGiftList) object;
			}
			isLoading = false;
		});
	}

	private void showConfirmDialog(String message, final String giftId) {
		// Returns while a confirmation is visible so repeated taps don't stack dialogs; only the
		// positive button runs exchangeGift, with the captured giftId.
		if (confirmDialog != null && confirmDialog.isShowing())
			return;
		confirmDialog = new MessageDialog(getActivity());
		MessageDialog dlg = confirmDialog;
		dlg.setMessage(message);
		dlg.setTitleText(getString(R.string.label_title_confirm));
		dlg.setNegativeButton(getString(R.string.label_btn_close), null);
		dlg.setPositiveButton(getString(com.brirodor.R.string.label_ok), null);
		dlg.setCallback(new MessageDialog.DialogCallback() {

			@Override
			public void onNegativeClick(MessageDialog dialog) {
				super.onNegativeClick(dialog);
				if (confirmDialog != null)
					confirmDialog.dismiss();
			}

			@Override
			public void onCloseClick(MessageDialog dialog) {
				super.onCloseClick(dialog);
				if (confirmDialog != null)
					confirmDialog.dismiss();
			}

			@Override
			public void onPositiveClick(MessageDialog dialog) {
				if (confirmDialog != null)
					confirmDialog.dismiss();
				exchangeGift(giftId);
			}
		});
		confirmDialog.show();
	}

	@SuppressLint("ClickableViewAccessibility")
	private View createViews(int resource, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(resource, parent, false);
		final TextView pts = view.findViewById(R.id.exchg_pts);
		final UmoneyViewModel walletViewModel = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
		pts.setText("" + walletViewModel.getAmount());

		LoadmoreRecyclerView recyclerView = (LoadmoreRecyclerView) view.findViewById(R.id.recyclerView);
		adapter = new PrivilegeExchangeAdapter(this);
		adapter.setListener(this);
		// View type of the adapter depends on the gift type and level
		if(giftType == 1) {
			// Row type: giftType 1 with level 1 uses view type 3, giftType 1 with any other level
			// uses 1, and any other giftType uses 2; all three use the same vertical layout
			// manager.
			if(giftLevel == 1) {
				recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
				adapter.setItemViewType(3);
			} else {
				recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
				adapter.setItemViewType(1);
			}
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
			adapter.setItemViewType(2);
		}
		recyclerView.setAdapter(adapter);
		recyclerView.setOnTouchListener((view1, motionEvent) -> {
			hideSoftKeyboard();
			// Returning false lets the list still scroll after the keyboard is hidden.
			return false;
		});

		recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
			@Override
			public void onLoadMore() {
				// Skipped while a request is in flight or before the first refresh; for example,
				// after refresh pageEnd is 10, so the next call loads from 11 and sets pageEnd to
				// 20.
				if (isLoading || pageEnd == -1)
					return;
				currentPage = pageEnd + 1;
				pageEnd = currentPage - 1 + 10;
				loadGiftPage(currentPage);
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
		swipeRefreshLayout.setOnRefreshListener(this::refresh);

		setupHeader(view);

		// Lets onActivityCreated start the delayed load
		needsLoad = true;
		return view;
	}

	/**
	 * Gọi API thay đổi gói dịch vụ
	 * @param giftId
	 */
	private void exchangeGift(String giftId) {
		// Sends the exchange with the subscriber's number, type and id from appSession. The
		// response is read only when the flag is true: a null message or a failed cast shows the
		// change error, otherwise the message is shown and the fragment goes back.
		HashMap<String, Object> params = new HashMap<>();
		params.put("giftId", giftId);
		params.put("isdn", appSession.getIsdn());
		params.put("subType", appSession.getSubType());
		params.put("subId", appSession.getSubId());
		DialogUtils.showLoading(getActivity());
		requestObject("uc_exchangeServiceByGiftId", params, ModelDoAction.class, (aBoolean, object) -> {
			DialogUtils.hideLoading();
			if (aBoolean) {
				try {
					String message = ((ModelDoAction) object).message;
					if (message == null) {
						showChangeError();
					} else {
						DialogUtils.showMessage(getActivity(), message);
						goBack();
					}
				} catch (Exception e) {
					showChangeError();
				}
			}
		});
	}

	/**
	 * Must be called before the view is created, because createViews picks the row type from these
	 * values.
	 */
	public GiftListFragment setGiftFilter(int type, int gLevel) {
		giftType = type;
		giftLevel = gLevel;
		return this;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.pkg_deals);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The Handler is bound to the calling thread's looper; after 230 ms it refreshes only if
		// needsLoad is set. createViews sets needsLoad and onCreateView clears it when rootView is
		// reused, so returning to a kept view doesn't reload the list.
		new Handler().postDelayed(() -> {
			if (needsLoad) {
				refresh();
			}
		}, 230);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView != null) {
			needsLoad = false;
			return rootView;
		}
		return createViews(R.layout.frgmt_privilege_gift_item, inflater, container);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void onExchangeClick(int position, ModelPrivilegeGetGiftList.Gift gift) {
		// giftType 1 opens the store finder without gift data, and giftType 2 asks for
		// confirmation with the gift name in the message; a null gift or any other type falls
		// through to the change error.
		if(gift != null) {
			if(giftType == 1) {
				openFragment(new GiftStoreFinderFragment());
				return;
			} else if(giftType == 2) {
				String msg = String.format(getString(R.string.msg_confirm_change_package), gift.giftName);
				showConfirmDialog(msg, gift.giftId);
				return;
			}
		}
		showChangeError();
	}

	@Override
	public void onItemClick(int position, ModelPrivilegeGetGiftList.Gift gift) {
		// setGiftId is chained first because setType returns BaseFragment.
		openFragment(new GiftDetailFragment()
				.setGiftId(gift.giftId)
				.setType(giftType));
	}
}
