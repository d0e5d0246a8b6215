/*
 * Shows a restore-number cost breakdown and either confirms payment or sends the user to recharge.
 * onCreateView sets balance from getInitialBalance, then calls bindViews. bindViews reads the
 * total, service fee and number price as plain integers from the layout's own text, rewrites them
 * with formatMoney, and compares balance with the total to set canPay. In onClick, canPay true
 * makes the relabelled button open RestoreNumberDialog with the two on-screen numbers; false opens
 * RechargeFragment.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.FlashMessageDialog;
import com.mq.myvtg.dialog.RestoreNumberDialog;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class RestoreIsdnDetailFragment extends BaseFragment implements View.OnClickListener  {
	
	private View _rootView;
	private TextView currentNumber, restoredNumber, totalDeal, serviceFee, numPrice, balanceText, needMoreText;
	private Button closeButton, rechargeButton;
	private RelativeLayout balanceLayout, needMoreLayout;

	/**
	 * Set in onCreateView before bindViews reads it; it is 0 only until then.
	 */
	private int balance = 0;
	/**
	 * Decided in bindViews and read in onClick to choose between the pay dialog and recharge.
	 */
	private boolean canPay = false;

	private int getInitialBalance()
	{
		return 60000;
	}

	private void bindViews() {
		currentNumber = (TextView) _rootView.findViewById(R.id.tv_current_number);
		restoredNumber = (TextView) _rootView.findViewById(R.id.tv_restored_number);
		
		totalDeal = (TextView) _rootView.findViewById(R.id.tv_total_deal);
		// The layout's text in these views must be a plain integer string, or valueOf/parseInt
		// throws NumberFormatException. cost is read before the text is replaced with formatted
		// money, because formatted text would not parse.
		int cost = Integer.valueOf(totalDeal.getText().toString());
		totalDeal.setText(DialogUtils.formatMoney(getActivity(), Integer.parseInt(totalDeal.getText().toString())));
		serviceFee = (TextView) _rootView.findViewById(R.id.tv_service_fee);
		serviceFee.setText(DialogUtils.formatMoney(getActivity(), Integer.parseInt(serviceFee.getText().toString())));
		numPrice = (TextView) _rootView.findViewById(R.id.tv_num_price);
		numPrice.setText(DialogUtils.formatMoney(getActivity(), Integer.parseInt(numPrice.getText().toString())));
		balanceText = (TextView) _rootView.findViewById(R.id.tv_balance);
		balanceText.setText(DialogUtils.formatMoney(getActivity(), balance));
		needMoreText = (TextView) _rootView.findViewById(R.id.tv_need_more);
		
		balanceLayout = (RelativeLayout) _rootView.findViewById(R.id.rl_tkg);
		needMoreLayout = (RelativeLayout) _rootView.findViewById(R.id.rl_con_thieu);
		
		closeButton = (Button) _rootView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(RestoreIsdnDetailFragment.this);
		
		rechargeButton = (Button) _rootView.findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(RestoreIsdnDetailFragment.this);
		
		// Example: with balance 50000 and cost 30000, canPay is true and both the balance and
		// shortfall rows are hidden. With cost 80000, the shortfall row shows 30000.
		if(balance >= cost) {
			canPay = true;
			balanceLayout.setVisibility(View.GONE);
			needMoreLayout.setVisibility(View.GONE);
			// The recharge button becomes the pay button only in this branch; otherwise it keeps
			// the layout's label.
			rechargeButton.setText(getContext().getResources().getText(R.string.label_pay).toString());
		} else {
			canPay = false;
			int shortfall = cost - balance;
			needMoreText.setText(DialogUtils.formatMoney(getActivity(), shortfall));
		}
	}
	
	protected int getCloseIconRes()
	{
		return R.drawable.bg_btn_state_close;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.label_util_item_khoiphucso);
	}
	@Override
	protected boolean hasBackButton(){
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.frgmt_khoi_phuc_so_detail, container, false);
		balance = getInitialBalance();
		
		bindViews();
		
		setupHeader(_rootView);
		return _rootView;
	}

	@Override
	public void onClick(View v) {
		// Both buttons use this fragment as their listener, so clicks are told apart by view id.
		switch (v.getId())
		{
		case R.id.btn_close:
			goBack();
			break;
		case R.id.btn_recharge:
			if (canPay) {
				String currentIsdn, restoredIsdn;
				// The numbers shown in the dialog are taken from the screen's text, not from
				// fields.
				currentIsdn = currentNumber.getText().toString();
				restoredIsdn = restoredNumber.getText().toString();
				
				final RestoreNumberDialog dialog = new RestoreNumberDialog(getActivity());
				dialog.setCurrentNumber(currentIsdn);
				dialog.setRestoredNumber(restoredIsdn);
				
				dialog.setPositiveButton("OK", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The confirmation dialog is dismissed before the success flash is shown.
						dialog.dismiss();
						final FlashMessageDialog successDialog = new FlashMessageDialog(getActivity());
						successDialog.setType(FlashMessageDialog.FlashType.Success);
						successDialog.setMessage("Thực hiện khôi phục số thành công");
						successDialog.show();
					}
				});
				
				dialog.setNegativeButton("CLOSE", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closing cancels the dialog without any success message.
						dialog.cancel();
					}
				});
				dialog.show();
			} else {
				RechargeFragment frmentDestination = new RechargeFragment();
				openFragment(frmentDestination);
			}
			break;

		default:
			break;
		}
	}
}
