/*
 * Runs a vault game screen: it fetches services from wsXboxGetService, shows them in a
 * three-column grid, and takes a chosen service through a confirm dialog, a vault dialog and a
 * gift dialog. Confirming calls wsXboxRegisterService and opens the vault dialog, which posts a
 * 60-second timeout; the register response replaces that timeout with the server's delay. When the
 * timeout fires with a stored moId, wsXboxGetGift is requested, and its result replaces the vault
 * dialog with a gift dialog that can be shared to Facebook as a screenshot. The moId, gifts,
 * handler and dialog fields are shared by these async callbacks. onDestroyView cancels pending
 * tasks and onDestroy closes open dialogs.
 */
package com.mq.myvtg.fragment.xbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter2.ServiceKeyAdapter;
import com.mq.myvtg.adapter2.XboxGiftAdapter;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.xbox.ModelGift;
import com.mq.myvtg.model.xbox.ModelMoId;
import com.mq.myvtg.model.xbox.ModelService;
import com.mq.myvtg.model.xbox.XboxServiceResponse;
import com.telnemex.app.myunitel.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the grid adapter's click listener, so taps on a service key arrive in
 * onItemClick.
 */
public class XboxGameFragment extends BaseFragment implements ServiceKeyAdapter.OnItemClickListener{
    private ImageView imageBack;
    private ImageView imageBackground;
    private ImageView imageMoon;
    private ImageView imageTitle;
    private ImageView imageBanner;
    private ImageView imageVault;
    private ServiceKeyAdapter serviceAdapter;
    private RecyclerView recyclerView;
    private UserSession manager;
    /**
     * Holds the last service response; only its listService and isLaptop values are read.
     */
    private XboxServiceResponse response;
    private Context context;
    private Dialog confirmDialog;
    private Dialog vaultDialog;
    private Dialog giftDialog;
    private List<ModelGift> gifts;
    private int shakeCount;
    private List<ModelService> services;
    /**
     * String form of the service response's isLaptop value, sent back as isLaptop when
     * registering; it stays null until the service list has loaded.
     */
    private String laptopFlag;
    /**
     * Cleared at the start of each registration and filled by the register response; the vault
     * timeout reads it to choose between fetching gifts and closing the vault.
     */
    private ModelMoId moId;
    /**
     * Recreated for each vault dialog; the task is first posted with a 60 s fallback, rescheduled
     * by the register response, and removed on failure or when the view is destroyed.
     */
    private Handler vaultHandler;
    private Runnable vaultTimeoutTask;
    /**
     * Delays the reveal of the gift dialog's content; onDestroyView removes the pending task.
     */
    private Handler giftHandler;
    private Runnable giftShowTask;
    /**
     * Set by the first tap on a service so later taps are ignored until the confirm dialog's
     * cancel or register button clears it.
     */
    private boolean clickLocked ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When rootView is already set, the existing view is returned without rebinding views,
        // reloading images or requesting services again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frgmt_game_xbox_play, container, false);
            context = getContext();
            manager = UserSession.getInstance();
            bindViews(rootView);
            loadImages();
            setupBackButton();
            loadServices();
        }
        return rootView;
    }

    private void loadServices() {
        // Starts as an empty list, and the grid is only built after a successful response, so a
        // failed request leaves no adapter and no clickable items.
        services = new ArrayList();
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("gameCode", "XBOX_GAME");
        parameters.put("subType", manager.getSubType());
        // The loading dialog is hidden on every response; on failure or null data nothing else
        // changes.
        requestObject("wsXboxGetService", parameters, XboxServiceResponse.class, new BaseFragment.ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
                if (success && data != null) {
                    response = (XboxServiceResponse) data;
                    // Stored as text because registerService sends it as a string parameter; a
                    // boolean true becomes "true".
                    laptopFlag = String.valueOf(response.isLaptop);
                    services = response.listService;
                    showServices();
                }
            }
        });
    }

    private void setupBackButton() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound plays before leaving so it starts while this screen is still
                // showing.
                ActivityXbox.xboxManager.playClick();
                getActivity().onBackPressed();
            }
        });
    }
    private void loadImages() {
        // Each decorative image is loaded from a drawable resource through Glide, tied to the host
        // activity's lifecycle.
        Glide.with(getActivity())
                .load(R.drawable.background_xbox).into(imageBackground);
        Glide.with(getActivity())
                .load(R.drawable.ic_moon_xbox).into(imageMoon);
        Glide.with(getActivity())
                .load(R.drawable.icon_back_xbox).into(imageBack);
        Glide.with(getActivity())
                .load(R.drawable.ic_tittle_xbox).into(imageTitle);
        Glide.with(getActivity())
                .load(R.drawable.ic_banner_xbox).into(imageBanner);
        Glide.with(getActivity())
                .load(R.drawable.ic_vault_close_xbox).into(imageVault);
    }

    private void showServices() {
        // Three columns per row; each call creates a new adapter over the current services list
        // and sets this fragment as its listener again.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        serviceAdapter = new ServiceKeyAdapter(context, services);
        serviceAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(serviceAdapter);
    }

    /**
     * Draws the container, darkens it with a full-size overlay, then draws the dialog view centred
     * on top, producing one bitmap of the screen as it looks with the dialog open. Both views must
     * already be laid out: a width or height of zero makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap captureWithOverlay(ViewGroup container, View dialogView, String colorHex) {
        Bitmap bitmap = Bitmap.createBitmap(
                container.getWidth(),
                container.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        container.draw(canvas);

        Rect rect = new Rect(0, 0, container.getWidth(), container.getHeight());
        Paint paint = new Paint();
        // An empty colorHex falls back to a semi-transparent black in ARGB form; any other value
        // must be a colour string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        paint.setColor(Color.parseColor(colorHex.isEmpty() ? "#90000000" : colorHex));
        canvas.drawRect(rect, paint);

        Bitmap dialogBitmap = Bitmap.createBitmap(
                dialogView.getWidth(),
                dialogView.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas dialogCanvas = new Canvas(dialogBitmap);
        dialogView.draw(dialogCanvas);

        // Centring example: with a 1080x1920 container and a 900x1200 dialog, centerX is
        // (1080-900)/2 = 90 and centerY is (1920-1200)/2 = 360.
        float centerX = (bitmap.getWidth() - dialogBitmap.getWidth()) / 2f;
        float centerY = (bitmap.getHeight() - dialogBitmap.getHeight()) / 2f;

        canvas.drawBitmap(dialogBitmap, centerX, centerY, new Paint(Paint.ANTI_ALIAS_FLAG));

        return bitmap;
    }

    /**
     * Posts the task without removing an earlier posting, so callers remove any pending
     * vaultTimeoutTask first, as registerService does.
     */
    private void scheduleVaultTimeout(long delay) {
        vaultHandler.postDelayed(vaultTimeoutTask, delay);

    }
    /**
     * Builds the reward dialog from the gifts field: a single gift gets the large special-gift
     * layout, other lists get a two-column grid. The closed-vault image is shown first and swapped
     * for the content after 300 ms.
     */
    private void showGiftDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_receive_gift, null);
        builder.setView(dialogView);
        // The Facebook SDK is initialised here, before the share button can create a ShareDialog.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        builder.setCancelable(false);
        ActivityXbox.xboxManager.playSuccess();
        ImageView openVaultImage = (ImageView) dialogView.findViewById(R.id.image_open_vault);
        RelativeLayout rlBg = (RelativeLayout) dialogView.findViewById(R.id.rl_bg);
        LinearLayout llButton = (LinearLayout) dialogView.findViewById(R.id.ll_button);
        ConstraintLayout specialGiftGroup = (ConstraintLayout) dialogView.findViewById(R.id.constraint_special_gift);
        TextView giftDescription = (TextView) dialogView.findViewById(R.id.text_view_gift_des);
        TextView prizeTitle = (TextView) dialogView.findViewById(R.id.text_tittle_prize);
        TextView giftTypeDesc = (TextView) dialogView.findViewById(R.id.text_view_type_gift_des);
        TextView multiplier = (TextView) dialogView.findViewById(R.id.text_view_gift_multiplier);
        ImageView specialGiftImage = (ImageView) dialogView.findViewById(R.id.image_view_special_gift);
        LinearLayout shareFbLayout = (LinearLayout) dialogView.findViewById(R.id.image_view_share_fb);
        LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.image_view_ok);
        ImageView titleImage = (ImageView) dialogView.findViewById(R.id.image_view_tittle);
        ImageView bgImage = (ImageView) dialogView.findViewById(R.id.image_view_bg);
        Glide.with(activity)
                .load(R.drawable.img_ic_open_before_get_gift).into(openVaultImage);
        Glide.with(activity)
                .load(R.drawable.ic_bg_receive_gift).into(bgImage);
        Glide.with(activity)
                .load(R.drawable.ic_tittle_xbox).into(titleImage);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view_gift);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // The adapter gets the gifts list as it stands now; loadGifts assigns the response list
        // before calling this method.
        XboxGiftAdapter adapter = new XboxGiftAdapter(context, gifts);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        giftHandler = new Handler();
        giftShowTask = new Runnable() {
            @Override
            public void run() {
                openVaultImage.setVisibility(View.GONE);
                rlBg.setVisibility(View.VISIBLE);
                llButton.setVisibility(View.VISIBLE);
            }
        };
        // After 300 ms the closed-vault image is hidden and the background and buttons appear.
        giftHandler.postDelayed(giftShowTask, 300L);

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityXbox.xboxManager.playClick();
                // giftDialog is assigned at the end of this method, before the dialog is shown, so
                // it is set by the time this button can be pressed.
                giftDialog.dismiss();
            }
        });
        shareFbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is only tried when the Facebook app package is present; otherwise the
                // not-installed message is shown.
                boolean isFacebookInstalled = isAppInstalled("com.facebook.katana", getActivity().getPackageManager());
                if (isFacebookInstalled) {
                    try {
                        ActivityXbox.xboxManager.playClick();
                        // Captures the fragment's root view with this dialog drawn over it, so the
                        // shared photo shows the reward on top of the game screen.
                        ViewGroup rootView = (ViewGroup) XboxGameFragment.this.rootView;
                        Bitmap bitmap = captureWithOverlay(rootView, dialogView, "");
                        SharePhoto.Builder builder = new SharePhoto.Builder();
                        builder.setBitmap(bitmap);
                        SharePhoto photo = builder.build();
                        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                        contentBuilder.addPhoto(photo);
                        SharePhotoContent content = contentBuilder.build();
                        ShareDialog shareDialog = new ShareDialog(activity);
                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                        // Returning here skips the message below; any exception in the capture or
                        // share steps falls through to it instead.
                        return;
                    } catch (Exception e) {
                    }
                }
                // Reached when Facebook is missing or sharing failed
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_facebook_not_install));
            }
        });
        // With a null list neither branch runs and both views keep their layout visibility; an
        // empty list takes the grid branch.
        if (gifts != null) {
            if (gifts.size() == 1) {
                String dataMeasureName = context.getString(R.string.measure_data);
                String smsMeasureName = context.getString(R.string.measure_sms);
                String voiceMeasureName = context.getString(R.string.measure_call);
                String umoneyMeasureName = context.getString(R.string.measure_money);
                String name;
                // The gift type is matched case-insensitively, and it picks the icon and the unit
                // text appended to the value.
                switch (gifts.get(0).giftType.toUpperCase()) {
                    case "CALL":
                        name = voiceMeasureName;
                        Glide.with(getActivity())
                                .load(R.drawable.ic_item_gift_call).into(specialGiftImage);
                        break;
                    case "SMS":
                        name = smsMeasureName;
                        Glide.with(getActivity())
                                .load(R.drawable.ic_item_gift_sms).into(specialGiftImage);
                        break;
                    case "DATA":
                        name = dataMeasureName;
                        Glide.with(getActivity())
                                .load(R.drawable.ic_item_gift_mb).into(specialGiftImage);
                        break;
                    case "UMONEY":
                        Glide.with(getActivity())
                                .load(R.drawable.ic_kip_normal).into(specialGiftImage);
                        name = umoneyMeasureName;
                        giftTypeDesc.setVisibility(View.VISIBLE);
                        // isUmoney was set by loadGifts from the saved IS_MONEY flag: 0 shows the
                        // promotion-account label and 1 shows the umoney label.
                        giftTypeDesc.setText((gifts.get(0).isUmoney == 0) ? context.getString(R.string.promotion_account) : context.getString(R.string.label_umoney));
                        break;
                    case "SPECICAL_GIFT":
                        Glide.with(getActivity())
                                .load(R.drawable.ic_kip_special).into(specialGiftImage);
                        name = umoneyMeasureName;
                        prizeTitle.setText(R.string.get_prize_special);
                        prizeTitle.setTextColor(getResources().getColor(com.brirodor.R.color.yellow_success));
                        break;
                    default:
                        name = null;
                        break;
                }
                recyclerView.setVisibility(View.GONE);
                specialGiftGroup.setVisibility(View.VISIBLE);
                // Example: a gift with multiplier 2, giftValue 500 and type DATA shows "x2" and
                // "500" followed by the data unit string.
                multiplier.setText("x" + gifts.get(0).multiplier);
                giftDescription.setText(gifts.get(0).giftValue + name);

            } else {
                // Several gifts are listed in the two-column grid instead of the special-gift
                // group.
                recyclerView.setVisibility(View.VISIBLE);
                specialGiftGroup.setVisibility(View.GONE);
            }
        }

        // Kept in a field so the OK button and onDestroy can dismiss it; the transparent window
        // background lets the layout's own art define the dialog shape.
        giftDialog = builder.create();
        giftDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        giftDialog.show();
    }

    private void bindViews(View view) {
        // The view ids must exist in frgmt_game_xbox_play; a missing id leaves the field null and
        // the later Glide or listener calls fail.
        recyclerView = view.findViewById(R.id.recycler_view);
        imageBack = view.findViewById(R.id.image_view_back);
        imageBackground = view.findViewById(R.id.image_view_bg);
        imageMoon = view.findViewById(R.id.image_view_moon);
        imageTitle = view.findViewById(R.id.image_view_tittle);
        imageBanner = view.findViewById(R.id.image_view_banner);
        imageVault = view.findViewById(R.id.image_view_vault);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores further taps while a confirm dialog opened by an earlier tap is still pending,
        // so only one dialog is created at a time.
        if (!clickLocked) {
            clickLocked = true;
            ActivityXbox.xboxManager.playClick();
            showConfirmDialog(getActivity(), services.get(position));
        }
    }

    private void showConfirmDialog(Activity activity, ModelService model) {
        // Non-cancelable, so the lock set in onItemClick is only cleared through the cancel or
        // register button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_xbox, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ImageView bgImage = (ImageView) dialogView.findViewById(R.id.image_view_bg_dialog);
        LinearLayout cancelLayout = (LinearLayout) dialogView.findViewById(R.id.image_view_cancel);
        LinearLayout registerLayout = (LinearLayout) dialogView.findViewById(R.id.image_view_register);
        TextView messageText = (TextView) dialogView.findViewById(R.id.text_view_msg_confirm);
        Glide.with(getActivity())
                .load(R.drawable.ic_bg_dialog_confirm_xbox).into(bgImage);
        // Groups the price by thousands: a price of "15000" is shown as 15,000, with the locale's
        // grouping separator.
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        String message = activity.getResources().
                getString(R.string.msg_confirm_register_xbox,
                        model.serviceName, model.value, model.numGiftBox, decimalFormat.format(Long.parseLong(model.price)));
        messageText.setText(message);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLocked = false;
                ActivityXbox.xboxManager.playClick();
                confirmDialog.dismiss();
            }
        });
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is released whether or not the network check passes; with no network
                // the confirm dialog stays open and only a message is shown.
                clickLocked = false;
                if (isNetworkAvailable()) {
                    confirmDialog.dismiss();
                    ActivityXbox.xboxManager.playClick();
                    // registerService runs first; its response handler uses vaultHandler and
                    // vaultTimeoutTask, which showVaultDialog creates right after this call
                    // returns.
                    registerService(model);
                    showVaultDialog(activity, model);

                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                }
            }
        });


        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.show();
    }

    private void loadGifts(ModelMoId moId) {
        // The saved IS_MONEY flag defaults to "0" and is sent as isUmoney; it is also stamped on
        // each returned gift for the dialog.
        String isMoney = SharedPrefs.getString(getContext(), "IS_MONEY", "0");
        gifts = new ArrayList<>();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("moId", moId.moId);
        parameters.put("isUmoney", isMoney);
        parameters.put("gameCode", "XBOX_GAME");
        requestList("wsXboxGetGift", parameters, ModelGift.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // A failed request goes to onRequestError with serverError false, which cancels
                // the vault timeout and closes the vault dialog. A success with null data changes
                // nothing and the vault stays open.
                if (!success) {
                    onRequestError(false, null, (String) data);
                } else if (data != null) {
                    gifts = (List<ModelGift>) data;
                    // Every gift gets isUmoney 1 only when the flag is exactly "1"; any other
                    // value, including the default, gives 0.
                    for (int i = 0; i < gifts.size(); i++) {
                        if ("1".equals(isMoney)) {
                            gifts.get(i).isUmoney = 1;
                        } else {
                            gifts.get(i).isUmoney = 0;
                        }
                    }
                    // The gift dialog is shown before the vault dialog is dismissed, then the
                    // vault image's animation is stopped and shakeCount reset.
                    showGiftDialog(getActivity());
                    if (vaultDialog != null) {
                        vaultDialog.dismiss();
                    }
                    imageVault.animate().cancel();
                    shakeCount = 0;
                }
            }
        });
    }

    private void registerService(ModelService serviceModel) {
        // Cleared first so that if the vault timeout fires before this request answers, it closes
        // the vault instead of using a previous registration's moId.
        moId = null;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("gameCode", "XBOX_GAME");
        parameters.put("serviceCode", serviceModel.serviceCode);
        parameters.put("isLaptop", laptopFlag);
        // The register response carries the moId and the delay used to time the vault opening.
        requestObject("wsXboxRegisterService", parameters, ModelMoId.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    if (data != null) {
                        moId = (ModelMoId) data;
                        // The 60-second fallback posted by showVaultDialog is replaced with the
                        // server's delayTime, given in seconds. For example, delayTime 5 opens the
                        // vault after 5000 ms.
                        vaultHandler.removeCallbacks(vaultTimeoutTask);
                        scheduleVaultTimeout(moId.delayTime * 1000);
                    }
                } else {
                    // On failure the pending vault timeout is cancelled and the vault dialog
                    // closed, so no gift request follows.
                    vaultHandler.removeCallbacks(vaultTimeoutTask);
                    vaultDialog.dismiss();
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is mapped to
     * false.
     */
    private boolean isAppInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true; // App đã cài
        } catch (PackageManager.NameNotFoundException e) {
            return false; // App chưa cài
        }
    }

    /**
     * Called when the gift request fails. Only non-server errors cancel the vault timeout and close
     * the vault dialog. When serverError is true, both are left running.
     */
    private void onRequestError(boolean serverError, ModelDoAction nextAction, String message) {
        if (serverError == false) {
            if (vaultHandler != null && vaultTimeoutTask != null) {
                vaultHandler.removeCallbacks(vaultTimeoutTask);
            }
            if (vaultDialog != null) {
                vaultDialog.dismiss();
            }
        }
    }

    /**
     * Shows the vault with a key chosen by the service's gift-box count, animates the key into the
     * vault and then shakes it. It also creates the handler and timeout task that decide when
     * gifts are fetched.
     */
    private void showVaultDialog(Activity activity, ModelService model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_open_vault, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ImageView closeImage = (ImageView) dialogView.findViewById(R.id.image_view_vault_close);
        ImageView keyImage = (ImageView) dialogView.findViewById(R.id.image_view_key);
        Glide.with(getActivity())
                .load(R.drawable.ic_vault_close_xbox).into(closeImage);
        // Counts "1", "2" and "4" pick bronze, silver and gold keys; any other value leaves the
        // key image as the layout defines it.
        switch (model.numGiftBox) {
            case "1":
                Glide.with(getActivity())
                        .load(R.drawable.ic_bronze_key).into(keyImage);
                break;
            case "2":
                Glide.with(getActivity())
                        .load(R.drawable.ic_silver_key).into(keyImage);
                break;
            case "4":
                Glide.with(getActivity())
                        .load(R.drawable.ic_gold_key).into(keyImage);
                break;
            default:
                break;
        }
        // The key animation's end listener swaps the vault image to the keyless version, hides the
        // key and starts the shake, so the shake always follows the key's movement.
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_trans_key_to_open_vault);
        keyImage.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gift_shake);
                closeImage.setImageResource(R.drawable.img_ic_vault_not_have_key);
                keyImage.setVisibility(View.GONE);
                closeImage.startAnimation(shakeAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A new handler and task replace the previous ones, so registerService and onDestroyView
        // act on the vault dialog created most recently.
        vaultHandler = new Handler();
        vaultTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // This reads the moId field when it runs, not when it was posted, so it uses
                // whatever registerService stored last. Without one, the vault is closed.
                if (moId != null) {
                    loadGifts(moId);
                } else {
                    vaultDialog.dismiss();
                }
            }
        };
        // 60 000 ms is the fallback wait used if no register response reschedules the task.
        vaultHandler.postDelayed(vaultTimeoutTask, 60000L);
        vaultDialog = builder.create();
        // The transparent window background shows only the vault artwork; the non-cancelable
        // dialog closes only from code.
        vaultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        vaultDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (vaultDialog != null) {
            vaultDialog.dismiss();
        }
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vaultHandler != null) {
            vaultHandler.removeCallbacks(vaultTimeoutTask);
        }
        if (giftHandler != null) {
            giftHandler.removeCallbacks(giftShowTask);
        }
    }


}
