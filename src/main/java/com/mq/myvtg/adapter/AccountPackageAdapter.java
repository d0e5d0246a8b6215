/*
 * Shows main data packages as cards, one per row, and lets the user either change package or buy
 * an extra data volume for that row. setPackages copies the given packages into the adapter's own
 * list and redraws. Each holder wires its buttons once, and bind refills the card's text and
 * volume picker from a ModelMainPackage. Picking a volume stores it on the holder and enables the
 * buy button. A buy tap checks the pick and, for a prepaid session, the main balance in the
 * UserSession given to setUserInfo, then asks for confirmation before passing the level and the
 * row's package to the listener.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.DataPackageFragment2;
import com.mq.myvtg.model.ModelDataVolumeLevel;
import com.mq.myvtg.model.ModelMainPackage;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class AccountPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list; it is only cleared and refilled, never replaced, so rows read it by
     * adapter position.
     */
    private List<ModelMainPackage> packages = new ArrayList<>();
    /**
     * Read by the buy button's prepaid balance check, so setUserInfo must be called before a user
     * can tap buy.
     */
    private UserSession userInfo;
    /**
     * May be null; each call site checks it before calling.
     */
    private AccountPackageListener listener;

    public AccountPackageAdapter(AccountPackageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return packages == null ? 0 : packages.size();
    }

    public void setUserInfo(UserSession userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Empties the list first, then copies the entries in. A null or empty argument leaves zero
     * rows. notifyDataSetChanged then rebinds every visible row.
     */
    public void setPackages(List<ModelMainPackage> packages) {
        this.packages.clear();

        if (packages != null && !packages.isEmpty()) {
            this.packages.addAll(packages);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new AccountPackageViewHolder(inflater.inflate(R.layout.cell_acc_3, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AccountPackageViewHolder) holder).bind(packages.get(position));
    }

    public class AccountPackageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainDataLayout;
        private LinearLayout dataLevelLayout;
        private Button changePackageButton;
        private Button buyMoreButton;

        private TextView expireDateText;
        private TextView remainingText;
        private TextView packageNameText;
        private TextView labelChooseVolume;
        private TextView noDataVolumeText;
        /**
         * Set only by the volume picker callback in bind and cleared at the start of each bind, so
         * a recycled holder never buys with a previous row's choice.
         */
        private ModelDataVolumeLevel selectedLevel;

        /**
         * Views and click listeners are wired once per holder. bind updates content and clears
         * selectedLevel.
         */
        public AccountPackageViewHolder(View view) {
            super(view);
            initViews();
        }

        private void initViews() {
            mainDataLayout = itemView.findViewById(R.id.ll_main_data);

            changePackageButton = itemView.findViewById(R.id.btn_doi_goi);
            changePackageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChangePackage();
                    }
                }
            });

            // Captured once so the click listeners below can show dialogs and read strings from
            // the item's context.
            final Context iContext = itemView.getContext();

            buyMoreButton = itemView.findViewById(R.id.btn_mua_them_data);
            // Starts disabled; the picker callback enables it only once a level with nonzero
            // volume is chosen.
            buyMoreButton.setEnabled(false);
            buyMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Covers both no pick yet and a zero-volume level; either shows a warning and
                    // opens no dialog.
                    if (selectedLevel == null || selectedLevel.volume == 0) {//invalid level
                        DialogUtils.showWarning(iContext, iContext.getResources().getString(R.string.noti_purchase_select_level));
                        return;
                    }

                    // The check runs only for a prepaid session, against the main balance of its
                    // account info. For example,
                    // mainAcc 3000 with price 5000 shows the error, posts the tracking event and
                    // stops.
                    if (userInfo.isPrepaid() && userInfo.subAccountInfo.mainAcc < selectedLevel.price) {//money in main account is not enough
                        DialogUtils.showError(iContext, iContext.getResources().getString(R.string.noti_purchase_not_enough_money));

                        EventTracker.post("ACTIVITY_HOME", Integer.valueOf(6), Integer.valueOf(0));
                        return;
                    }

                    String s01 = iContext.getResources().getString(R.string.dlg_message_purchase01);
                    String s02 = iContext.getResources().getString(R.string.dlg_message_purchase02);
                    // For volume 500 the message reads s01, then "500MB", then s02, then the price
                    // formatted by DialogUtils.formatMoney, ending in "?".
                    String message = s01 + " " + selectedLevel.volume + "MB " + s02 + " " + DialogUtils.formatMoney(iContext, (double) selectedLevel.price) + "?";

                    final MessageDialog dialog = new MessageDialog(iContext);
                    // These overrides only delegate or do nothing; the purchase itself runs from
                    // the positive button listener set below.
                    dialog.setCallback(new MessageDialog.DialogCallback() {
                        @Override
                        public void onNegativeClick(MessageDialog dialog) {
                            super.onNegativeClick(dialog);
                        }

                        @Override
                        public void onCloseClick(MessageDialog dialog) {
                            super.onCloseClick(dialog);
                        }

                        @Override
                        public void onPositiveClick(MessageDialog dialog) {

                        }
                    });
                    dialog.setMessage(message);
                    dialog.setPositiveButton(iContext.getResources().getString(R.string.dlg_sub_airtime_detail_y), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.trackEvent("Click", "BuyData", "Volume",
                                    selectedLevel.volume);

                            // Resolved at click time, because the holder may have been rebound or
                            // its row removed while the dialog was open. At NO_POSITION the
                            // listener is skipped but the dialog is still dismissed.
                            int position = getAdapterPosition();
                            if (listener != null && position != RecyclerView.NO_POSITION) {
                                listener.onBuyData(selectedLevel, packages.get(position));
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // A null listener here leaves the negative button's action to MessageDialog.
                    dialog.setNegativeButton(iContext.getResources().getString(R.string.dlg_sub_airtime_detail_n), null);
                    dialog.show();

                }
            });

            expireDateText = itemView.findViewById(R.id.tv_han_goi_data);
            remainingText = itemView.findViewById(R.id.tv_ll_goi_data);
            labelChooseVolume = itemView.findViewById(R.id.label_choose_data_volume);
            packageNameText = itemView.findViewById(R.id.tv_ten_goi_data);
            noDataVolumeText = itemView.findViewById(R.id.tv_noti_no_data_volume_level);
            dataLevelLayout = itemView.findViewById(R.id.layout_data_level);

            ImageView dataIcon = itemView.findViewById(R.id.ic_goi_data);
            BitmapUtils.tintIcon(itemView.getResources(), dataIcon);
        }

        public void bind(ModelMainPackage mainPackage) {
            selectedLevel = null;
            buyMoreButton.setEnabled(false);
            // A package missing name or code hides the whole main layout and returns early. The
            // other views keep whatever text an earlier bind left in them.
            if (mainPackage.name == null || mainPackage.code == null) {
                mainDataLayout.setVisibility(View.GONE);
                return;
            }

            mainDataLayout.setVisibility(View.VISIBLE);

            //gói cước
            if (mainPackage.name != null) {
                String pckName = itemView.getContext().getString(R.string.label_package_name) + mainPackage.name;
                packageNameText.setText(pckName);
            }

            //hạn sử dụng
            String iExpDate = mainPackage.expiredDateStr;
            // Prefers expiredDateStr and falls back to expiredDate when it is null or "null" in
            // any case. The fallback is then cleaned: null or exactly "null" becomes an empty
            // string.
            if (iExpDate == null || iExpDate.equalsIgnoreCase("null")) {
                iExpDate = mainPackage.expiredDate;
            }
            if (iExpDate == null) {
                iExpDate = "";
            }
            if (iExpDate.equals("null")) {
                iExpDate = "";
            }
            long iExpDateMls = 0;
            // Treats the text as epoch milliseconds. Text that does not parse leaves 0, so the raw
            // string is shown unformatted: for example "abc" or "0" is displayed as is.
            try {
                iExpDateMls = Long.parseLong(iExpDate);
            } catch (Exception ex) {
            }

            if (iExpDateMls > 0) {
                iExpDate = DateUtils.formatDate(iExpDateMls, "dd/MM/yyyy");
            }
            String expireDate = itemView.getContext().getString(R.string.label_expire_date, iExpDate);
            expireDateText.setText(expireDate);

            //dung lượng còn lại
            String iRemainingDataStr = mainPackage.volumeStr;
            // Same fallback order as the expiry date, using volumeStr first and then volume.
            if (iRemainingDataStr == null || iRemainingDataStr.equalsIgnoreCase("null")) {
                iRemainingDataStr = mainPackage.volume;
            }
            if (iRemainingDataStr == null) {
                iRemainingDataStr = "";
            }
            if (iRemainingDataStr.equals("null")) {
                iRemainingDataStr = "";
            }

            // -1 marks "not a number". "2048" is passed to DialogUtils.formatVolume, while "2 GB"
            // fails to parse and is shown verbatim. A literal "-1" is also shown as raw text.
            int iRemainingVl = -1;
            try {
                iRemainingVl = Integer.parseInt(iRemainingDataStr);
            } catch (Exception ex) {
            }

            String volumeRemain = iRemainingVl != -1 ? DialogUtils.formatVolume(itemView.getContext(), iRemainingVl) : iRemainingDataStr;
            String volumeText = itemView.getContext().getString(R.string.label_remaining, volumeRemain);
            remainingText.setText(volumeText);

            final List<ModelDataVolumeLevel> vlToBuy = mainPackage.pakagesToBuy;
            // With no levels to buy, the picker, its label and the buy button are hidden and the
            // no-volume notice is shown instead.
            if (vlToBuy == null || vlToBuy.size() == 0) {
                dataLevelLayout.setVisibility(View.GONE);
                buyMoreButton.setVisibility(View.GONE);
                labelChooseVolume.setVisibility(View.GONE);
                noDataVolumeText.setVisibility(View.VISIBLE);
            } else {
                dataLevelLayout.setVisibility(View.VISIBLE);
                buyMoreButton.setVisibility(View.VISIBLE);
                labelChooseVolume.setVisibility(View.VISIBLE);
                noDataVolumeText.setVisibility(View.GONE);

                // Asks for a fresh layout pass and redraw after the visibility changes above.
                itemView.requestLayout();
                itemView.invalidate();

                // Fills dataLevelLayout with the levels. Each pick replaces selectedLevel, and
                // buying stays disabled for a zero-volume level.
                DataPackageFragment2.renderVolumeLevels(itemView.getContext(), vlToBuy,
                        dataLevelLayout, new DataPackageFragment2.VolumeSelectListener() {
                            @Override
                            public void onVolumeSelected(ModelDataVolumeLevel level) {
                                selectedLevel = level;
                                buyMoreButton.setEnabled(level.volume != 0);
                            }
                        });
            }

        }
    }

    /**
     * Implemented by the screen that owns the list; onBuyData receives the picked level together
     * with the package of the row it was picked on.
     */
    public interface AccountPackageListener{
        void onChangePackage();
        void onBuyData(ModelDataVolumeLevel volumeLevel, ModelMainPackage mainPackage);
    }
}
