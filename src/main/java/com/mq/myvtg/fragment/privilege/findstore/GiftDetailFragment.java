/*
 * Shows one reward's details and lets the user spend points on it. The setters fill the fields
 * before the fragment is shown, and createViews then binds the views and fills them. The change
 * button goes through changePoint. When type is 1 the flow hands off to GiftStoreFinderFragment
 * with the id, name and points. Any other type goes through the confirm dialog, then the
 * wsRedeemPoint request in redeemPoint, then the success dialog. The type has to be set before the
 * view is created, because the title, the texts and the image handling all branch on it.
 */
package com.mq.myvtg.fragment.privilege.findstore;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * Quản lý view detail ưu đãi
 */
public class GiftDetailFragment extends BaseFragment {

	/**
	 * giftId is sent as both pointId and giftId in the redeem request, and is passed on to the
	 * store finder.
	 */
	private String giftId;
	private String imageUrl;
	private String giftName;
	/**
	 * dataType is only used as the "datatype" value in the redeem request.
	 */
	private String dataType;
	private String partnerName;

	/**
	 * price only appears formatted in priceText, while points is the cost shown on screen, shown
	 * in both dialogs and sent as pointAmount.
	 */
	private double price;
	/**
	 * Value 1 selects the store finder path, the gift title and a network image; any other value
	 * selects the confirm-and-redeem path with a Base64 image.
	 */
	private int type;
	private long points;
	/**
	 * amountGift is passed through unchanged to the redeem request.
	 */
	private double amountGift;

	/**
	 * These view fields are assigned in bindViews and stay null until createViews has run.
	 */
	TextView scoreText;

	TextView partnerText;

	TextView priceText;

	TextView nameText;

	private ImageView thumbImage;

	TextView titleText;

	Button changeButton;

