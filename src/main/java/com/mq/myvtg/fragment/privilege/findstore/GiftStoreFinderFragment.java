/*
 * Lets the user choose a store where a gift bought with points will be collected, then redeems
 * that gift. Once the view is built, a location check either waits for location callbacks from
 * FindStoreAdapter2 or loads wsGetPartnerGiftDetail at a fixed fallback point; the first store
 * returned seeds cityId, districtId and address. Province and district picks come back from
 * ProvincePickFragment through onEventReceived, and each pick reruns wsFindStoreByAddr; tapping a
 * store in the adapter also overwrites those three fields. The change button needs both a province
 * pick and a district pick before a confirmation dialog calls wsRedeemGiftAndReturnExchangeCode
 * and shows the returned code and QR image. A second, animated result list filters the adapter's
 * stores by the search text.
 */
package com.mq.myvtg.fragment.privilege.findstore;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.FindStoreAdapter2;
import com.mq.myvtg.adapter.StoreAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.GGMapFragment;
import com.mq.myvtg.fragment.purchase.ProvincePickFragment;
import com.mq.myvtg.fragment.purchase.StoreDetailFragment;
import com.mq.myvtg.model.ModelResultGift;
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.model.ModelStore;
import com.mq.myvtg.model.ModelUcareStore;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.RegionQueryType;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftStoreFinderFragment extends BaseFragment implements OnClickListener {
	/**
	 * Cached region lists, filled by onAddressListLoaded; districts is dropped whenever a new
	 * province is picked, so the next district query fetches again for that province.
	 */
	private List<ModelSimpleIdName> provinces, districts;
	/**
	 * Receive address sent with the redemption; it keeps this default until a gift-detail result,
	 * store search result or store tap replaces it.
	 */
	private String address = "Acme Telecom";
	/**
	 * Set only by picker results in onEventReceived and checked by onClick before redemption;
	 * picking a new province does not reset districtSelected.
	 */
	private boolean provinceSelected = false, districtSelected = false;

	private long points;
	/**
	 * Region ids sent both to the store search and to the redemption. They can be overwritten by a
	 * picker result, by the first store of the gift detail, or by a store tap.
	 */
	private String cityId = "", districtId = "";
	private String giftId;
	private String giftTitle;
	private RecyclerView recyclerView;
	private FindStoreAdapter2 findStoreAdapter;
	private Button changeButton;

	private TextView pickupLocationView;
	private TextView descriptionText;
	private TextView giftNameText;
	private ImageView thumbImage;

	private String provinceName = "", districtName = "";

	/**
	 * Gates onLocationChanged. findStores turns it off so a later location fix cannot replace a
	 * manual region search; a my-location tap or an enabled-GPS check turns it back on.
	 */
	private boolean allowLocationUpdates = true;
	private boolean firstLocation = true;
	/**
	 * Lets the first onResume skip refreshing the adapter, since onCreateView has only just built
	 * it.
	 */
	private boolean firstResume = true;

	private StoreAdapter storeAdapter;
	private Animation enterAnimation, exitAnimation;
	private View searchResultLayout;
	private View messageView;

	/**
	 * One-shot flag set while the GPS prompt is open; the next findStores consumes it and skips
	 * showing its loading dialog.
	 */
	private boolean skipLoading = false;
	/**
	 * Becomes true only when the enter animation ends, so store-count changes during the animation
	 * cannot show the empty message.
	 */
	private boolean searchResultsVisible = false;
	private boolean storesLoading = false;

	/**
	 * TextUtils.isEmpty is true for null, so each value below becomes "" instead of null. For
	 * example, after a province pick sets districtId to null, the request carries districtId "".
	 */
	private void redeemGift() {
		if (TextUtils.isEmpty(cityId)) {
			cityId = "";
		}
		if (TextUtils.isEmpty(districtId)) {
			districtId = "";
		}
		if (TextUtils.isEmpty(address)) {
			address = "";
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("isdn", appSession.getIsdn());
		params.put("giftId", giftId);
		params.put("cityId", cityId);
		params.put("districtId", districtId);
		params.put("villageId", "");
		// Receive date is the current moment in the given pattern.
		params.put("receiveDate", DateUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
		params.put("receivePhone", appSession.getIsdn());
		params.put("receiveAddress", address);

		DialogUtils.showLoading(getActivity());
		requestObject("wsRedeemGiftAndReturnExchangeCode", params, ModelResultGift.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object response) {
				DialogUtils.hideLoading();

				// Only the success path is handled here; a failed request just closes the loading
				// dialog.
				if (success) {
					// If the response is not a ModelResultGift, the cast throws and the user sees
					// the generic change error.
					try {
						ModelResultGift gift = (ModelResultGift) response;
						showPurchaseSuccess(gift);
					}
					catch (Exception e) {
						showChangeError();
					}
				}

			}
		}, true);
	}

	/**
	 * Runs once after the view is created. If location is off, it prompts the user; Allow opens
	 * the system location settings, and the gift detail is loaded right away at fixed coordinates
	 * so the screen is not left empty.
	 */
	private void checkLocationSettings() {
		if (!BitmapUtils.isLocationEnabled(getActivity())) {
			MessageDialog dialog = new MessageDialog(getActivity());
			dialog.setTitleText(getString(R.string.title_turn_on_gps));
			dialog.setMessage(getString(R.string.msg_turn_on_gps));
			dialog.setNegativeButton(getString(R.string.deny), null);
			dialog.setPositiveButton(getString(R.string.allow), null);
			dialog.setCallback(new MessageDialog.DialogCallback() {

				@Override
				public void onPositiveClick(MessageDialog dialog) {

					if (dialog != null) {
						dialog.dismiss();
					}

					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);

				}

				@Override
				public void onNegativeClick(MessageDialog dialog) {
					super.onNegativeClick(dialog);

					if (!storesLoading) {
					}
				}

				@Override
				public void onCloseClick(MessageDialog dialog) {
					super.onCloseClick(dialog);

					if (!storesLoading) {
					}
				}
			});
			dialog.show();

			// The dialog is already on screen, so the next store search should not stack a loading
			// dialog on top of it.
			skipLoading = true;
			// GPS is off: load the gift detail for a fixed default location
			loadPartnerGiftDetail(17.960427, 102.5357251);
		}
		else {
			// Location is on, so the adapter's location callbacks may drive the gift-detail loads.
			allowLocationUpdates = true;
		}
	}

	/**
	 * Only the yes button redeems; it dismisses the dialog first, then starts the request.
	 */
	private void showConfirmDialog() {
		try {

			final View customView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_confirmation, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(customView);

			final AlertDialog dialog = builder.create();

			// Transparent window background so only the custom layout's own shape shows.
			dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			dialog.setCanceledOnTouchOutside(false);

			// close button
			ImageView closeButton = (ImageView) customView.findViewById(R.id.img_close);
			closeButton.setOnTouchListener(new PressAnimationTouchListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}));

			// text
			AppCompatTextView textView = (AppCompatTextView) customView.findViewById(butterknife.R.id.title);
			// Text reads as the formatted point count, the point label, " = " and the gift title.
			textView.setText(DialogUtils.formatNumber(getContext(), points) + " " + getString(R.string.point) + " = " + giftTitle);

			// no button
			AppCompatButton noButton = (AppCompatButton) customView.findViewById(R.id.btn_cancel);
			noButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// yes button
			AppCompatButton yesButton = (AppCompatButton) customView.findViewById(R.id.btn_ok);
			yesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					redeemGift();
				}
			});

			dialog.show();

		}
		catch (Exception e) {
			// Any failure while building the dialog is only logged, so nothing appears on screen.
			Logger.logError("showConfirmDialog", e);
		}

	}

	private void showChangeError() {
		DialogUtils.showMessage(getActivity(), getString(R.string.privilege_gift_do_change_error));
	}

	/**
	 * Every type other than Province maps to the district cache.
	 */
	private List<ModelSimpleIdName> getAddressList(RegionQueryType regionType) {
		return regionType == RegionQueryType.Province ? provinces : districts;
	}

	/**
	 * Sends the coordinates with the gift id and app language. The result goes to
	 * onGiftDetailLoaded, which also closes any loading dialog that is open.
	 */
	private void loadPartnerGiftDetail(double latitude, double longitude) {
		Log.e("MAPS", "current location is:[" + latitude + ":" + longitude + "]");

		HashMap<String, Object> params = new HashMap<>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("giftId", giftId);
		params.put("language", appSession.language);

		if (firstLocation) {
			firstLocation = false;
		}

		requestObject("wsGetPartnerGiftDetail", params, ModelUcareStore.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object response) {
				onGiftDetailLoaded(success, (ModelUcareStore) response, null);
			}
		});
	}

	/**
	 * A district query needs a chosen province, because cityId becomes its provinceId parameter. A
	 * cached non-empty list runs onLoaded at once with no request; an empty or null cache triggers
	 * a fetch.
	 */
	private void loadAddressListThen(final RegionQueryType regionType, final Runnable onLoaded) {
		HashMap<String, Object> params = new HashMap<>();
		if (regionType == RegionQueryType.District) {
			if (TextUtils.isEmpty(cityId)) {
				DialogUtils.showMessage(getActivity(), getString(R.string.msg_select_province_first));
				return;
			}
			params.put("provinceId", cityId);
		}

		List<ModelSimpleIdName> list = getAddressList(regionType);
		if (list != null && list.size() > 0) {
			onLoaded.run();
		}
		else {
			DialogUtils.showLoading(getActivity());
			requestList(regionType.getEndpointName(), params, ModelSimpleIdName.class, new ResponseCallback() {
				@Override
				public void onResponse(boolean success, Object response) {
					onAddressListLoaded(regionType, success, (List<ModelSimpleIdName>) response, null, onLoaded);
				}
			});
		}
	}

	/**
	 * The only caller passes null for errorMessage, so a failed fetch just closes the loading
	 * dialog and does not run the runnable.
	 */
	private void onAddressListLoaded(final RegionQueryType regionType, boolean success, List<ModelSimpleIdName> list, String errorMessage, Runnable runnable) {
		DialogUtils.hideLoading();

		if (!success) {
			if (errorMessage != null) {
				DialogUtils.showMessage(getActivity(), errorMessage);
			}
			return;
		}

		// Caches the list so later queries of the same type skip the network call.
		if (regionType == RegionQueryType.Province) {
			provinces = list;
		}
		else {
			districts = list;
		}

		runnable.run();
	}

	/**
	 * Switches the shared success layout to its gift view and fills in the title, redeem code and
	 * QR image. Both buttons only dismiss the dialog.
	 */
	private void showPurchaseSuccess(ModelResultGift gift) {
		try {

			final View customView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_success, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(customView);

			final AlertDialog dialog = builder.create();

			dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			dialog.setCanceledOnTouchOutside(false);

			customView.findViewById(R.id.view_Tele).setVisibility(View.GONE);
			customView.findViewById(R.id.view_Gift).setVisibility(View.VISIBLE);
			// close button
			ImageView closeButton = (ImageView) customView.findViewById(R.id.img_close);
			closeButton.setOnTouchListener(new PressAnimationTouchListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}));

			// text
			AppCompatTextView giftName = (AppCompatTextView) customView.findViewById(R.id.giftName);
			giftName.setText(giftTitle);

			AppCompatTextView TextQR = (AppCompatTextView) customView.findViewById(R.id.textCode);
			TextQR.setText(gift.redeemCode);

			ImageView imageView = (ImageView) customView.findViewById(R.id.img_qr);
			// A QR string that cannot be decoded leaves the image empty, but the code text and
			// dialog still show.
			try {
				imageView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(gift.giftQrCode));
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// no button
			AppCompatButton noButton = (AppCompatButton) customView.findViewById(R.id.btn_cancel);
			noButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// yes button
			AppCompatButton yesButton = (AppCompatButton) customView.findViewById(R.id.btn_ok);
			yesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

		}
		catch (Exception e) {
			Logger.logError("showConfirmDialog", e);
		}

	}

	/**
	 * Clears the map and hides the list before pushing the detail screen; onResume shows the list
	 * again and refreshes the adapter.
	 */
	private void openStoreDetail(ModelStore store) {
		findStoreAdapter.clearMap();
		recyclerView.setVisibility(View.INVISIBLE);
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}

		openFragment(new StoreDetailFragment().setStore(store));
	}

	/**
	 * On success, fills the header from the gift detail. The first store in storeListDetail
	 * becomes the default pickup: its ids and address are what redeemGift sends unless a later
	 * pick replaces them.
	 */
	private void onGiftDetailLoaded(boolean success, ModelUcareStore store, String errorMessage) {
		DialogUtils.hideLoading();

		if (!success) {
			if (errorMessage != null) {
				DialogUtils.showMessage(getActivity(), errorMessage);
			}
			return;
		}

		giftNameText.setText(store.giftName);
		DialogUtils.loadImage(getContext(), thumbImage, store.imageUrl, R.drawable.ic_goi_data);
		thumbImage.setVisibility(View.VISIBLE);

		descriptionText.setText(Html.fromHtml(store.description));
		if (store != null) {
			if (store.storeListDetail != null && store.storeListDetail.size() > 0) {

				findStoreAdapter.setStores(store.storeListDetail);

				ModelStore s = store.storeListDetail.get(0);
				cityId = s.cityId;
				districtId = s.districtId;
				// Falls back to addr when address is empty; for example, address "" with addr "X"
				// gives "X".
				address = TextUtils.isEmpty(s.address) ? s.addr : s.address;
			}
		}
	}

	/**
	 * The list is cleared first, so a failed or empty search leaves no stale stores behind. For an
	 * empty result, address is left as it was.
	 */
	private void onStoresFound(boolean success, List<ModelStore> list, String errorMessage, String cityId, String districtId) {
		storesLoading = false;

		DialogUtils.hideLoading();

		findStoreAdapter.setStores(new ArrayList<ModelStore>());

		if (!success) {
			if (errorMessage != null) {
				DialogUtils.showMessage(getActivity(), errorMessage);
			}
			return;
		}

		if (list != null && list.size() > 0) {

			ModelStore s = list.get(0);
			address = TextUtils.isEmpty(s.address) ? s.addr : s.address;
			// Stamps the queried region ids onto each store, since onStoreSelected reads cityId
			// and districtId from the tapped store.
			for (ModelStore store : list) {
				store.cityId = cityId;
				store.districtId = districtId;
			}

			findStoreAdapter.setStores(list);
		}
	}

	/**
	 * Marks a search as in flight and stops location fixes from reloading the gift detail over the
	 * results of this region search.
	 */
	private void findStores(String provinceId, String districtId) {
		storesLoading = true;
		allowLocationUpdates = false;

		HashMap<String, Object> params = new HashMap<>();

		Location location = findStoreAdapter.getLastLocation();
		double latitude = 0, longitude = 0;

		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		// the search goes by province and district only
		params.put("latitude", "0");
		params.put("longitude", "0");
		params.put("provinceId", provinceId);
		params.put("districtId", districtId);

		// Consumes the one-shot flag from checkLocationSettings; any later search shows the
		// loading dialog again.
		if (skipLoading) {
			skipLoading = false;
		}
		else {
			DialogUtils.showLoading(getActivity());
		}
		// Hides the no-results message while the search is pending.
		messageView.setVisibility(View.GONE);

		requestList("wsFindStoreByAddr", params, ModelStore.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object response) {
				onStoresFound(success, (List<ModelStore>) response, null, provinceId, districtId);
			}
		});
	}

	/**
	 * Sets up the overlay result list, which uses StoreAdapter, separate from the main
	 * FindStoreAdapter2 list. Its touch listeners return false, so hiding the keyboard does not
	 * consume the scroll or tap.
	 */
	private void initViews(View rootView) {
		if (rootView == null) {
			return;
		}

		searchResultLayout = rootView.findViewById(R.id.layout_search_result);
		messageView = searchResultLayout.findViewById(R.id.tv_msg);
		searchResultLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});

		// This is a local list, separate from the recyclerView field used by the main list.
		RecyclerView recyclerView = (RecyclerView) searchResultLayout.findViewById(R.id.recycleview_search);
		recyclerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		storeAdapter = new StoreAdapter(this, new StoreAdapter.StoreClickListener() {

			@Override
			public void onStoreClick(ModelStore store) {
				GiftStoreFinderFragment.this.openStoreDetail(store);
			}
		}, new StoreAdapter.StoreCountListener() {
			// Shows the no-results message only when the filtered count is zero and the overlay
			// has finished appearing.
			@Override
			public void onCountChanged(int count) {
				if (!searchResultsVisible) {
					return;
				}
				messageView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
			}
		});
		recyclerView.setAdapter(storeAdapter);

		enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_down);
		exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_up);
	}

	/**
	 * Showing makes the layout visible at animation start and copies findStoreAdapter's stores
	 * into storeAdapter only at the end. Hiding sets the layout to GONE and clears the stores once
	 * the exit animation ends.
	 */
	private void animateSearchResults(boolean show) {
		View view;
		Animation animation;
		if (show) {
			enterAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					searchResultLayout.setVisibility(View.VISIBLE);
					if (messageView != null) {
						messageView.setVisibility(View.GONE);
					}
					searchResultsVisible = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					searchResultsVisible = true;
					if (findStoreAdapter == null || storeAdapter == null) {
						return;
					}
					storeAdapter.setStores(findStoreAdapter.getStores());
				}
			});
			view = searchResultLayout;
			animation = enterAnimation;
		}
		else {
			exitAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					searchResultLayout.setVisibility(View.GONE);
					storeAdapter.clearStores();
				}
			});

			view = searchResultLayout;
			animation = exitAnimation;
		}
		view.startAnimation(animation);
	}

	@Override
	public boolean onBackPressed() {
		// Resources are released only when the overlay is already hidden, which means the back
		// press leaves the screen; with the overlay visible, it only delegates to the base class.
		if (searchResultLayout.getVisibility() == View.GONE) {
			if (findStoreAdapter != null) {
				findStoreAdapter.release();
				findStoreAdapter = null;
			}
			DialogUtils.hideLoading();
			recyclerView.setVisibility(View.GONE);
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		return super.onBackPressed();
	}

	protected void onFragmentShown() {
		// Toggles the result overlay when the fragment is shown.
		onSearchButtonClick();
	}

	@Override
	protected void onSearchButtonClick() {
		super.onSearchButtonClick();

		// GONE means the overlay is hidden, so show it; any other state hides it.
		animateSearchResults(searchResultLayout.getVisibility() == View.GONE);
	}

	public GiftStoreFinderFragment setPoints(long points) {
		this.points = points;

		return this;
	}

	@Override
	public void onEventReceived(String tag, String key, Object value) {
		// Only picker results reach the code below; every key from that tag, including unknown
		// ones, ends in a new store search.
		if (tag.equals(ProvincePickFragment.class.getSimpleName())) {
			switch (key) {
				case "KEY_PROVINCE":
					ModelSimpleIdName province = (ModelSimpleIdName) value;
					provinceName = province.name;
					cityId = province.id;

					findStoreAdapter.setProvince(provinceName);

					if (districts != null) {
						districts.clear();
					}
					// A new province voids the old district, so the cache is dropped and the id is
					// nulled; picking province id "7" then searches findStores("7", null).
					districts = null;

					districtName = "";
					districtId = null;
					if (findStoreAdapter != null) {
						findStoreAdapter.setDistrict(districtName);
					}

					provinceSelected = true;
					break;
				case "KEY_DISTRICT":
					ModelSimpleIdName district = (ModelSimpleIdName) value;
					districtName = district.name;
					districtId = district.id;

					findStoreAdapter.setDistrict(districtName);

					districtSelected = true;
					break;
			}
			Log.e(logTag, provinceName + "");
			findStores(cityId, districtId);
		}
	}

	public GiftStoreFinderFragment setGiftId(String giftId) {
		this.giftId = giftId;

		return this;
	}

	public GiftStoreFinderFragment setGiftTitle(String title) {
		this.giftTitle = title;

		return this;
	}

	@Override
	protected TextWatcher createTextWatcher() {
		// Each keystroke filters the overlay list by the full current text.
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				storeAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	@Override
	protected String getTitle() {
		return getString(R.string.exchange) + " " + giftTitle;
	}

	@Override
	public void onClick(View v) {
		// Only the change button is handled; it checks the province first, then the district.
		switch (v.getId()) {
			case R.id.buttonChange:
				if (!provinceSelected) {
					DialogUtils.showMessage(getContext(), getString(R.string.msg_warning_enter_city));
				}
				else {
					if (!districtSelected) {
						DialogUtils.showMessage(getContext(), getString(R.string.msg_warning_enter_district));
					}
					else {
						showConfirmDialog();
					}
				}

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prepares the Maps library for the map shown by the adapter; a failure here is ignored so
		// the screen still opens.
		try {
			com.google.android.gms.maps.MapsInitializer.initialize(getActivity());
		}
		catch (Exception e) {
		}
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// An existing rootView is returned as is, so the adapter and listeners are built only once
		// for this fragment.
		if (rootView != null) {
			return rootView;
		}

		View view = inflater.inflate(R.layout.frgmt_find_store, container, false);

		setupHeader(view);

		changeButton = (Button) view.findViewById(R.id.buttonChange);
		changeButton.setVisibility(View.VISIBLE);
		changeButton.setOnClickListener(this);

		pickupLocationView = (TextView) view.findViewById(R.id.pickup_location);
		pickupLocationView.setVisibility(View.VISIBLE);

		descriptionText = (TextView) view.findViewById(R.id.description);
		descriptionText.setVisibility(View.VISIBLE);

		giftNameText = (TextView) view.findViewById(com.brirodor.R.id.textName);
		giftNameText.setText(giftTitle);
		giftNameText.setVisibility(View.VISIBLE);

		thumbImage = (ImageView) view.findViewById(R.id.imageThumb);

		recyclerView = view.findViewById(R.id.recycleview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		findStoreAdapter = new FindStoreAdapter2(this, new GGMapFragment.OnMapTouchListener() {

			@Override
			public void onMapTouch() {
				// Stops the list from taking over touch events, so map gestures pan the map
				// instead of scrolling the list.
				recyclerView.requestDisallowInterceptTouchEvent(true);
			}
		}, new FindStoreAdapter2.StoreSelectListener() {

			@Override
			public void onMyLocationClick() {
				if (!BitmapUtils.isLocationEnabled(getActivity())) {
					MessageDialog dialog = new MessageDialog(getActivity());
					dialog.setTitleText(getString(R.string.title_turn_on_gps));
					dialog.setMessage(getString(R.string.msg_turn_on_gps));
					dialog.setNegativeButton(getString(R.string.deny), null);
					dialog.setPositiveButton(getString(R.string.allow), null);
					dialog.setCallback(new MessageDialog.DialogCallback() {

						@Override
						public void onPositiveClick(MessageDialog dialog) {

							if (dialog != null) {
								dialog.dismiss();
							}

							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});
					dialog.show();
				}
				else {
					allowLocationUpdates = true;
					if (findStoreAdapter != null && findStoreAdapter.getLastLocation() != null) {
						loadPartnerGiftDetail(findStoreAdapter.getLastLocation().getLatitude(), findStoreAdapter.getLastLocation().getLongitude());
					}
				}
			}

			@Override
			public void onLocationChanged(double latitude, double longitude) {
				if (!allowLocationUpdates) {
					return;
				}

				loadPartnerGiftDetail(latitude, longitude);
			}

			@Override
			public void onRegionQueryClick(final RegionQueryType regionType) {
				loadAddressListThen(regionType, new Runnable() {
					@Override
					public void run() {
						findStoreAdapter.clearMap();
						String selectedId = regionType == RegionQueryType.Province ? cityId : districtId;
						ProvincePickFragment fragment = new ProvincePickFragment().setRequestKey(GiftStoreFinderFragment.class.getSimpleName()).setItems(getAddressList(regionType)).setType(regionType).setSelectedId(selectedId);
						openFragment(fragment);
					}
				});
			}

			@Override
			public void onStoreSelected(ModelStore store) {
				cityId = store.cityId;
				districtId = store.districtId;
				address = TextUtils.isEmpty(store.address) ? store.addr : store.address;
			}
		});
		// Restores any region names picked earlier into the newly built adapter.
		findStoreAdapter.setProvince(provinceName);
		findStoreAdapter.setDistrict(districtName);
		recyclerView.setAdapter(findStoreAdapter);

		initViews(view);

		// Posting with no delay runs the location check on a later turn of the main loop, after
		// onCreateView has returned the view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkLocationSettings();
			}
		}, 0);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the adapter's resources when the fragment is destroyed, unless onBackPressed
		// has already done so.
		if (findStoreAdapter != null) {
			findStoreAdapter.release();
			findStoreAdapter = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (recyclerView != null) {
			recyclerView.setVisibility(View.VISIBLE);
		}

		AnalyticsTracker.trackScreen("FindStore");

		// Later resumes, such as returning from store detail, refresh the adapter.
		if (firstResume) {
			firstResume = false;
		}
		else {
			findStoreAdapter.refresh();
		}

		// Sets up the header again on each resume.
		setupHeader(rootView);
	}

	@Override
	public void hideSearchBar() {
		super.hideSearchBar();

		// Closing the search bar also animates the result overlay away.
		animateSearchResults(false);
	}

}
