/*
 * Lists data packages as cards, each showing name, expiry, remaining volume and a picker of extra
 * volumes to buy, plus an info button. setPackages copies packages into the adapter's list and
 * redraws. Each holder attaches its click listeners once, and bind fills the card from a
 * ModelMainPackage. The picker callback records the chosen level on the holder. The buy button
 * validates that choice and, for a prepaid UserSession supplied through setUserInfo, the main
 * balance. It then confirms with a dialog whose positive button reports the level and the row's
 * package to the DataPackageListener.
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

public class DataPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Owned by the adapter and only cleared or refilled, so click handlers read rows from it by
     * adapter position.
     */
    private List<ModelMainPackage> packages = new ArrayList<>();
    /**
     * Used only in the buy button's prepaid balance check; call setUserInfo before the list can be
     * tapped.
     */
    private UserSession userInfo;
    /**
     * May be null; every use checks it first.
     */
    private DataPackageListener listener;

    public DataPackageAdapter(DataPackageListener listener) {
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
     * Clears the list, then copies in the entries. Null or empty input yields zero rows, and
     * notifyDataSetChanged rebinds all rows.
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
        // attachToRoot is false so that RecyclerView can attach and recycle the view itself.
        return new DataPackageViewHolder(inflater.inflate(R.layout.cell_data_package, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DataPackageViewHolder) holder).bind(packages.get(position));
    }

    private class DataPackageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainDataLayout;
        private LinearLayout dataLevelLayout;
        private ImageView infoButton;
        private Button buyMoreButton;

        private TextView expireDateText;
        private TextView remainingText;
        private TextView packageNameText;
        private TextView labelChooseVolume;
        private TextView noDataVolumeText;
        /**
         * Written by the picker callback and reset to null by bind. A recycled holder thus starts
         * with nothing chosen and a disabled buy button.
         */
        private ModelDataVolumeLevel selectedLevel;

        /**
         * Listeners are attached once per holder. bind refreshes the content and clears
         * selectedLevel.
         */
        DataPackageViewHolder(View view) {
            super(view);
            initViews();
        }

        private void initViews() {
            mainDataLayout = itemView.findViewById(R.id.ll_main_data);

            infoButton = itemView.findViewById(R.id.btn_info);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Returns at NO_POSITION, when the holder has no row in the adapter (for
                        // example while its row is being removed), so no package is looked up.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        listener.onInfoClick(packages.get(getAdapterPosition()));
                    }
                }
            });

            // Kept final so the nested listeners can build dialogs and read resources.
            final Context iContext = itemView.getContext();

            buyMoreButton = itemView.findViewById(R.id.btn_mua_them_data);
            // Enabled later by the picker callback, and only for a nonzero volume.
            buyMoreButton.setEnabled(false);
            buyMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects both a missing pick and a level whose volume is 0 with a warning.
                    if (selectedLevel == null || selectedLevel.volume == 0) {//invalid level
                        DialogUtils.showWarning(iContext, iContext.getResources().getString(R.string.noti_purchase_select_level));
                        return;
                    }

                    // Checked only for a prepaid session, against the main balance of its account info. For example, mainAcc 1000
                    // with price 2000 shows the error and posts the tracking event, and no dialog
                    // opens.
                    if (userInfo.isPrepaid() && userInfo.subAccountInfo.mainAcc < selectedLevel.price) {//money in main account is not enough
                        DialogUtils.showError(iContext, iContext.getResources().getString(R.string.noti_purchase_not_enough_money));

                        EventTracker.post("ACTIVITY_HOME", Integer.valueOf(6), Integer.valueOf(0));
                        return;
                    }

                    String s01 = iContext.getResources().getString(R.string.dlg_message_purchase01);
                    String s02 = iContext.getResources().getString(R.string.dlg_message_purchase02);
                    // A level of 1000 MB gives s01, "1000MB", s02 and the formatted price,
                    // followed by "?".
                    String message = s01 + " " + selectedLevel.volume + "MB " + s02 + " " + DialogUtils.formatMoney(iContext, (double) selectedLevel.price) + "?";

                    final MessageDialog dialog = new MessageDialog(iContext);
                    // Only delegating or empty overrides; the buy action lives in the positive
                    // button listener.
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
                            // Any exception from tracking, the listener or the package lookup is
                            // printed. It skips the dismiss call, so the dialog stays open in that
                            // case.
                            try {

                                AnalyticsTracker.trackEvent("Click", "BuyData", "Volume",
                                        selectedLevel.volume);

                                if (listener != null) {
                                    listener.onBuyData(selectedLevel,
                                            packages.get(getAdapterPosition()));
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Passes no listener, so what the negative button does is left to
                    // MessageDialog.
                    dialog.setNegativeButton(iContext.getResources().getString(R.string.dlg_sub_airtime_detail_n), null);
                    dialog.show();

                }
            });

            expireDateText = itemView.findViewById(R.id.txt_package_expire_date);
            remainingText = itemView.findViewById(R.id.txt_package_remaining);
            labelChooseVolume = itemView.findViewById(R.id.label_choose_data_volume);
            packageNameText = itemView.findViewById(R.id.txt_package_name);
            noDataVolumeText = itemView.findViewById(R.id.tv_noti_no_data_volume_level);
            dataLevelLayout = itemView.findViewById(R.id.layout_data_level);

            ImageView dataIcon = itemView.findViewById(R.id.img_icon);
            // Applies BitmapUtils.tintIcon to the card's icon once per holder.
            BitmapUtils.tintIcon(itemView.getResources(), dataIcon);
        }

        public void bind(ModelMainPackage mainPackage) {
            selectedLevel = null;
            buyMoreButton.setEnabled(false);
            // Without a name or code the card body is hidden and nothing else is updated for this
            // row.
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
            // expiredDateStr wins unless it is null or "null" (ignoring case), in which case
            // expiredDate is used. Null or exactly "null" then becomes an empty string.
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
            // Parsed as epoch milliseconds. A failed parse keeps 0, and the text is then shown as
            // is: "0" or "n/a" appear unchanged.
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
            // Same fallback as the expiry, from volumeStr to volume, then null or "null" to empty.
            if (iRemainingDataStr == null || iRemainingDataStr.equalsIgnoreCase("null")) {
                iRemainingDataStr = mainPackage.volume;
            }
            if (iRemainingDataStr == null) {
                iRemainingDataStr = "";
            }
            if (iRemainingDataStr.equals("null")) {
                iRemainingDataStr = "";
            }

            // -1 stands for unparsable text. "512" goes through DialogUtils.formatVolume, while
            // "512MB" fails the parse and is shown as written.
            int iRemainingVl = -1;
            try {
                iRemainingVl = Integer.parseInt(iRemainingDataStr);
            } catch (Exception ex) {
            }

            String volumeRemain = iRemainingVl != -1 ? DialogUtils.formatVolume(itemView.getContext(), iRemainingVl) : iRemainingDataStr;
            String volumeText = itemView.getContext().getString(R.string.label_remaining, volumeRemain);
            remainingText.setText(volumeText);

            final List<ModelDataVolumeLevel> vlToBuy = mainPackage.pakagesToBuy;
            // No levels to buy: the picker, its label and the buy button are hidden and a notice
            // is shown.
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

                // Requests a new measure and redraw after the visibility changes above.
                itemView.requestLayout();
                itemView.invalidate();

                // Renders the level choices into dataLevelLayout. Each pick overwrites
                // selectedLevel and enables buying only when its volume is nonzero.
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
     * onInfoClick gets the tapped row's package; onBuyData gets the confirmed level with that
     * row's package.
     */
    public interface DataPackageListener{
        void onInfoClick(ModelMainPackage mainPackage);

        void onBuyData(ModelDataVolumeLevel volumeLevel, ModelMainPackage mainPackage);
    }
}
