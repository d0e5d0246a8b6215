/*
 * Utilities menu: UtilityAdapter lists the rows and reports a tapped row's string resource id,
 * which openMenuItem maps to a screen. Most rows are gated by a named AppConfigManager entry; a
 * missing or disabled entry shows a "not supported" message instead, while the other rows open
 * directly. The data purchase row also needs a data package name in the session, and otherwise
 * offers the data plans screen. onCreateView initializes the config manager before the views, and
 * onVisible refreshes data and reloads the adapter.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.UtilityAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.config.FunctionConfig;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.ftth.view_invoice.FrgmtInvoiceInfo;
import com.mq.myvtg.fragment.lottery.LotteryHomeFragment;
import com.mq.myvtg.fragment.sms.template.NumberTabsFragment;
import com.mq.myvtg.fragment.tabmobile.IshareTransferFragment;
import com.mq.myvtg.fragment.tabmobile.advance.AirtimeFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

public class UtilitiesFragment extends BaseFragment {
	private UtilityAdapter menuAdapter;
	private RecyclerView menuList;


	/**
	 * Every branch that opens a screen returns at once. Gated rows break when their config is null
	 * or has enable false, and only a break reaches the message after the switch; unknown ids hit
	 * default and return silently. For example, a "recharge" entry with enable false breaks and
	 * shows noti_not_supported.
	 */
	private void openMenuItem(int menuStringId) {
		BaseFragment fragment = null;
		switch (menuStringId) {
		case R.string.label_util_item_tracuoc:
			// config is declared in this case, but Java scopes it to the whole switch block, so
			// the later cases reassign the same variable.
			FunctionConfig config = AppConfigManager.getInstance().getConfig("charge_his");
			if(config != null && config.enable) {
				 fragment = new ChargeDetailFragment();
				 openFragment(fragment);
				 return;
			}
			break;
	
		
		case R.string.label_util_item_muaso:
			config = AppConfigManager.getInstance().getConfig("number_purchase");
			if(config != null && config.enable) {
				// The buy and change-number rows open the same BuyNumberFragment and differ only
				// in the service type passed in.
				fragment = new BuyNumberFragment().setServiceType(ServiceRequestType.MuaSo);
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_util_item_doiso:
			 config = AppConfigManager.getInstance().getConfig("change_number");
			if(config != null && config.enable) {
				fragment = new BuyNumberFragment().setServiceType(ServiceRequestType.DoiSo);
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_util_item_doidata:
			 config = AppConfigManager.getInstance().getConfig("data_plans");
			if(config != null && config.enable) {
				fragment = new DataPackageFragment();
				openFragment(fragment);
				return;
			}
			break;
			
		case R.string.label_util_item_codashop:
			fragment = new FrgmtWebView().setTitle(getString(R.string.label_coda_shop))
									.setUrl(getString(R.string.url_coda_shop));
			openFragment(fragment);
			return;
			
		case R.string.label_util_item_muadata:
			config = AppConfigManager.getInstance().getConfig("data_purchase");
			if(config != null && config.enable) {
				// DataPackageFragment2 opens only when the session, its subAccountInfo and a
				// non-empty dataPkgName all exist.
				if (this.appSession != null && this.appSession.subAccountInfo != null
						&& this.appSession.subAccountInfo.dataPkgName != null
						&& !this.appSession.subAccountInfo.dataPkgName.isEmpty()) {
					fragment = new DataPackageFragment2();
					openFragment(fragment);
					return;
				} else {
					// No data package yet: offer to open the data plans instead
					AnalyticsTracker.trackScreen("NotifyEmptyDataPurchase");
					final MessageDialog dialog = new MessageDialog(getActivity());
					dialog.setMessage(getString(R.string.notify_empty_data_purchase));
					dialog.setNegativeButton(getString(R.string.label_btn_close), null);
					dialog.setPositiveButton(getString(R.string.label_btn_confirm_agree), null);
					// The agree button opens DataPackageFragment directly; the "data_plans" entry
					// is not consulted on this path.
					dialog.setCallback(new MessageDialog.DialogCallback() {
						@Override
						public void onPositiveClick(MessageDialog dialog) {
							dialog.dismiss();
							openFragment(new DataPackageFragment());
						}
					});
					dialog.show();
					return;
				}
			}
			break;
		case R.string.label_util_item_khoagoidi:
		    config = AppConfigManager.getInstance().getConfig("lock_sim");
			if(config != null && config.enable) {
				fragment = new LockIsdnFragment();
				openFragment(fragment);
				return;
			}
			break;
		
		case R.string.label_tab_lottery:
			fragment = new LotteryHomeFragment();
			openFragment(fragment);
			return;
		case R.string.label_util_item_khoiphucso:
			config = AppConfigManager.getInstance().getConfig("restore_number");
			if(config != null && config.enable) {
				fragment = new RestoreIsdnFragment();
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_util_item_timcuahang:
			config = AppConfigManager.getInstance().getConfig("find_a_store");
			if(config != null && config.enable) {
				fragment = new FindStoreFragment();
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_ung_dung:
			fragment = new AppListFragment();
			openFragment(fragment);
			return;
	
		case R.string.label_util_item_doisim_4g:
			config = AppConfigManager.getInstance().getConfig("change_sim");
			if(config != null && config.enable) {
				fragment = new SimChangeFragment();
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_util_item_napcuoc:
			config = AppConfigManager.getInstance().getConfig("recharge");
			if(config != null && config.enable) {
				fragment = new RechargeFragment();
				openFragment(fragment);
				return;
			}
			break;
		case R.string.label_title_change_num:
			fragment = new NumberTabsFragment();
			openFragment(fragment);
			return;
		case R.string.label_util_item_chuyentien:
			fragment = new IshareTransferFragment();
			openFragment(fragment);
			return;
		case R.string.label_util_item_ungtien:
			fragment = new AirtimeFragment();
			openFragment(fragment);
			return;
			
		case R.string.switch_new_sim:
			fragment = new SwitchSimFragment();
			openFragment(fragment);
			return;
			
		case R.string.view_invoice:
			fragment = new FrgmtInvoiceInfo();
			openFragment(fragment);
			return;
			
		default:
			return;
		}
		// Reached only through a break from a gated row whose config is missing or disabled.
		DialogUtils.showMessage(getContext(), getString(R.string.noti_not_supported));
	}

	/**
	 * Row taps go from the adapter's listener to openMenuItem. A touch on the vertical list hides
	 * the keyboard but returns false, so scrolling and taps still work.
	 */
	private void initViews(View view) {
		TextView tvNodataResult = (TextView) view.findViewById(R.id.tv_no_search_result);
		menuAdapter = new UtilityAdapter(getActivity(), new UtilityAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				openMenuItem(itemId);
			}
		}, this.getResources());
		menuList = (RecyclerView) view.findViewById(R.id.list_view);
	    menuList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		menuList.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
		menuList.setAdapter(menuAdapter);
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the cached rootView, so the adapter and config init run only on the first call.
		if(rootView != null){
			return rootView;
		}
		View view = inflater.inflate(R.layout.frgmt_utilities, container, false);
		AppConfigManager.getInstance().init(getActivity()); // the gated rows read it
		initViews(view);
		setupHeader(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen("Utilities");
		// Shows the bottom bar each time this screen resumes.
		setBottomBarVisible(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected String getTitle() {
		return getString(R.string.label_tab_02);
	}

	/**
	 * Relies on initViews having created menuAdapter. Data is refreshed first, then the adapter
	 * reloads its rows from the activity.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		refreshData();
		menuAdapter.reload(getActivity());
	}

}
