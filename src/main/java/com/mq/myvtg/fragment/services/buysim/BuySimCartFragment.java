/*
 * Base class for the buy-SIM screens. It provides a header with a back button and a cart button
 * with an order-count badge, a popup that sums up the selected number and package, and photo
 * capture from the camera or gallery. Subclasses call bindViews on their inflated root first,
 * since the badge and the right button only exist after it runs. setupPopup must also run before
 * updatePopupSummary, which otherwise does nothing. The cart button calls refreshSelection. Photos
 * from openCamera or openGallery arrive in onActivityResult and are handed to onImagePicked as a
 * file path.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;


import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.widget.RoundedBackgroundDrawable;
import com.telnemex.app.myunitel.R;
import com.zyyoona7.popup.EasyPopup;

public class BuySimCartFragment extends BaseFragment {

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 0x61, REQUEST_GALLERY = 0x62;

    /**
     * Null until setupPopup runs; updatePopupSummary returns early while it is null.
     */
    private EasyPopup popup;
    /** File the camera writes the photo to (openCamera). */
    private java.io.File cameraFile;
    /**
     * Found by bindViews. It stays null when the root has no header, which turns updateOrderBadge
     * into a no-op.
     */
    private TextView orderCountText;
    private ImageButton rightButton;

    /**
     * The popup closes on an outside touch and dims the screen with gray at 0.3. Its arrow view
     * gets a white rounded background with radius 12.
     */
    protected void setupPopup() {
        popup = EasyPopup.create()
                .setContext(getContext())
                .setFocusAndOutsideEnable(true)
                .setDimValue(0.3f)
                .setDimColor(Color.GRAY)
                .setContentView(R.layout.layout_popup_cart_buy_sim)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popupBuilder) {
                        view.findViewById(R.id.v_arrow).setBackground(new RoundedBackgroundDrawable(12, Color.parseColor("#FFFFFF")));
                    }
                })
                .setBackgroundDimEnable(true)
                .apply();
    }

    /**
     * Counts and adds up the selected items, shows or hides each row, and shows the popup beside
     * the header's right button on every call. For example, a selected number at 50000 and a
     * selected package at 20000 give a count of 2 and a total of 70000.
     */
    protected void updatePopupSummary(ModelBuySim modelBuySim, ModelPackageSim modelPackageSim) {

        if (popup == null) {
            return;
        }
        // Returns without showing anything unless at least one of the two models exists and is
        // selected.
        if (!(modelBuySim != null && modelBuySim.isSelect) && !(modelPackageSim != null && modelPackageSim.isSelect)) {
            return;
        }

        LinearLayout containerPackage = popup.findViewById(R.id.container_package);
        LinearLayout containerPhone = popup.findViewById(R.id.container_phone_number);

        TextView numOrderTv = popup.findViewById(R.id.tv_num_order);
        TextView phoneTypeTv = popup.findViewById(R.id.tv_phone_type);
        TextView phonePriceTv = popup.findViewById(R.id.tv_phone_price);
        TextView phoneTv = popup.findViewById(R.id.tv_phone);
        TextView packagePriceTv = popup.findViewById(R.id.tv_packge_price);
        TextView packageTv = popup.findViewById(R.id.tv_packge);
        TextView totalTv = popup.findViewById(R.id.tv_total);

        int orderCount = 0;
        double totalPrice = 0;

        // Update phone number
        if (modelBuySim != null) {
            if (modelBuySim.isSelect) {
                orderCount++;
                containerPhone.setVisibility(View.VISIBLE);
                phoneTv.setText(modelBuySim.phoneNumber);
                // Prices are formatted by DialogUtils.formatNumber with " KIP" appended; the total
                // is formatted the same way.
                phonePriceTv.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), modelBuySim.price)));
                totalPrice += modelBuySim.price;
            } else {
                containerPhone.setVisibility(View.GONE);
            }
        } else {
            containerPhone.setVisibility(View.GONE);
        }

        // Update package
        if (modelPackageSim != null && modelPackageSim.isSelect) {
            orderCount++;
            containerPackage.setVisibility(View.VISIBLE);
            packageTv.setText(modelPackageSim.title);
            packagePriceTv.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), modelPackageSim.price)));
            totalPrice += modelPackageSim.price;
        } else {
            containerPackage.setVisibility(View.GONE);
        }

        // The count fills the number_order string, which is rendered as HTML.
        numOrderTv.setText(Html.fromHtml(getResources().getString(R.string.number_order, "" + orderCount)));
        totalTv.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), totalPrice)));

        // getView() must be non-null here, so this only works while the fragment has a view.
        popup.showAtAnchorView(getView().findViewById(R.id.btn_right), 2, 4, -40, -5);
    }

    /**
     * Takes the package first, unlike updatePopupSummary. Each selected, non-null model adds one,
     * so the badge shows 1 or 2, and it is hidden at 0.
     */
    protected void updateOrderBadge(ModelPackageSim modelPackageSim, ModelBuySim modelBuySim) {
        if (orderCountText == null) return;

        int orderCount = 0;

        // Update phone number
        if (modelBuySim != null) {
            if (modelBuySim.isSelect) {
                orderCount++;
            }
        }

        // Update package
        if (modelPackageSim != null) {
            if (modelPackageSim.isSelect) {
                orderCount++;
            }
        }

        if (orderCount == 0) {
            orderCountText.setVisibility(View.GONE);
        } else {
            orderCountText.setText("" + orderCount);
            orderCountText.setVisibility(View.VISIBLE);
        }
    }

    /** The header's cart button was tapped. */
    protected void refreshSelection() {
    }

    /** Icon of the back button; 0 keeps the layout's. */
    protected int getBackIconResId() {
        // Only values above 0 are applied in bindViews.
        return 0;
    }

    /** Icon of the header's right (cart) button; 0 keeps the layout's. */
    protected int getIconResId() {
        // Same rule as getBackIconResId: 0 or less leaves the layout's icon.
        return 0;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * rootView is set before the header check, so subclasses get it even when no header exists. In
     * that case headerView, the badge and the right button stay unset.
     */
    protected void bindViews(View frmRoot) {
        this.rootView = frmRoot;

        // Setup header view
        final View frmHeader = frmRoot.findViewById(R.id.header);
        if (frmHeader == null) {
            return;
        }
        this.headerView = frmHeader;

        // Header actions
        if (hasBackButton()) {
            // The icon is replaced only for a positive resource id; the button is then shown and
            // calls goBack.
            int res = getBackIconResId();
            ImageButton btnBack = (ImageButton) frmHeader.findViewById(R.id.btn_back);
            if (res > 0) {
                btnBack.setImageResource(res);
            }
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            frmHeader.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        // Setup header theme
        setupHeader(frmHeader);

        // Looked up after setupHeader; updateOrderBadge depends on it.
        orderCountText = (TextView) frmHeader.findViewById(R.id.tv_number_order);

        // The header must contain btn_right, since the listener is set without a null check.
        rightButton = (ImageButton) frmHeader.findViewById(R.id.btn_right);
        if (getIconResId() > 0) {
            rightButton.setImageResource(getIconResId());
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSelection();
            }
        });
    }

    /** Takes a photo with the camera app; its file comes to onImagePicked. */
    protected void openCamera() {
        // The capture only starts once CAMERA is granted through runWithPermissions. The photo
        // goes to a new temporary file in the cache directory, which is shared through
        // FileProvider with write permission so the camera app can fill it. cameraFile is kept for
        // onActivityResult.
        runWithPermissions(new String[]{Manifest.permission.CAMERA}, new Runnable() {
            @Override
            public void run() {
                try {
                    cameraFile = java.io.File.createTempFile("IMG_", ".jpg", getContext().getCacheDir());
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.telnemex.app.myunitel.provider", cameraFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    // Any failure while creating the file or starting the capture shows
                    // choose_image_error.
                    DialogUtils.showMessage(getContext(), getString(R.string.choose_image_error));
                }
            }
        }, null);
    }

    /** Lets the user pick a picture; a copy of it (a file) comes to onImagePicked. */
    protected void openGallery() {
        // No permission is requested here; the chosen content is read through the ContentResolver
        // in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /** The file of the picture taken or picked with openCamera / openGallery. */
    protected void onImagePicked(String path) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result delivers nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For the camera, the file made in openCamera is delivered as it is. If cameraFile is
        // null, for example in a new fragment instance, the result is ignored.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            onImagePicked(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked content URI is copied in 8 KB chunks into a new cache file, so
            // onImagePicked always gets a plain file path. The loop ends when read returns 0 or
            // -1.
            try (java.io.InputStream in = getContext().getContentResolver().openInputStream(data.getData())) {
                java.io.File copy = java.io.File.createTempFile("IMG_", ".jpg", getContext().getCacheDir());
                try (java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                onImagePicked(copy.getAbsolutePath());
            } catch (Exception e) {
                // Any error while opening, reading or writing shows choose_image_error, and
                // onImagePicked is not called.
                DialogUtils.showMessage(getContext(), getString(R.string.choose_image_error));
            }
        }
    }
}