	/**
	 * Builds the redeem request from the fields; the subscriber number from appSession fills both
	 * isdn and staffUser. A loading dialog covers the call and is hidden first in the callback.
	 * The success dialog appears only when the flag is true, and an exception thrown while hiding
	 * or showing leads to the generic change error.
	 */
	private void redeemPoint() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("isdn", appSession.getIsdn());
		params.put("transferType", "POINT");
		params.put("pointAmount", points);
		params.put("datatype", dataType);
		params.put("pointId", giftId);
		params.put("staffUser", appSession.getIsdn());
		params.put("giftId", giftId);
		params.put("amountGift", amountGift);
		DialogUtils.showLoading(getActivity());
		requestObject("wsRedeemPoint", params, Object.class, (success, result) -> {
			try {
				DialogUtils.hideLoading();
				if (success) {
					showSuccessDialog();
				}
			} catch (Exception e) {
				showChangeError();
			}
		});
	}

	private void showConfirmDialog() {
		try {
			// The layout is inflated with no parent because AlertDialog hosts it; the transparent
			// window background lets the layout's own shape show, and outside touches don't close
			// it.
			View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_confirmation, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(dialogLayout);
			AlertDialog dialog = builder.create();
			dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			dialog.setCanceledOnTouchOutside(false);
			ImageView imgClose = dialogLayout.findViewById(R.id.img_close);
			imgClose.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}));
			AppCompatTextView title = dialogLayout.findViewById(butterknife.R.id.title);

			// The title reads as the formatted points, the point label, then the gift name.
			title.setText(DialogUtils.formatNumber(getContext(), (double) points) + " " + getString(R.string.point) + " = " + giftName);

			AppCompatButton btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
			AppCompatButton btnOk = dialogLayout.findViewById(R.id.btn_ok);

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing before redeemPoint keeps the confirmation from sitting under the
					// loading dialog.
					dialog.dismiss();
					redeemPoint();
				}
			});
			dialog.show();
		} catch (Exception e) {
			// Any failure while building the dialog is logged and no dialog is shown.
			Logger.logError("showConfirmDialog", e);
		}
	}

	private void showSuccessDialog() {
		try {
			// Reuses the purchase success layout, showing the view_Tele section and hiding
			// view_Gift; both buttons and the close icon only dismiss it.
			View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_success, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(dialogLayout);
			AlertDialog dialog = builder.create();
			dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			dialog.setCanceledOnTouchOutside(false);
			dialogLayout.findViewById(R.id.view_Tele).setVisibility(View.VISIBLE);
			dialogLayout.findViewById(R.id.view_Gift).setVisibility(View.GONE);
			ImageView imgClose = dialogLayout.findViewById(R.id.img_close);
			imgClose.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}));
			AppCompatTextView title = dialogLayout.findViewById(butterknife.R.id.title);
			title.setText(DialogUtils.formatNumber(getContext(), (double) points) + " " + getString(R.string.point) + " = " + giftName);

			AppCompatButton btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
			AppCompatButton btnOk = dialogLayout.findViewById(R.id.btn_ok);

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			Logger.logError("showConfirmDialog", e);
		}
	}

	private void showChangeError() {
		DialogUtils.showError(getActivity(),
				getString(R.string.privilege_gift_do_change_error));
	}

    /**
     * type 1 forwards the gift to the store finder; every other type must confirm before points
     * are redeemed.
     */
    private void changePoint() {
        if(type == 1) {
            openFragment(new GiftStoreFinderFragment()
                    .setGiftId(giftId)
                    .setGiftTitle(giftName)
                    .setPoints(points));
        } else {
			showConfirmDialog();
        }
    }

    @Override
    protected String getTitle() {
        // Because the title depends on type, setType must run before the header is set up.
        return getString(type == 1 ? R.string.privilege_label_gift_detail : R.string.privilege_label_data_detail);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** setType Type */
	public BaseFragment setType(int type) {
		// Returns BaseFragment rather than GiftDetailFragment, so in a builder chain setGiftId has
		// to come before setType, as GiftListFragment does.
		this.type = type;
		return this;
	}

	public GiftDetailFragment setGiftId(String giftId) {
		this.giftId = giftId;
		return this;
	}

	/**
	 * Inflates the detail layout, wires the change button, then fills the views; bindViews must
	 * run before the setters below since it assigns the fields they use.
	 */
	private View createViews(int resource, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(resource, parent, false);

		changeButton = (Button) view.findViewById(R.id.buttonChange);
		changeButton.setOnClickListener(v -> changePoint());

		// Bind view
		bindViews(view);
		setupHeader(view);

		final TextView pts = view.findViewById(R.id.exchg_pts);
		// ViewModelProviders.of(getActivity()) returns the activity-scoped instance, so the
		// balance comes from the same view model other fragments of this activity use; it is read
		// once here.
		final UmoneyViewModel walletViewModel = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
		pts.setText("" + walletViewModel.getAmount());

		if(type == 1) {
			titleText.setText(giftName);
			DialogUtils.loadImage(getContext(), thumbImage, imageUrl, R.drawable.ic_goi_data);
		} else {
			TextView tvTitle = view.findViewById(R.id.tvGiftName);
			tvTitle.setText(R.string.privilege_service_detail_change_title_name);
			changeButton.setText(R.string.exchange);
			try {
				// For non-1 types imageUrl carries Base64 image data; a decode failure is printed
				// and the image view keeps its layout default.
				thumbImage.setImageBitmap(BitmapUtils.decodeBase64Bitmap(imageUrl));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nameText.setText(giftName);
		partnerText.setText(partnerName);
		scoreText.setText(DialogUtils.formatNumber(getContext(), points) + " " + getString(R.string.point));
		priceText.setText(DialogUtils.formatNumber(getContext(), price));
		return view;
	}

	private void bindViews(View view) {
		View layout = view.findViewById(R.id.layoutContent);

		thumbImage = (ImageView) view.findViewById(R.id.imageThumb);
		nameText = (TextView) view.findViewById(com.brirodor.R.id.textName);
		scoreText = (TextView) view.findViewById(R.id.textScore);
		partnerText = (TextView) view.findViewById(R.id.textPartnerName);
		TextView textListStore = (TextView) view.findViewById(R.id.textListStore);
		priceText = (TextView) view.findViewById(R.id.textPrice);
		titleText = (TextView) view.findViewById(R.id.lb_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Returning the kept rootView means createViews and its setters don't run again.
		if (rootView != null)
			return rootView;
		return createViews(R.layout.frgmt_privilege_gift_detail, inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen("News");
	}

    @Override
    public void onStop() {
        super.onStop();
    }

}
