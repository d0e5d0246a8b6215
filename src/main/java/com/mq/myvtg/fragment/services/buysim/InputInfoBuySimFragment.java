/*
 * Collects the buyer's personal details for a SIM-and-package order and submits them as an order
 * request. The caller hands over the chosen SIM and package through withSelection, and the step
 * order through withPackageFirst, before the view is created, because view setup reads both.
 * Province, district and precinct are picked one after another on a single wheel inside a bottom
 * sheet. pickMode records which level the wheel shows, and each level's list is fetched from the
 * server on first need, cached, and cleared whenever its parent choice changes. Dates come from
 * DatePickerDialog and ID card photos arrive through onImagePicked, while validateAndSubmit checks
 * the fields in screen order before buildOrderParams turns them into the request map.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.model.buysim.ParamBuySim;
import com.mq.myvtg.model.buysim.ProdutBuySim;
import com.mq.myvtg.model.buysim.ResponseBuySim;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.telnemex.app.myunitel.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InputInfoBuySimFragment extends BuySimCartFragment implements View.OnClickListener {

    /**
     * Behaviors of the two bottom sheets: the wheel sheet hosts the location picker and the image
     * sheet offers camera or gallery. Both are opened and closed by setting STATE_EXPANDED or
     * STATE_COLLAPSED.
     */
    BottomSheetBehavior wheelSheet, imageSheet;

    /**
     * Current choices on the wheel. resetDistricts and resetPrecincts replace the lower two with
     * empty models rather than null, and buildOrderParams reads the id of each one.
     */
    private ModelSimpleIdName selectedProvince, selectedDistrict, selectedPrecinct;

    // Track provinces list
    private List<ModelSimpleIdName> provinces;

    /**
     * Districts of the selected province. An empty list makes showDistricts fetch again, which is
     * how a province change forces a reload.
     */
    private List<ModelSimpleIdName> districts;

    /**
     * Ids sent as request parameters. loadDistricts requires provinceId and loadPrecincts requires
     * districtId, and an empty string counts as not yet chosen.
     */
    private String districtId, provinceId;

    /**
     * Precincts of the selected district, cached and reset the same way as districts.
     */
    private List<ModelSimpleIdName> precincts;

    LinearLayout wheelSheetLayout, imageSheetLayout;

    /**
     * Passes this screen's SIM and package to updatePopupSummary.
     */
    @Override
    protected void refreshSelection() {
        updatePopupSummary(buySim, buyPackage);
    }

    /**
     * Set only through withSelection. buildOrderParams reads its title, price and productTypeCode;
     * with no package the catch there leaves the returned map empty.
     */
    private ModelPackageSim buyPackage;

    private ModelBuySim buySim;

    LinearLayout fontImageButton;

    LinearLayout backImageButton;

    LinearLayout fontImageContainer;

    LinearLayout backImageContainer;

    ImageView fontImageView;

    ImageView backImageView;

    private WheelView wheelView;

    private EditText idInput;

    private EditText fullNameInput;

    private EditText phoneInput;

    private TextView birthDateText;

    private TextView issuanceDateText;

    private EditText placeInput;

    private TextView provinceText;

    private TextView districtText;

    private TextView precinctText;

    private EditText addressInput;

    private RadioButton idRadio;

    /**
     * Which location level the wheel shows; confirmWheelSelection reads it to decide where the
     * chosen row goes. It stays null until the first location picker tap.
     */
    private PickMode pickMode;

    /**
     * Created in initSelection. It seeds any date dialog that has no stored date, and the dialog
     * listener moves it to the last picked date.
     */
    private Calendar calendar;

    /**
     * Last picked birth date, with the zero-based month as DatePicker reports it; a zero year or
     * day means nothing has been picked yet.
     */
    private int birthYear, birthMonth, birthDay;

    /**
     * Last picked issuance date, kept the same way as the birth date.
     */
    private int issuanceYear, issuanceMonth, issuanceDay;

    private LinearLayout stepLayout;

    private TextView stepText1, stepText2;

    /**
     * Set by withPackageFirst and read once in initView to order the two step labels.
     */
    private boolean packageFirst;

    private TextView titleText;

    /**
     * Which ID card face the next picked image belongs to; onClick sets it before the image sheet
     * opens.
     */
    private ImageSide imageSide;

    @Override
    protected void onActionResult(boolean isSuccess, ModelDoAction action, String errorMessage) {
        super.onActionResult(isSuccess, action, errorMessage);
    }

    /**
     * Reads the field's text and, if it is missing or only whitespace, shows the given message,
     * focuses the field and returns false.
     */
    boolean validateField(View field, int messageRes) {
        String text = null;
        if (field instanceof EditText)
            text = ((EditText) field).getText().toString();

        // EditText is a subclass of TextView, so this check also matches an EditText and reads the
        // same text. Any other view leaves text null, which fails the check below.
        if (field instanceof TextView)
            text = ((TextView) field).getText().toString();

        if (text == null || text.trim().length() == 0) {
            DialogUtils.showMessage(getContext(), getResources().getString(messageRes));
            field.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Face of the ID card an image is picked for.
     */
    public enum ImageSide {
        Font,
        Back,
    }

    /**
     * Clears the district list, label, choice and id. The next showDistricts then fetches
     * districts for the new province, and the district label fails validation until one is chosen
     * again.
     */
    private void resetDistricts() {
        districts = new ArrayList<>();
        districtText.setText("");
        selectedDistrict = new ModelSimpleIdName();
        districtId = "";
    }

    // Reset precinct selection and display
    private void resetPrecincts() {
        precincts = new ArrayList<>();
        precinctText.setText("");
        selectedPrecinct = new ModelSimpleIdName();
    }

    /**
     * Maps the radio choice to the idType string sent with the order: ID when the identification
     * radio is checked, PassPort otherwise.
     */
    private String getIdType() {
        if (idRadio.isChecked())
            return "ID";
        return "PassPort";
    }

    /**
     * Builds the wsCreatOrder request body from the form and the chosen SIM and package, through
     * the ParamBuySim model. Any exception while filling it is printed, and the empty map created
     * first is returned instead. Examples are a stockModelId that Integer.parseInt rejects or a
     * null selection.
     */
    private HashMap<String, Object> buildOrderParams() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            ParamBuySim param = new ParamBuySim();
            // With no subscriber info in the session, the customer id is sent as an empty string.
            param.cusId = appSession.subMainInfo != null ? appSession.subMainInfo.custId : "";
            param.cusName = fullNameInput.getText().toString().trim();
            param.contactPhone = BitmapUtils.normalizePhone(phoneInput.getText().toString().trim());
            param.provinceCode = selectedProvince.id;
            param.districtCode = selectedDistrict.id;
            param.precinctCode = selectedPrecinct.id;
            param.idType = getIdType();
            param.idNo = idInput.getText().toString().trim();
            param.fullAddress = addressInput.getText().toString().trim();
            param.appCode = "YOUR_APP_CODE";
            param.note = "NOTE";

            // The order carries two products in this order: first the package as a Service line
            // with orderTypeCode 2, then the SIM as a SIM line with orderTypeCode 3, each with
            // quantity 1.
            List<ProdutBuySim> products = new ArrayList<>();
            ProdutBuySim packageProduct = new ProdutBuySim();
            packageProduct.productId = 1;
            packageProduct.productName = buyPackage.title;
            packageProduct.productCode = "";
            packageProduct.orderTypeName = "Service";
            packageProduct.orderTypeCode = 2;
            packageProduct.quantity = 1;
            packageProduct.price = buyPackage.price;
            packageProduct.productTypeCode = buyPackage.productTypeCode;
            products.add(packageProduct);

            ProdutBuySim simProduct = new ProdutBuySim();
            // The SIM line's numeric id comes from parsing stockModelId, which is also sent as its
            // product code. For example, stockModelId "123" gives productId 123 and productCode
            // "123".
            simProduct.productId = Integer.parseInt(buySim.stockModelId);
            simProduct.productName = buySim.stockModelName;
            simProduct.productCode = buySim.stockModelId;
            simProduct.orderTypeName = "SIM";
            simProduct.orderTypeCode = 3;
            simProduct.quantity = 1;
            simProduct.price = buySim.price;
            // The SIM line reuses the package's productTypeCode.
            simProduct.productTypeCode = buyPackage.productTypeCode;
            products.add(simProduct);

            param.products = products;
            // Jackson turns the public fields of ParamBuySim, including the nested products, into
            // a plain map that requestList can send.
            map = new ObjectMapper().convertValue(param, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Applies the wheel's current row to the level named by pickMode, then steps down the cascade.
     * Choosing a province clears both lower levels and opens the district wheel; because the
     * district list was just emptied, showDistricts fetches it for the new provinceId. Choosing a
     * district clears the precincts and opens the precinct wheel the same way. Choosing a precinct
     * ends the chain and collapses the sheet.
     */
    private void confirmWheelSelection() {
        try {
            int index = wheelView.getCurrentPosition();

            // If pickMode is still null, or the index is outside the list, the exception is thrown
            // before any assignment and caught below, so nothing changes.
            switch (pickMode) {

                case Province:
                    selectedProvince = provinces.get(index);
                    // Call when the province is selected, it reset both district and precinct list
                    resetDistricts();
                    resetPrecincts();
                    if (selectedProvince != null) {
                        provinceText.setText(selectedProvince.name);
                        provinceId = selectedProvince.id;

                    }

                    // Switching the mode here also retitles the wheel before showDistricts loads
                    // or shows districts.
                    setPickMode(PickMode.District);
                    showDistricts();
                    break;
                case District:
                    // districtId is set before showPrecincts runs because loadPrecincts refuses to
                    // fetch without it.
                    selectedDistrict = districts.get(index);
                    districtId = selectedDistrict.id;
                    districtText.setText(selectedDistrict.name);
                    // Call when the district is selected, it reset precinct list
                    resetPrecincts();
                    setPickMode(PickMode.Village);
                    showPrecincts();
                    break;
                case Village:
                    selectedPrecinct = precincts.get(index);
                    String villageCode = selectedPrecinct.id;
                    precinctText.setText(selectedPrecinct.name);
                    // Only the last level closes the sheet; the first two keep it open for the
                    // next wheel.
                    wheelSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the matching picker when a date or location row, or its value text, is touched. Date
     * type 1 is the birth date and type 2 the issuance date, each seeded with its last picked
     * values.
     */
    private View.OnTouchListener pickerTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts only once per gesture, on ACTION_UP.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                // Do nothing
                return false;
            }
            switch (view.getId()) {
                case R.id.value_birth_date:
                case R.id.container_birth_date:
                    showDatePicker(getContext(), 1, birthYear, birthMonth, birthDay);
                    break;
                case R.id.value_date_issuance:
                case R.id.container_date_issuance:
                    showDatePicker(getContext(), 2, issuanceYear, issuanceMonth, issuanceDay);
                    break;
                case R.id.value_district:
                case R.id.container_district:
                    setPickMode(PickMode.District);
                    showDistricts();
                    break;
                case R.id.value_precinct:
                case R.id.container_precinct:
                    setPickMode(PickMode.Village);
                    showPrecincts();
                    break;
                case R.id.value_province:
                case R.id.container_province:
                    setPickMode(PickMode.Province);
                    showProvinces();
                    break;
                default:
                    break;
            }
            // Returns false so the touch is not consumed and the view still gets its normal
            // handling.
            return false;
        }
    };

    /**
     * Checks the fields top to bottom and stops at the first failure, whose message and focus come
     * from validateField. Only when all checks pass is the order sent. On success, the first order
     * string in the response goes to BuySimSuccessFragment together with the SIM and package.
     */
    private void validateAndSubmit() {

        if (!validateField(fullNameInput, R.string.please_input_full_name))
            return;

        if (!validateField(phoneInput, R.string.please_input_phone_number))
            return;

        // Beyond being non-empty, the phone must pass InputUtils.normalizeMobileNumber; an empty
        // result is treated as a bad format.
        String phone = phoneInput.getText().toString();
        boolean inValidFormat = InputUtils.normalizeMobileNumber(phone).length() == 0;
        if (inValidFormat) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.format_transfer_wallet));
            phoneInput.requestFocus();
            return;
        }

        if (!validateField(birthDateText, R.string.please_input_birthday))
            return;

        if (!validateField(idInput, R.string.please_input_id_no))
            return;

        if (!validateField(issuanceDateText, R.string.please_input_date_issuance))
            return;

        if (!validateField(placeInput, R.string.please_input_place_issuance))
            return;

        if (!validateField(provinceText, R.string.please_choose_province))
            return;

        if (!validateField(districtText, R.string.please_choose_district))
            return;

        if (!validateField(precinctText, R.string.please_choose_precinct))
            return;
        if (!validateField(addressInput, R.string.please_input_address))
            return;

        // The callback hides this loading dialog on both success and failure.
        DialogUtils.showLoading(getContext());
        requestList("wsCreatOrder", buildOrderParams(), String.class, new BaseFragment.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                try {
                    DialogUtils.hideLoading();
                    if (isSuccess) {
                        // The response is read as a list of strings. An empty list makes get(0)
                        // throw, and the catch prints it without opening the success screen.
                        List<String> orders = (List<String>) data;
                        openFragment(new BuySimSuccessFragment().setData(buySim, buyPackage, orders.get(0)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Routes every button registered in bindClickListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                validateAndSubmit();
                break;
            case R.id.btn_close:
                wheelSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btn_choose:
                confirmWheelSelection();
                break;
            // imageSide is recorded before the image sheet opens, so onImagePicked knows which
            // preview to fill.
            case R.id.btn_select_image_font:
                imageSide = ImageSide.Font;
                imageSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.btn_select_image_back:
                imageSide = ImageSide.Back;
                imageSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            // Deleting only swaps visibility back to the select button; the bitmap stays in the
            // ImageView until another image replaces it.
            case R.id.btn_delete_image_back:
                backImageContainer.setVisibility(View.GONE);
                backImageButton.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_delete_image_font:
                fontImageContainer.setVisibility(View.GONE);
                fontImageButton.setVisibility(View.VISIBLE);
                break;
            // The camera and gallery choices collapse the sheet before handing off to the base
            // class.
            case R.id.btn_select_image_camera:
                imageSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                super.openCamera();
                break;
            case R.id.btn_select_image_gallery:
                imageSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                super.openGallery();
                break;
            case R.id.btn_close_select_image:
                imageSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            default:
                break;
        }

    }

    /**
     * Must run after the views exist. It creates the calendar the date dialogs rely on, marks the
     * SIM and package as selected, and passes both to updateOrderBadge.
     */
    private void initSelection() {
        calendar = Calendar.getInstance();
        if (buySim != null)
            buySim.isSelect = true;
        if (buyPackage != null)
            buyPackage.isSelect = true;
        updateOrderBadge(buyPackage, buySim);
    }

    /**
     * Finds the row of the current choice by id, so a reopened wheel starts on it. A null or empty
     * list, a null choice or no match gives row 0.
     */
    private int indexOf(ModelSimpleIdName selected, List<ModelSimpleIdName> items) {
        if (items == null || items.isEmpty() || selected == null)
            return 0;
        for (int i = 0; i < items.size(); i++) {
            ModelSimpleIdName p = items.get(i);
            if (selected.id == p.id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows districts from the cache, or fetches them first when the list is null or empty; the
     * precinct and province versions below follow the same pattern.
     */
    private void showDistricts() {
        if (districts == null || districts.size() == 0) {
            loadDistricts(true);
        } else {
            showDistrictWheel();
        }
    }

    // Load Precincts data
    private void showPrecincts() {
        if (precincts == null || precincts.size() == 0) {
            loadPrecincts(true);
        } else {
            showPrecinctWheel();
        }
    }

    // Load Province data
    private void showProvinces() {
        if (provinces == null || provinces.size() == 0) {
            loadProvinces(true);
        } else {
            showProvinceWheel();
        }
    }

    /**
     * Does nothing while the list is still empty, for example after a failed fetch, so no wheel
     * opens.
     */
    private void showDistrictWheel() {
        if (districts != null && districts.size() != 0)
            showWheel(districts, indexOf(selectedDistrict, districts));
    }

    private void showPrecinctWheel() {
        if (precincts != null && precincts.size() != 0)
            showWheel(precincts, indexOf(selectedPrecinct, precincts));
    }

    private void showProvinceWheel() {
        if (provinces != null && provinces.size() != 0)
            showWheel(provinces, indexOf(selectedProvince, provinces));
    }

    /**
     * A fallback year or day of 0 means nothing has been picked yet, so that part comes from
     * calendar instead. The month follows the year, because month 0 is January.
     */
    private void showDatePicker(Context context, final int type, int fallBackYear, int fallBackMonth,
                                int fallBackDay) {
        // Writes the picked date as dd/MM/yyyy with zero padding into the field chosen by type,
        // and stores the raw parts for the next dialog. For day 5 and DatePicker month 2 in 1990,
        // m becomes 3 and the text is 05/03/1990, while birthMonth keeps 2.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker DP, int year, int month, int day) {
                int d = day;
                int m = (month + 1);
                String iso = (d < 10 ? "0" + d : d) + "/" + (m < 10 ? "0" + m : m) + "/" + year;
                switch (type) {
                    case 1:
                        birthDateText.setText(iso);
                        birthDay = day;
                        birthMonth = month;
                        birthYear = year;
                        break;
                    case 2:
                        issuanceDateText.setText(iso);
                        issuanceDay = day;
                        issuanceMonth = month;
                        issuanceYear = year;
                        break;
                    default:
                        // An unknown type returns before calendar is moved.
                        return;
                }

                // calendar now holds this date, so a dialog for the other field that has no date
                // of its own opens on it.
                calendar.set(year, month, day);
            }
        };

        DatePickerDialog dlg = new DatePickerDialog(context, R.style.DialogTheme, listener, fallBackYear == 0 ? calendar
                .get(Calendar.YEAR) : fallBackYear, fallBackYear == 0 ? calendar
                .get(Calendar.MONTH) : fallBackMonth, fallBackDay == 0 ? calendar
                .get(Calendar.DAY_OF_MONTH) : fallBackDay);

        // Only the birth date is capped at the current time; the issuance date has no limit.
        if (type == 1) {
            dlg.getDatePicker().setMaxDate(new Date().getTime());
        }
        dlg.show();
    }

    /**
     * Registers this fragment for button clicks, and pickerTouchListener for both the container
     * and the value view of each picker row.
     */
    private void bindClickListeners() {

        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

        rootView.findViewById(R.id.btn_choose).setOnClickListener(this);

        rootView.findViewById(R.id.btn_close).setOnClickListener(this);

        rootView.findViewById(R.id.btn_select_image_font).setOnClickListener(this);
        rootView.findViewById(R.id.btn_select_image_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_delete_image_font).setOnClickListener(this);
        rootView.findViewById(R.id.btn_delete_image_back).setOnClickListener(this);

        rootView.findViewById(R.id.btn_select_image_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.btn_select_image_camera).setOnClickListener(this);
        rootView.findViewById(R.id.btn_close_select_image).setOnClickListener(this);

        // Pickers
        rootView.findViewById(R.id.container_birth_date).setOnTouchListener(pickerTouchListener);
        rootView.findViewById(R.id.value_birth_date).setOnTouchListener(pickerTouchListener);

        rootView.findViewById(R.id.container_province).setOnTouchListener(pickerTouchListener);
        rootView.findViewById(R.id.value_province).setOnTouchListener(pickerTouchListener);

        rootView.findViewById(R.id.container_district).setOnTouchListener(pickerTouchListener);
        rootView.findViewById(R.id.value_district).setOnTouchListener(pickerTouchListener);

        rootView.findViewById(R.id.container_precinct).setOnTouchListener(pickerTouchListener);
        rootView.findViewById(R.id.value_precinct).setOnTouchListener(pickerTouchListener);

        rootView.findViewById(R.id.container_date_issuance).setOnTouchListener(pickerTouchListener);
        rootView.findViewById(R.id.value_date_issuance).setOnTouchListener(pickerTouchListener);

    }

    /**
     * Fills the two step labels; initView swaps the text order depending on packageFirst.
     */
    private void bindStepLabels(LinearLayout stepLayout, int stepText1Id, int stepText2Id) {

        stepText1 = (TextView) stepLayout.findViewById(R.id.tv_step_1);
        stepText1.setText(stepText1Id);

        stepText2 = (TextView) stepLayout.findViewById(R.id.tv_step_2);
        stepText2.setText(stepText2Id);
    }

    /**
     * Records the level for confirmWheelSelection and retitles the wheel sheet to match.
     */
    private void setPickMode(PickMode mode) {
        pickMode = mode;
        int titleId = 0;
        switch (mode) {
            case Province:
                titleId = R.string.hint_choose_province;
                break;
            case District:
                titleId = R.string.hint_choose_district;
                break;
            case Village:
                titleId = R.string.hint_choose_village;
                break;
        }
        // Each of the three modes sets a title, so this guard returns only for a mode added
        // without one.
        if (titleId == 0)
            return;
        titleText.setText(titleId);
    }

    /**
     * Fills the wheel with the items' names in list order, so a row index maps straight back to
     * the same list in confirmWheelSelection. It then expands the sheet, starting on defaultIndex.
     */
    private void showWheel(List<ModelSimpleIdName> wheelData, int defaultIndex) {
        List<String> data = new ArrayList<>();
        if (wheelData != null) {
            for (ModelSimpleIdName item : wheelData) {
                data.add(item.name);
            }
        }
        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext())); // 文本数据源
        wheelView.setSelection(defaultIndex);
        wheelView.setWheelData(data);
        wheelSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Stores the fetched districts on success. Every shown caller passes a null message, so a
     * failure here shows nothing and keeps the old list.
     */
    private void onDistrictsLoaded(boolean isSuccess, List<ModelSimpleIdName> data, String errorMessage) {
        if (isSuccess) {
            this.districts = data;
        } else if (errorMessage != null) {
            DialogUtils.showMessage(getContext(), errorMessage);
        }
    }

    private void onPrecinctsLoaded(boolean isSuccess, List<ModelSimpleIdName> data, String errorMessage) {
        if (isSuccess) {
            this.precincts = data;
        } else if (errorMessage != null) {
            DialogUtils.showMessage(getContext(), errorMessage);
        }
    }

    /**
     * Hides the loading dialog on every call. On success it sorts the provinces by name in place
     * and caches them; on failure it shows the given message or, if there is none, the generic
     * server error text.
     */
    private void onProvincesLoaded(boolean isSuccess, List<ModelSimpleIdName> data, String errorMessage) {
        DialogUtils.hideLoading();
        if (isSuccess) {

            // Sorting happens on every call, including the cached path from loadProvinces, so the
            // wheel rows and the indices used by confirmWheelSelection follow name order.
            Collections.sort(data, new Comparator<ModelSimpleIdName>() {
                @Override
                public int compare(ModelSimpleIdName o1, ModelSimpleIdName o2) {
                    return o1.name.compareTo(o2.name);
                }
            });

            this.provinces = data;
        } else {
            if (errorMessage == null)
                try {
                    // getString can throw when the fragment is not attached; the message then
                    // stays null.
                    errorMessage = getString(R.string.msg_server_error_unknown);
                } catch (Exception ex) {
                }
            DialogUtils.showMessage(getContext(), errorMessage);
        }
    }

    /**
     * Builder-style setter. Call it before the fragment's view is created, because initView reads
     * the flag once.
     */
    public InputInfoBuySimFragment withPackageFirst(boolean packageFirst) {
        this.packageFirst = packageFirst;
        return this;
    }

    /**
     * Inflates the layout, binds it, then runs setup in a fixed order: initView finds the views
     * and builds the sheets, bindClickListeners wires them, and initSelection prepares the
     * calendar and selections. These three steps look views up through rootView rather than
     * through the local view.
     */
    private View createViews(int fragId, LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(fragId, container, false);

        bindViews(view);

        ImageView imv = (ImageView) view.findViewById(R.id.img_loading);

        initView();
        bindClickListeners();
        initSelection();

        return view;
    }

    /**
     * Levels of the location cascade, in the order the wheel steps through them.
     */
    public enum PickMode {
        Province,
        District,
        Village,
    }

    @Override
    protected String getTitle() {
        return getString(R.string.new_sim_number);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_cart;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is reused, so typed text, choices and cached lists survive a return
        // to this fragment, and setup runs only once.
        if (rootView != null)
            return rootView;

        return createViews(R.layout.frgmt_input_info_buy_sim, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Fetches the districts of provinceId from wsGetDistricts unless a non-empty list is cached.
     * Without a province it only asks the user to pick one first.
     */
    private void loadDistricts(final boolean showContent) {
        if (districts != null && districts.size() > 0) {
            onDistrictsLoaded(true, districts, null);
            return;
        }
        if (provinceId == null || provinceId.isEmpty()) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.plz_select_province_first));
            return;
        }
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        requestList("wsGetDistricts", params, ModelSimpleIdName.class, new BaseFragment.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // errorMessage is passed as null, so onDistrictsLoaded shows no error on failure.
                InputInfoBuySimFragment.this.onDistrictsLoaded(isSuccess, (List<ModelSimpleIdName>) data, null);
                // showDistricts always passes true. With false, the callback calls this method
                // again, which ends through the cached branch once the list is filled.
                if (showContent) {
                    DialogUtils.hideLoading();
                    showDistrictWheel();
                } else
                    loadDistricts(false);
            }
        });
    }

    /**
     * Same flow as loadDistricts, but it needs districtId and sends both the province and district
     * ids to WsGetPrecincts.
     */
    private void loadPrecincts(boolean showContent) {
        if (precincts != null && precincts.size() > 0) {
            onPrecinctsLoaded(true, precincts, null);
            return;
        }

        if (districtId == null || districtId.isEmpty()) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.plz_select_district_first));
            return;
        }

        DialogUtils.showLoading(getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        params.put("districtId", districtId);
        requestList("WsGetPrecincts", params, ModelSimpleIdName.class, new BaseFragment.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                InputInfoBuySimFragment.this.onPrecinctsLoaded(isSuccess, (List<ModelSimpleIdName>) data, null);
                if (showContent) {
                    DialogUtils.hideLoading();
                    showPrecinctWheel();
                } else
                    loadPrecincts(false);
            }
        });
    }

    /**
     * Fetches all provinces from wsGetProvinces with no parameters unless a list is cached. The
     * loading dialog appears only when showContent is true, while onProvincesLoaded hides it
     * either way.
     */
    private void loadProvinces(final boolean showContent) {
        if (provinces != null && provinces.size() > 0) {
            onProvincesLoaded(true, provinces, null);
            return;
        }
        if (showContent)
            DialogUtils.showLoading(getContext());
        requestList("wsGetProvinces", null, ModelSimpleIdName.class, new BaseFragment.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // Unlike the other two loaders, errors reach the user here, because
                // onProvincesLoaded falls back to a generic message when none is given.
                InputInfoBuySimFragment.this.onProvincesLoaded(isSuccess, (List<ModelSimpleIdName>) data, null);
                if (showContent) {
                    showProvinceWheel();
                }
            }
        });
    }

    /**
     * Looks up every view the fragment uses and configures the wheel and both bottom sheets; it
     * must run before any handler that touches these fields.
     */
    private void initView() {
        wheelSheetLayout = (LinearLayout) rootView.findViewById(R.id.bottom_sheet);
        imageSheetLayout = (LinearLayout) rootView.findViewById(R.id.bottom_sheet_select_image);

        wheelView = (WheelView) wheelSheetLayout.findViewById(R.id.main_wv);
        titleText = (TextView) wheelSheetLayout.findViewById(R.id.btn_title_choose);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getContext().getResources().getColor(com.brirodor.R.color.black);
        wheelViewStyle.backgroundColor = getContext().getResources().getColor(R.color.white12);
        wheelViewStyle.holoBorderColor = getContext().getResources().getColor(R.color.gray);
        wheelViewStyle.textSize = 15;
        wheelViewStyle.textColor = getContext().getResources().getColor(R.color.gray);
        wheelView.setStyle(wheelViewStyle);
        try {
            wheelView.setWheelSize(5);
        } catch (Exception e) {
        }
        wheelView.setWheelClickable(true);
        // Six empty rows give the wheel data to draw before any location list has loaded.
        String[] blankRows = {"", "", "", "", "", ""};
        wheelView.setSkin(WheelView.Skin.Holo); // 皮肤样式
        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext())); // 文本数据源
        wheelView.setWheelData(Arrays.asList(blankRows));

        wheelSheet = BottomSheetBehavior.from(wheelSheetLayout);

        // Any drag on the wheel sheet is pushed back to expanded, so the sheet closes only through
        // btn_close or after a precinct is chosen.
        wheelSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    wheelSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        imageSheet = BottomSheetBehavior.from(imageSheetLayout);

        fullNameInput = (EditText) rootView.findViewById(R.id.value_full_name);
        phoneInput = (EditText) rootView.findViewById(R.id.value_phone_number);
        idInput = (EditText) rootView.findViewById(R.id.value_id_card);
        issuanceDateText = (TextView) rootView.findViewById(R.id.value_date_issuance);
        placeInput = (EditText) rootView.findViewById(R.id.value_place_issuance);
        addressInput = (EditText) rootView.findViewById(R.id.value_address_detail);

        birthDateText = (TextView) rootView.findViewById(R.id.value_birth_date);
        provinceText = (TextView) rootView.findViewById(R.id.value_province);
        districtText = (TextView) rootView.findViewById(R.id.value_district);
        precinctText = (TextView) rootView.findViewById(R.id.value_precinct);

        Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);

        // The step label order follows packageFirst, which therefore has to be set before this
        // runs.
        stepLayout = (LinearLayout) rootView.findViewById(R.id.view_select_step_3);
        if (packageFirst) {
            bindStepLabels(stepLayout, R.string.select_package, R.string.select_number);
        } else {
            bindStepLabels(stepLayout, R.string.select_number, R.string.select_package);
        }

        fontImageButton = (LinearLayout) rootView.findViewById(R.id.btn_select_image_font);
        backImageButton = (LinearLayout) rootView.findViewById(R.id.btn_select_image_back);
        fontImageContainer = (LinearLayout) rootView.findViewById(R.id.container_image_font);
        backImageContainer = (LinearLayout) rootView.findViewById(R.id.container_image_back);
        fontImageView = (ImageView) rootView.findViewById(R.id.img_id_card_font);
        backImageView = (ImageView) rootView.findViewById(R.id.img_id_card_back);

        idRadio = (RadioButton) rootView.findViewById(R.id.rd_identification);

    }

    /**
     * Builder-style setter for the chosen SIM and package. Call it before the view is created so
     * initSelection can mark them selected.
     */
    public InputInfoBuySimFragment withSelection(ModelBuySim sim, ModelPackageSim pack) {
        this.buySim = sim;
        this.buyPackage = pack;
        return this;
    }

    /**
     * Shows a picked image in the preview for imageSide and hides that side's select button. A
     * null or empty path is ignored, and a null imageSide makes the switch throw, which the outer
     * catch prints.
     */
    @Override
    protected void onImagePicked(String path) {
        super.onImagePicked(path);
        try {
            switch (imageSide) {
                case Font:
                    try {
                        if (path != null && !path.isEmpty()) {
                            File imgFile = new File(path);
                            String imagePath = imgFile.getAbsolutePath();
                            // decodeFile returns null for a file it cannot decode; the preview is
                            // then left empty while the select button is still hidden.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                            fontImageView.setImageBitmap(bitmap);
                            fontImageContainer.setVisibility(View.VISIBLE);
                            fontImageButton.setVisibility(View.GONE);

                        }
                    } catch (Exception ex) {
                        DialogUtils.showMessage(getContext(), getString(R.string.choose_image_error));
                    }
                    break;
                case Back:
                    try {
                        if (path != null && !path.isEmpty()) {
                            File imgFile = new File(path);
                            String imagePath = imgFile.getAbsolutePath();
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                            backImageView.setImageBitmap(bitmap);
                            backImageContainer.setVisibility(View.VISIBLE);
                            backImageButton.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        DialogUtils.showMessage(getContext(), getString(R.string.choose_image_error));
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
