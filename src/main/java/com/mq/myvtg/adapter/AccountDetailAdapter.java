/*
 * Builds an account summary list in which positions 0, 1 and 2 are fixed cards (voice balance or
 * debt, data balance, data packages) and every position from 3 on is one service entry. The
 * setters store callAccount, dataAccount and serviceItems and call notifyDataSetChanged, and each
 * holder reads that shared state when it is bound, so a card shows new values only after its
 * setter runs. isPrepaid is set once in the constructor and chooses between balance rows with a
 * recharge button and postpaid debt rows. Button taps and nested package events go out through
 * AccountDetailListener until release sets it to null.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.model.ModelCallAccountDetail;
import com.mq.myvtg.model.ModelCallAccountItemOther;
import com.mq.myvtg.model.ModelDataAccountDetail;
import com.mq.myvtg.model.ModelDataVolumeLevel;
import com.mq.myvtg.model.ModelMainPackage;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder classes below are non-static inner classes, so they read this adapter's fields,
 * listener and resources directly.
 */
public class AccountDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every click path checks it before calling, so taps after release do nothing.
     */
    private AccountDetailListener listener;
    /**
     * Read when a balance holder is created, to set row visibility, and on each bind, to choose
     * which texts to fill; nothing changes it after construction.
     */
    private boolean isPrepaid;
    /**
     * Null until setCallAccount is called; while it is null the balance card is bound without
     * filling any text.
     */
    private ModelCallAccountDetail callAccount;
    /**
     * Starts as an empty model so the package card can read dataPackages before setDataAccount has
     * been called.
     */
    private ModelDataAccountDetail dataAccount = new ModelDataAccountDetail();
    /**
     * Owned by the adapter: setServices copies into it, so later changes to the caller's list are
     * not seen without another call.
     */
    private List<ModelServiceItem> serviceItems = new ArrayList<>();
    /**
     * Handed to the nested package adapter each time a package holder is created.
     */
    private UserSession userSession;
    /**
     * Used to tint icons when data and service holders are created.
     */
    private Resources resources;
    public AccountDetailAdapter(boolean isPrepaid, AccountDetailListener listener, Resources resources, UserSession userSession) {
        this.listener = listener;
        this.isPrepaid = isPrepaid;
        this.resources = resources;
        this.userSession = userSession;
    }

    /**
     * Events the host receives: taps on add service and recharge, and the two nested package
     * events forwarded by PackageListHolder.
     */
    public interface AccountDetailListener {
        void onAddServiceClick();
        void onRechargeClick();
        void onPackagesMoreClick();
        void onPackageLevelClick(ModelDataVolumeLevel order, ModelMainPackage mainPackage);
    }

    @Override
    public int getItemCount() {
        // Three fixed cards always come first, so with two services the count is 5 and the
        // services sit at positions 3 and 4; with no services it is 3.
        return 3 + serviceItems.size();
    }

    /**
     * Replaces the voice account and refreshes every row, not only the balance card.
     */
    public void setCallAccount(ModelCallAccountDetail callAccount) {
        this.callAccount = callAccount;
        notifyDataSetChanged();
    }
    public void setDataAccount(ModelDataAccountDetail dataAccount) {
        this.dataAccount = dataAccount;
        notifyDataSetChanged();
    }

    /**
     * Clears first, so a null or empty argument leaves just the three fixed cards; otherwise the
     * items are copied in order.
     */
    public void setServices(List<ModelServiceItem> services) {
        serviceItems.clear();
        if (services != null && services.size() > 0)
            serviceItems.addAll(services);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 each get their own view type and all later positions share type 3; for
        // example position 5 is type 3 and binds serviceItems index 2.
        if (position < 3) {
            return position;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type returned by getItemViewType maps to its own layout and holder class.
        switch (viewType) {
            case 0:
                return new BalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_acc_1, parent, false));
            case 1:
                return new DataBalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_acc_2, parent, false));
            case 2:
                return new PackageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_acc_3_new, parent, false));
            case 3:
                return new ServiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_acc_4, parent, false));
        }
        // Reached only for a view type outside 0 to 3, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; service holders receive the position minus the three fixed
        // cards, which is their index into serviceItems.
        if (holder instanceof BalanceViewHolder) {
            ((BalanceViewHolder) holder).bind();
        } else if (holder instanceof DataBalanceViewHolder) {
            ((DataBalanceViewHolder) holder).bind();
        } else if (holder instanceof PackageListHolder) {
            ((PackageListHolder) holder).bindPackages(dataAccount.dataPackages);
        }else if (holder instanceof ServiceItemViewHolder) {
            ((ServiceItemViewHolder) holder).bind(position - 3);
        }
    }

    /**
     * Voice card: fills the main and prom balances, their expiry dates and the extra rows in
     * others for prepaid, or three debt amounts for postpaid.
     */
    class BalanceViewHolder extends RecyclerView.ViewHolder {
        private TableRow basicBalanceRow;
        private TableRow promBalanceRow;
        private TextView tvMainExpire;
        private TextView tvPromExpire;
        private TextView tvMainAmount;
        private TextView tvPromAmount;
        private TextView tvEstimatedDebt;
        private TextView tvRemainingDebt;
        private TextView tvPreviousMonthDebt;
        private Button btnRecharge;
        private LinearLayout llOthers;
        private LinearLayout llVoiceBalance;
        private TableRow tempChargingRow;
        private TableRow debtRow;
        private TableRow preMonthDebtRow;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        /**
         * Looks up the views and sets row visibility once, at creation, from isPrepaid; bind does
         * not hide these rows again, so each holder keeps the layout chosen here.
         */
        private void initViews() {
            basicBalanceRow = itemView.findViewById(R.id.basic_balance);
            promBalanceRow = itemView.findViewById(R.id.prom_balance);
            btnRecharge = itemView.findViewById(R.id.btn_nap_cuoc);
            // The recharge listener is attached once here rather than on every bind.
            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRechargeClick();
                    }
                }
            });

            // Both lookups must run before the visibility block below, which uses tempChargingRow,
            // debtRow and preMonthDebtRow found by initDebtViews.
            initMainViews();
            initDebtViews();

            if (isPrepaid) {
                basicBalanceRow.setVisibility(View.VISIBLE);
                promBalanceRow.setVisibility(View.VISIBLE);
                btnRecharge.setVisibility(View.VISIBLE);
                tempChargingRow.setVisibility(View.GONE);
                debtRow.setVisibility(View.GONE);
                preMonthDebtRow.setVisibility(View.GONE);

            } else {
                basicBalanceRow.setVisibility(View.GONE);
                promBalanceRow.setVisibility(View.GONE);
                btnRecharge.setVisibility(View.GONE);
                tempChargingRow.setVisibility(View.VISIBLE);
                debtRow.setVisibility(View.VISIBLE);
                preMonthDebtRow.setVisibility(View.VISIBLE);
            }

            llVoiceBalance = itemView.findViewById(R.id.ll_voice_balance);

        }

        private void initDebtViews() {
            tempChargingRow = itemView.findViewById(R.id.temp_charging);
            debtRow = itemView.findViewById(R.id.debt);
            preMonthDebtRow = itemView.findViewById(R.id.pre_month_debt);

            tvEstimatedDebt = itemView.findViewById(R.id.tv_so_tien_no_cuoc_tam_tinh);
            tvRemainingDebt = itemView.findViewById(R.id.tv_so_tien_no_cuoc_con_lai);
            tvPreviousMonthDebt = itemView.findViewById(R.id.tv_so_tien_no_cuoc_thang_truoc);
        }

        private void initMainViews() {
            tvMainExpire = itemView.findViewById(R.id.tv_han_tk_chinh);
            tvPromExpire = itemView.findViewById(R.id.tv_han_tk_km);
            tvMainAmount = itemView.findViewById(R.id.tv_so_tien_tk_chinh);
            tvPromAmount = itemView.findViewById(R.id.tv_so_tien_tk_km);
            llOthers = itemView.findViewById(R.id.layout_others);
        }

        public void bind() {
            // With no voice data the card is made visible but no text is set, so a recycled holder
            // keeps the values from its previous bind.
            if (callAccount == null) {
                llVoiceBalance.setVisibility(View.VISIBLE);
                return;
            } else {
                llVoiceBalance.setVisibility(View.VISIBLE);
            }
            if (isPrepaid) {
                // Missing money stays 0 and a missing expiry stays an empty string, so the card
                // still shows a formatted zero and the expiry label with an empty date.
                double mainAmount = 0;
                String mainExpire = "";

                double promAmount = 0;
                String promExpire = "";

                Context context = itemView.getContext();

                if (callAccount.mainAcc != null && callAccount.mainAcc.money != null) {
                    mainAmount = callAccount.mainAcc.money.doubleValue();
                }
                tvMainAmount.setText(DialogUtils.formatMoney(context, mainAmount));

                // Only positive timestamps are formatted; an expiredDate of 0, a null expiredDate
                // or a missing mainAcc all leave mainExpire empty.
                if (callAccount.mainAcc != null && callAccount.mainAcc.expiredDate != null && callAccount.mainAcc.expiredDate.longValue() > 0L) {
                    mainExpire = DateUtils.formatDate(callAccount.mainAcc.expiredDate.longValue(), "dd/MM/yyyy");
                }

                tvMainExpire.setText(context.getString(R.string.label_expire_date, mainExpire));

                if (callAccount.promAcc != null && callAccount.promAcc.money != null) {
                    promAmount = callAccount.promAcc.money.doubleValue();
                }
                tvPromAmount.setText(DialogUtils.formatMoney(context, promAmount));

                if (callAccount.promAcc != null && callAccount.promAcc.expiredDate != null && callAccount.promAcc.expiredDate.longValue() > 0L) {
                    promExpire = DateUtils.formatDate(callAccount.promAcc.expiredDate.longValue(), "dd/MM/yyyy");
                }

                tvPromExpire.setText(context.getString(R.string.label_expire_date, promExpire));

                btnRecharge.setVisibility(View.VISIBLE);
                // Removing the old rows first keeps a rebind from stacking duplicates; when others
                // is null, rows from an earlier bind stay in place.
                if (callAccount.others != null) {
                    llOthers.removeAllViews();
                    for (int index = 0; index < callAccount.others.size(); index++) {
                        ModelCallAccountItemOther m = callAccount.others.get(index);
                        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                        View v = inflater.inflate(R.layout.cell_acc_1_other, llOthers, false);
                        TextView name = v.findViewById(R.id.txt_name);
                        TextView value = v.findViewById(R.id.txt_value);
                        TextView dt_expire = v.findViewById(R.id.txt_dt_expired);
                        name.setText(m.name);
                        // Strips the ".00" text, so "1500.00" shows as "1500".
                        value.setText(m.value.replace(".00", ""));
                        dt_expire.setText(DateUtils.formatDate(m.expiredDate, "dd/MM/yyyy"));
                        llOthers.addView(v);
                    }
                }
            } else {
                // Postpaid fills the three debt fields, treating each null amount as 0.0 before
                // formatting.
                Context context = itemView.getContext();
                tvEstimatedDebt.setText(DialogUtils.formatMoney(context, callAccount.prePost == null ? 0.0 : callAccount.prePost.doubleValue()));
                tvRemainingDebt.setText(DialogUtils.formatMoney(context, callAccount.debPost == null ? 0.0 : callAccount.debPost.doubleValue()));
                tvPreviousMonthDebt.setText(DialogUtils.formatMoney(context, callAccount.debPreMonthPost != null ? callAccount.debPreMonthPost.doubleValue() : 0.0));
            }
        }
    }

    /**
     * Data card: shows the total data volume text, formatted as a volume when it is a plain
     * integer.
     */
    class DataBalanceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llDataBalance;
        private TextView tvDataBalance;

        public DataBalanceViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            llDataBalance = itemView.findViewById(R.id.ll_data_balance);
            TextView tvExpire = itemView.findViewById(R.id.tv_han_tk_data_chinh);
            tvDataBalance = itemView.findViewById(R.id.tv_ll_data);

            // set icon
            ImageView ic_data_balance = itemView.findViewById(R.id.ic_data_balance);
            BitmapUtils.tintIcon(resources, ic_data_balance);
        }

        public void bind() {
            // Reached only after setDataAccount(null), since the field starts as an empty model;
            // the card stays visible and its text is left as it was.
            if (dataAccount == null) {
                llDataBalance.setVisibility(View.VISIBLE);
                return;
            } else {
                llDataBalance.setVisibility(View.VISIBLE);
            }

            // Fallback chain: totalVolumeStr, then totalVolume when the first is null or the text
            // null in any case, then an empty string. For example, totalVolumeStr "NULL" with
            // totalVolume "null" ends as "".
            String data = dataAccount.totalVolumeStr;
            if (data == null || data.equalsIgnoreCase("null")) {
                data = dataAccount.totalVolume;
            }
            if (data == null) {
                data = "";
            }
            // This case-sensitive check catches the text null coming from totalVolume, which the
            // case-insensitive test above only applied to totalVolumeStr.
            if (data.equals("null")) {
                data = "";
            }
            // -1 means "not an integer". A plain integer such as "2048" goes through
            // formatVolume, and any other text is shown as it is. A real value of -1 is also
            // shown as is.
            int number = -1;
            try {
                number = Integer.parseInt(data);
            } catch (Exception ignored) {
            }
            if (number != -1) {
                data = DialogUtils.formatVolume(itemView.getContext(), number);
            }

            tvDataBalance.setText(data);
        }
    }

    /**
     * Package card: a header plus a nested vertical list driven by AccountPackageAdapter.
     */
    class PackageListHolder extends RecyclerView.ViewHolder {
        AccountPackageAdapter packageAdapter;
        RecyclerView recyclerPackages;
        TextView tvPackagesHeader;


        public PackageListHolder(View itemView) {
            super(itemView);
            if (recyclerPackages == null) {
                recyclerPackages = (RecyclerView) itemView.findViewById(R.id.listDataPackages);
                // Nested scrolling is turned off so the inner list does not take part in nested
                // scrolling with the outer list.
                recyclerPackages.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
                recyclerPackages.setNestedScrollingEnabled(false);
                // One inner adapter per holder, reused across binds; its change and buy events are
                // forwarded to onPackagesMoreClick and onPackageLevelClick, checking listener on
                // each event.
                packageAdapter = new AccountPackageAdapter(new AccountPackageAdapter.AccountPackageListener() {
                    @Override
                    public void onChangePackage() {
                        if (listener != null) {
                            listener.onPackagesMoreClick();
                        }
                    }

                    @Override
                    public void onBuyData(ModelDataVolumeLevel order, ModelMainPackage mainPackage) {
                        if (listener != null) {
                            listener.onPackageLevelClick(order, mainPackage);
                        }
                    }
                });
                // The session is read at holder creation, so holders made after release pass null
                // here.
                packageAdapter.setUserInfo(userSession);
                recyclerPackages.setAdapter(packageAdapter);

            }
            tvPackagesHeader = (TextView) itemView.findViewById(R.id.headerDataPackages);

        }

        /**
         * A null or empty list only hides the header; the inner adapter keeps whatever packages it
         * was given before.
         */
        public void bindPackages(List<ModelMainPackage> listPkgData) {
            if (listPkgData != null && !listPkgData.isEmpty()) {
                tvPackagesHeader.setVisibility(View.VISIBLE);
                packageAdapter.setPackages(listPkgData);
            } else {
                tvPackagesHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Service row: one per service item, with the section header shown only on the first row and
     * the add-service button only on the last.
     */
    class ServiceItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvServiceName;
        private TextView tvServiceDesc;
        private Button btnAddService;
        private LinearLayout llServices;
        private View labelHeader;
        private ImageView icService;

        public ServiceItemViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            llServices = itemView.findViewById(R.id.ll_services);
            tvServiceName = itemView.findViewById(R.id.tv_ten_dv);
            tvServiceDesc = itemView.findViewById(R.id.tv_mota_dv);
            labelHeader = itemView.findViewById(R.id.label_header);

            btnAddService = itemView.findViewById(R.id.btn_dang_ky_them_dv);
            // Stays hidden until bind decides whether this row is the last one.
            btnAddService.setVisibility(View.GONE);
            btnAddService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddServiceClick();
                    }
                }
            });

            icService = itemView.findViewById(R.id.ic_service);

            BitmapUtils.tintIcon(resources, icService);
        }

        /**
         * position is already an index into serviceItems, because onBindViewHolder subtracts the
         * three fixed cards.
         */
        public void bind(int position) {
            ModelServiceItem item = serviceItems.get(position);
            if (serviceItems.size() == 0) {
                llServices.setVisibility(View.GONE);
            } else {
                llServices.setVisibility(View.VISIBLE);
                btnAddService.setVisibility(View.VISIBLE);
                // With three services, index 0 shows the header, index 2 shows the button and
                // index 1 shows neither; a single service shows both.
                btnAddService.setVisibility(position == serviceItems.size() - 1 ? View.VISIBLE : View.GONE);
                labelHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                tvServiceName.setText(item.name);
                tvServiceDesc.setText(item.getShortDes());

                DialogUtils.loadImage(itemView.getContext(), icService, item.iconUrl, R.drawable.ic_service);
                tvServiceDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                tvServiceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    /**
     * Drops the listener, resources and session references. After this, click handlers that check
     * listener do nothing, and holders created afterwards pass null resources to BitmapUtils.tintIcon.
     */
    public void release() {
        userSession = null;
        resources = null;
        listener = null;
    }
}
