/*
 * Shows the subscriber's personal profile and lets the user replace the avatar picture. A
 * CustomerInfo comes either from the cache or from the "wsGetInfoCust" request; in both cases
 * handleLoadResult passes it to bindCustomerInfo, which fills the text fields, decodes three
 * Base64 images and turns the id-type and customer-type codes into display names. createViews
 * registers this fragment as cache listener and calls reloadIfNeeded, so the first pass loads the
 * cache and onCacheLoaded then decides whether to call the service. The update button and the
 * status text stay disabled until a response arrives, and both lead to showUpdateHint, which reads
 * flags copied from the last bound CustomerInfo.
 */
package com.mq.myvtg.fragment.tabmore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mq.myvtg.WebViewFragment2;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.fragment.ImageFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CustomerTypeCatalog;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.Model;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.customer.CustomerInfo;
import com.telnemex.app.myunitel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class CustomerInfoFragment extends SwipeRefreshFragment implements BaseFragment.CacheListener {
    /**
     * Shared by every instance; when true, onResume calls reloadIfNeeded on each resume.
     */
    public static boolean needsReload;
    private CustomerInfo customerInfo;
    private TextView nameText;
    private TextView phoneText;
    private TextView customerTypeText;
    private TextView standardText;
    private TextView idTypeText;
    private TextView idText;
    private TextView birthdayText;
    private TextView genderText;
    private TextView nationalityText;
    private TextView provinceText;
    private TextView districtText;
    private TextView precinctText;
    private TextView addressText;
    private TextView statusStandardText;
    private ImageView avatarImage;
    private ImageView portraitImage;
    private ImageView phoneNumberImage;
    private ImageView documentImage;
    private Button updateButton;
    /**
     * Code/name pairs of customer types, chosen in createViews by the session sub type;
     * bindCustomerInfo searches them to turn cusType into a name.
     */
    private List<Model> customerModels;
    /**
     * standardFlag, umoneyFlag and subTypeFlag copy standard, isUmoney and subType from the last
     * bound CustomerInfo and stay null until the first bind.
     */
    private String standardFlag;
    private String umoneyFlag;
    private LinearLayout containerLayout;
    private String subTypeFlag;

    /**
     * The checks run in a fixed order, and only the first match shows a message: subType "0", then
     * standard "1", then isUmoney "1" or "2". For example, subType "1" with standard "1" shows the
     * standardized message and opens nothing. The literal-first equals calls make null flags
     * simply fail to match, so before any bind the web form opens.
     */
    private void showUpdateHint() {
        if ("0".equals(subTypeFlag)) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.msg_when_sub_type_tra_sau));
        } else if ("1".equals(standardFlag)) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.msg_when_info_standarded));
        } else if ("1".equals(umoneyFlag) || "2".equals(umoneyFlag)) {
            DialogUtils.showMessage(getContext(), getResources().getString(R.string.msg_when_u_money));
        } else {
            // Only reached when no flag blocks an update; the registration form opens inside the
            // app's web view fragment.
            openFragment(new WebViewFragment2().setUrl("https://selfcare.example:8998/#/register-info"));
        }

    }

    /**
     * A null info returns at once, so the fields keep whatever an earlier bind put there.
     */
    private void bindCustomerInfo(CustomerInfo info) {
        if (info == null) {
            return;
        }

        // Any response code other than "60" relabels the button as edit; with "60" the label from
        // the layout stays.
        if (!"60".equals(info.responseCode)) {
            updateButton.setText(getString(R.string.edit));
        }


        // Kept for the image click handlers in createViews and for the flags read by
        // showUpdateHint.
        customerInfo = info;
        subTypeFlag = customerInfo.subType;
        standardFlag = customerInfo.standard;
        umoneyFlag = customerInfo.isUmoney;
        //Status standard
        if (!info.standard.equals("1")) {
            standardText.setText(getString(R.string.info_wasnot_standard));
        } else {
            standardText.setText(getString(R.string.info_was_standard));
        }

        // A null or empty name leaves the previous name on screen, unlike the fields below, which
        // are always overwritten.
        if (!TextUtils.isEmpty(info.fullName)) {
            nameText.setText(info.fullName);
        }

        birthdayText.setText(info.doB);
        idText.setText(info.idNo);
        // Any gender code other than "M" is shown as female.
        if (info.gender.equals("M")) {
            genderText.setText(getResources().getString(R.string.gender_male));
        } else {
            genderText.setText(getResources().getString(R.string.gender_female));
        }

        nationalityText.setText(info.nationalities);

        provinceText.setText(info.provinceName);
        districtText.setText(info.districtName);
        precinctText.setText(info.precinctName);

        // Joins the parts with commas and no spaces, in the order precinct, district, province,
        // for example "P1,D2,Prov3".
        String address = info.precinctName + "," + info.districtName + "," + info.provinceName;
        addressText.setText(address);

        // image2 feeds the portrait, image1 the document and image3 the phone-number picture. When
        // decoding returns null, the view keeps its current image.
        if (info.image2 != null) {
            Bitmap bmpOriginal = BitmapUtils.decodeBase64Bitmap(info.image2);
            if (bmpOriginal != null) {
                portraitImage.setImageBitmap(bmpOriginal);
            }
        }

        if (info.image1 != null) {
            Bitmap bmpOriginal = BitmapUtils.decodeBase64Bitmap(info.image1);
            if (bmpOriginal != null) {
                documentImage.setImageBitmap(bmpOriginal);
            }
        }

        if (info.image3 != null) {
            Bitmap bmpOriginal = BitmapUtils.decodeBase64Bitmap(info.image3);
            if (bmpOriginal != null) {
                phoneNumberImage.setImageBitmap(bmpOriginal);
            }
        }

        List<Model> idTypes = CustomerTypeCatalog.getIdDocumentTypes(getContext());
        // There is no break, so when several entries share the code the last one wins; no match
        // leaves the text unchanged.
        for (Model model : idTypes) {
            if (model.getCode().equals(info.idType))
                idTypeText.setText(model.getName());
        }
        // Unlike the id-type loop, the first matching code wins.
        for (Model model : customerModels) {
            if (model.getCode().equals(info.cusType)) {
                customerTypeText.setText(model.getName());
                break;
            }
        }
    }

    protected int getPageType() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_person_info);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    /**
     * Sends no parameters and shows a blocking loading dialog; the callback below clears it.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        DialogUtils.showLoading(getContext());
        requestObject("wsGetInfoCust", new HashMap<String, Object>(), CustomerInfo.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // Runs on failure as well as success, so the update button and the status text
                // become usable after the first response of any kind.
                updateButton.setEnabled(true);
                statusStandardText.setEnabled(true);
                updateButton.setAlpha(1f);
                // Binds the data through bindCustomerInfo unless the base class reports the result
                // as handled.
                handleLoadResult(success, data, null);
                try {
                    CustomerInfo info = (CustomerInfo) data;
                    if (info != null) {
                        // Only non-null results are cached, so a later loadCache can show them
                        // before the service answers.
                        saveCache(info, CustomerInfo.class);
                    }
                    // Clears both the swipe indicator and the dialog opened by reloadData.
                    swipeRefresh.setRefreshing(false);
                    DialogUtils.hideLoading();
                    stopRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();

    }

    /**
     * Before the first cache load this only reads the cache, and onCacheLoaded then decides on a
     * network call. After that it goes straight to the service and shows the swipe spinner.
     */
    public void reloadIfNeeded() {
        if (cacheLoaded) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        } else {
            loadCache(CustomerInfo.class);
        }
    }

    /**
     * Builds the view tree once, wires every click handler, then starts the first load.
     */
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(layoutId, container, false);
        setupHeader(contentView);
        setupSwipeRefresh(contentView);
        containerLayout = (LinearLayout) contentView.findViewById(R.id.linear_container);
        nameText = (TextView) contentView.findViewById(R.id.txt_name);
        phoneText = (TextView) contentView.findViewById(R.id.txt_phone_num);
        customerTypeText = (TextView) contentView.findViewById(R.id.txt_customer_type);
        standardText = (TextView) contentView.findViewById(R.id.txt_standard);
        idTypeText = (TextView) contentView.findViewById(R.id.txt_id_type);
        idText = (TextView) contentView.findViewById(R.id.txt_id);
        birthdayText = (TextView) contentView.findViewById(R.id.txt_birthday);
        genderText = (TextView) contentView.findViewById(R.id.txt_gender);
        genderText = (TextView) contentView.findViewById(R.id.txt_gender);
        nationalityText = (TextView) contentView.findViewById(R.id.txt_nationality);
        provinceText = (TextView) contentView.findViewById(R.id.txt_province);
        districtText = (TextView) contentView.findViewById(R.id.txt_district);
        precinctText = (TextView) contentView.findViewById(R.id.txt_precinct);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);
        statusStandardText = (TextView) contentView.findViewById(R.id.txt_status_standard_info);
        // Disabled until reloadData gets its first response, so showUpdateHint never runs before a
        // response has arrived.
        statusStandardText.setEnabled(false);
        statusStandardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdateHint();
            }
        });
        updateButton = (Button) contentView.findViewById(R.id.btn_update_info);
        updateButton.setEnabled(false);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateHint();
            }
        });

        TextView rank = (TextView) contentView.findViewById(R.id.txt_rank);
        TextView score = (TextView) contentView.findViewById(R.id.txt_score);

        avatarImage = (ImageView) contentView.findViewById(R.id.img_avatar);
        // Passes img_avatar as the drawable to use for the avatar view.
        loadAvatar(avatarImage, R.drawable.img_avatar);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });
        // The phone number comes from the session, not from CustomerInfo, so it shows before any
        // load finishes.
        phoneText.setText(appSession.getIsdn());
        // Portrait, phone number and document
        portraitImage = (ImageView) contentView.findViewById(R.id.img_portrait);
        phoneNumberImage = (ImageView) contentView.findViewById(R.id.img_phone_number);
        documentImage = (ImageView) contentView.findViewById(R.id.img_document);

        // Taps do nothing until an info is bound and its image2 string is non-empty; that string
        // is what the ImageFragment receives.
        portraitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(customerInfo.image2)) {
                    return;
                }
                openFragment(new ImageFragment().setImageUrl(customerInfo.image2));
            }
        });

        // Same guard as the portrait, using image3.
        phoneNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(customerInfo.image3)) {
                    return;
                }
                openFragment(new ImageFragment().setImageUrl(customerInfo.image3));
            }
        });

        // Same guard as the portrait, using image1.
        documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(customerInfo.image1)) {
                    return;
                }
                openFragment(new ImageFragment().setImageUrl(customerInfo.image1));
            }
        });

        // Set before reloadIfNeeded so that the loadCache result can reach onCacheLoaded.
        setCacheListener(this);
        reloadIfNeeded();
        // A session sub type of "2" asks the catalog for the list filtered with true; any other
        // value asks for false.
        if ("2".equals(appSession.getSubType())) {
            customerModels = CustomerTypeCatalog.getCustomerTypesFiltered(getContext(), true);
        } else {
            customerModels = CustomerTypeCatalog.getCustomerTypesFiltered(getContext(), false);
        }
        return contentView;
    }

    /**
     * A null cache binds nothing, but cacheLoaded still becomes true, so later calls to
     * reloadIfNeeded go to the network. The spinner is only shown when cached data is already on
     * screen.
     */
    @Override
    public void onCacheLoaded(ModelCacheExt cache) {
        if (cache != null) {
            handleLoadResult(true, cache, null);
        }
        cacheLoaded = true;
        if (shouldRefresh()) {
            if (cache != null) {
                isPullRefreshing = true;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
            reloadData();
        }
    }

    @Override
    public void onEventReceived(String action, String key, Object data) {
        // Only the edit-success key matters; it forces a network reload with the pull-refresh
        // spinner.
        if (key.equals("KEY_EDIT_INFO_SUCCESS")) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        }
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String errorMessage) {
        // Made visible before the base check, so the container shows even when the base class
        // handles an error.
        containerLayout.setVisibility(View.VISIBLE);
        if (super.handleLoadResult(success, data, errorMessage)) {
            return true;
        }
        bindCustomerInfo((CustomerInfo) data);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing root view, so returning to this fragment keeps the bound data
        // without inflating or requesting again.
        if (rootView != null) {//avoid user re load view again
            return rootView;
        } else {
            return createViews(R.layout.frgmt_info_customer_version_02, inflater, container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("SubInfo");
        if (needsReload) {
            reloadIfNeeded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also clears isPullRefreshing so the next load does not start out in pull-refresh state.
        stopRefreshing();
        isPullRefreshing = false;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Request code that ties pickPhoto to onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 0x71;

    /** Lets the user choose a picture for the avatar; onActivityResult hands it to onPhotoPicked. */
    private void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    /** Copies the chosen picture into the app's files (a new name each time) and shows it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no Uri.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(getContext().getFilesDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams. Any failure while opening or copying shows an
        // error and returns before onPhotoPicked.
        try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning a positive count.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            DialogUtils.showError(getContext(), getString(R.string.choose_image_error));
            return;
        }
        onPhotoPicked(file.getAbsolutePath());
    }

    /**
     * Saves the path through setAvatarPath before drawing, so the path is already stored even if
     * the Glide load below throws. Glide then draws the file center-cropped, with no animation and
     * with full disk caching.
     */
    private void onPhotoPicked(String path) {
        setAvatarPath(path);
        Logger.logError(logTag, "pickPhotoDone imagePath: " + path);
        try {
            DrawableRequestBuilder<File> drawable = Glide.with(getContext())
                    .load(new File(path));
            drawable.diskCacheStrategy(DiskCacheStrategy.ALL);
            drawable.centerCrop();
            drawable.dontAnimate();
            drawable.into(avatarImage);
        } catch (Exception ex) {

            DialogUtils.showError(getContext(), getString(R.string.choose_image_error));
        }
    }
}
