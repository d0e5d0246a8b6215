/*
 * Implements a build-your-own bundle screen where the user picks data megabytes, call minutes and
 * extra validity days, either for their own number or as a gift to another number. On creation it
 * loads the account balance and opens a buy-or-gift choice dialog. The chosen path fetches tiered
 * price tables for the target number and binds them to ruler bars, seek bars and text fields. Each
 * seek bar and its text field drive each other through applyRangeAtPercent and applyRangeAtValue,
 * which both end in applyRangeSelection; that method updates the shared quantity, fee and validity
 * fields and the totals. The buy and gift buttons check these fields and the cached balance, show
 * a confirmation dialog and then post the order.
 */
package com.mq.myvtg.fragment.tabmobile.do_it_yourself;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.model.ModelRange;
import com.mq.myvtg.model.ModelRangeYourself;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.telnemex.app.myunitel.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose view is built once and reused; the state fields below live as long as the
 * fragment and are shared by its dialogs, listeners and network callbacks.
 */
public class FrgmtDoItYourself extends BaseFragment {

    /**
     * Views bound by ButterKnife in createViews; none of them can be used before that call.
     */
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.isl_data)
    IndicatorSeekBar isl_data;
    @BindView(R.id.isl_minutes_call)
    IndicatorSeekBar isl_minutes_call;
    @BindView(R.id.isl_ex_days)
    IndicatorSeekBar isl_ex_days;
    @BindView(R.id.tv_data_price)
    TextView tv_data_price;
    @BindView(R.id.tv_minutes_call_price)
    TextView tv_minutes_call_price;
    @BindView(R.id.tv_ex_days_price)
    TextView tv_ex_days_price;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_total_data)
    TextView tv_total_data;
    @BindView(R.id.tv_total_min_call)
    TextView tv_total_min_call;
    @BindView(R.id.tv_total_ex_days)
    TextView tv_total_ex_days;
    @BindView(R.id.tv_ruler_data_end)
    TextView tv_ruler_data_end;
    @BindView(R.id.edt_data)
    EditText edt_data;
    @BindView(R.id.edt_minutes_call)
    EditText edt_minutes_call;
    @BindView(R.id.edt_ex_days)
    EditText edt_ex_days;

    /**
     * Seek bars the user drags. The code reads their progress as a percent spread across all price
     * tiers, with 100 meaning the top of the last tier; the IndicatorSeekBar fields above only
     * receive tick labels here.
     */
    @BindView(R.id.seekbar_data)
    SeekBar seekbar_data;
    @BindView(R.id.seekbar_minutes_call)
    SeekBar seekbar_minutes_call;
    @BindView(R.id.seekbar_ex_days)
    SeekBar seekbar_ex_days;

    /**
     * Only one of the buy and gift buttons is visible at a time, chosen in the purchase choice
     * dialog.
     */
    @BindView(R.id.btn_buy)
    View btn_buy;
    @BindView(R.id.btn_gift)
    View btn_gift;
    @BindView(R.id.tv_remain_balance)
    TextView tv_remain_balance;
    @BindView(R.id.tv_remain_data)
    TextView tv_remain_data;
    @BindView(R.id.tv_voice_note)
    TextView tv_voice_note;

    /**
     * Selected quantities for data, voice and extra days; only applyRangeSelection writes them,
     * and they are sent in the order.
     */
    private long dataValue, voiceValue, extraDays;
    /**
     * Fee per component: the matched tier's unit price times the quantity. Their sum is the
     * displayed total and the amount checked against the prepaid balance.
     */
    private double dataFee, voiceFee, extraDayFee;
    /**
     * Base validity taken from the package tier that the data plus voice fee falls into; 0 when no
     * tier matches.
     */
    private long packageDays;
    /**
     * Text of whichever field was edited last, captured before the change; the data watcher
     * restores it when a new value exceeds the top tier.
     */
    private String previousText;
    /**
     * Set around programmatic setText calls so the watchers skip their own rewrites instead of
     * recursing. One flag serves all three fields.
     */
    private boolean suppressTextWatcher;
    /**
     * Last loaded account info. It stays null until the first successful fetch, and while null the
     * prepaid purchase checks stop the flow.
     */
    private ModelSubAccountInfo subAccountInfo;
    /**
     * Number the tiers are fetched for and the order is sent to. It starts as the user's own
     * number and is replaced through the gift recipient dialog.
     */
    private String recipient = appSession.getIsdn();
    /**
     * Recipient field of the current gift dialog, kept so the contact picker result can be written
     * into it.
     */
    private EditText recipientInput;

    /**
     * Requests the tier tables for the current recipient, showing the loading and refresh
     * indicators and clearing both in the callback. On success the tables are bound to the
     * controls. On failure a message is shown and the choice dialog reopens so the user can choose
     * again. Exceptions in the callback are only printed.
     */
    private void fetchRangeYourself() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("isdn", appSession.getIsdn());
        // The recipient is normalized here, so the stored field may still hold the raw trimmed
        // text the user typed.
        param.put("receiverIsdn", BitmapUtils.normalizePhone(recipient));
        param.put("language", appSession.language);
        DialogUtils.showLoading(getContext());
        srl.setRefreshing(true);
        requestObject("wsGetRangeYourself", param, ModelRangeYourself.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    DialogUtils.hideLoading();
                    srl.setRefreshing(false);
                    if (success) {
                        onRangeYourselfLoaded((ModelRangeYourself) data);
                    } else {
                        DialogUtils.showMessage(getContext(), getString(R.string.invalid), () -> showPurchaseChoiceDialog());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Loads balance and remaining data for the subscriber type. On success it caches the result
     * and shows it; on failure it does nothing.
     */
    private void fetchSubAccountInfo() {
        if (appSession == null) return;
        HashMap<String, Object> param = new HashMap<>();
        param.put("subType", appSession.getSubType());
        requestObject("wsGetSubAccountInfo", param, ModelSubAccountInfo.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success && data != null) {
                    ModelSubAccountInfo info = (ModelSubAccountInfo) data;
                    info.saveToCache(getActivity());
                    showSubAccountInfo(info);
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.do_it_yourself);
    }

    /**
     * Asks for contact-read permission, then opens the system contact picker; request code 1 is
     * the code onActivityResult checks for.
     */
    private void pickContact() {
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, 1);
            }
        }, null);

    }

    /**
     * Starts the whole flow. The negative button chooses gift, the positive button chooses buying
     * for oneself, and closing leaves the screen. Both choices swap which action button is visible
     * before any tiers are loaded.
     */
    private void showPurchaseChoiceDialog() {
        MessageDialog dlg = new MessageDialog(getContext());
        dlg.setTitleText(getString(R.string.dialog_label_xac_nhan));
        dlg.setMessage(getString(R.string.select_method));
        dlg.setNegativeButton(getString(R.string.gift), null);
        dlg.setPositiveButton(getString(R.string.lottery_button_digits_buy), null);
        dlg.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onNegativeClick(MessageDialog dialog) {
                dialog.dismiss();
                btn_gift.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.GONE);
                // On the gift path, tiers are loaded only after a recipient has been entered and
                // accepted.
                showGiftRecipientDialog();
            }

            @Override
            public void onCloseClick(MessageDialog dialog) {
                dialog.dismiss();
                goBack();
            }

            @Override
            public void onPositiveClick(MessageDialog dialog) {
                dialog.dismiss();
                btn_gift.setVisibility(View.GONE);
                btn_buy.setVisibility(View.VISIBLE);
                // Reset to the own number so a recipient left over from an earlier gift attempt is
                // not used for a self purchase.
                recipient = appSession.getIsdn();
                fetchRangeYourself();
            }
        });
        dlg.show();
    }

    /**
     * Binds the tiers with the last ruler tick labelled by the maximum of the last tier.
     */
    private List<ModelRange> bindRangeBar(IndicatorSeekBar barRange, TextView tvPrice, List<ModelRange> ranges, String unit) {
        return bindRangeBarWithRuler(barRange, tvPrice, ranges, unit, false);
    }

    /**
     * Sorts the tiers in place and resets the unit price label to 0. It then labels the ruler with
     * one tick per tier start plus one for the end, so n tiers give n+1 ticks; tiers 0–500 and
     * 500–2000 give ticks 0, 500 and 2000 as formatted. Returns the sorted list, or null when
     * there are no tiers. Exceptions are printed and the list is still returned.
     */
    private List<ModelRange> bindRangeBarWithRuler(IndicatorSeekBar barRange, TextView tvPrice, List<ModelRange> ranges, String unit, boolean showRulerEnd) {
        try {
            tvPrice.setText(getString(R.string.unit_price) + " 0 " + unit);
            if (ranges == null || ranges.size() <= 0) return null;
            // The order matters: the percent and value mappings index tiers by position and assume
            // they ascend.
            Collections.sort(ranges);
            String[] rulerTextRange = new String[ranges.size() + 1];
            for (int i = 0; i < ranges.size(); i++) {
                rulerTextRange[i] = DialogUtils.formatNumber(getContext(), ranges.get(i).minRange);
            }
            if (!showRulerEnd) {
                rulerTextRange[rulerTextRange.length - 1] = DialogUtils.formatNumber(getContext(), ranges.get(ranges.size() - 1).maxRange);
            } else {
                // With showRulerEnd the final tick stays blank, and the end value goes into a
                // separate label after a one second delay.
                rulerTextRange[rulerTextRange.length - 1] = "";
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_ruler_data_end.setText(DialogUtils.formatNumber(getContext(), ranges.get(ranges.size() - 1).maxRange));
                    }
                }, 1000);
            }
            barRange.setTickCount(rulerTextRange.length);
            barRange.customTickTexts(rulerTextRange);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ranges;
    }

    /**
     * Applies a chosen tier and quantity to one component, selected by valueType: 1 for data, 2
     * for voice, 3 for extra days. The fee is the tier's unit price times the quantity. The grand
     * total and the validity are then recomputed from all three components. When forceWriteEdt is
     * true the quantity is also written into the text field; callers on the text path pass false
     * and a null field.
     */
    private void applyRangeSelection(ModelRange selectedRange, List<ModelRange> packageRange, TextView tvUnitPrice, EditText edtTotal, TextView tvSelectedValue, String unit, int valueType, long quantity, boolean forceWriteEdt) {
        double price = selectedRange.value;
        tvUnitPrice.setText(getString(R.string.unit_price) + " " + DialogUtils.formatNumber(getContext(), price) + " " + unit);
        if (forceWriteEdt) {
            // The flag makes the field's watcher ignore this write instead of reapplying the value
            // and moving the bar back.
            suppressTextWatcher = true;
            edtTotal.setText(DialogUtils.formatNumber(getContext(), quantity));
            suppressTextWatcher = false;
        }
        switch (valueType) {
            case 1:
                dataValue = quantity;
                // For example, a unit price of 2 with 1400 MB gives a data fee of 2800.
                dataFee = price * quantity;
                tvSelectedValue.setText(DialogUtils.formatNumber(getContext(), quantity));
                break;
            case 2:
                voiceValue = quantity;
                voiceFee = price * quantity;
                tvSelectedValue.setText(DialogUtils.formatNumber(getContext(), quantity));
                break;
            case 3:
                extraDays = quantity;
                extraDayFee = price * quantity;
                // Extra days get no separate label; their quantity appears only in the validity
                // total below.
                break;
        }
        tv_total_money.setText(DialogUtils.formatMoney(getContext(), dataFee + voiceFee + extraDayFee));
        //calculate total valid date
        double totalRateData = dataFee + voiceFee;
        // Finds the package tier whose half-open range (min, max] contains the data plus voice
        // fee; a fee of 4000 matches a tier spanning 0–5000 and takes its value as days. Extra-day
        // fees are left out of this sum. Each tier that does not match resets packageDays to 0, so
        // the result is the matched value or 0; an empty list leaves the previous value.
        for (int i = 0; i < packageRange.size(); i++) {
            if (packageRange.get(i).minRange < totalRateData && totalRateData <= packageRange.get(i).maxRange) {
                packageDays = Math.round(packageRange.get(i).value);
                break;
            }
            packageDays = 0L;
        }
        // Validity shown is base package days plus extra days, for example 7 + 2 = 9.
        tv_total_ex_days.setText(DialogUtils.formatNumber(getContext(), (double) (packageDays + extraDays)));
    }

    /**
     * Binds one loaded set of tier tables to the screen. It binds the three rulers and sorts the
     * package tiers. It then installs seek bar and text listeners that capture the sorted lists,
     * wires the buy and gift buttons, and finally reveals the controls.
     */
    private void onRangeYourselfLoaded(ModelRangeYourself data) {
        if (data == null) return;
        // The response can arrive after the user has left the screen; in that case nothing is
        // bound.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) return;
        // The package tiers map the data plus voice fee to base validity days. They are sorted
        // here but bound to no bar.
        List<ModelRange> packageRange = data.PACKAGE_PRICE_DATE_RANGE;
        final List<ModelRange> dataRanges = bindRangeBarWithRuler(isl_data, tv_data_price, data.DATA_RANGE, getString(R.string.kip_per_mb), true);
        final List<ModelRange> voiceRanges = bindRangeBar(isl_minutes_call, tv_minutes_call_price, data.VOICE_RANGE, getString(R.string.kip_per_min));
        final List<ModelRange> extraDayRanges = bindRangeBar(isl_ex_days, tv_ex_days_price, data.EXTRA_DATE_RANGE, getString(R.string.kip_per_day));
        Collections.sort(packageRange);

        // Voice is editable only when the first voice tier's simType starts with "M". Otherwise
        // the field is disabled, a note is shown, and the seek bar snaps back to 0 whenever the
        // user drags it.
        if (data.VOICE_RANGE != null && data.VOICE_RANGE.size() > 0 && data.VOICE_RANGE.get(0) != null && data.VOICE_RANGE.get(0).simType != null && data.VOICE_RANGE.get(0).simType.startsWith("M")) {
            edt_minutes_call.setEnabled(true);
            seekbar_minutes_call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are handled. The text path moves this bar with setProgress,
                    // which also fires this callback, and must not loop back into the text field.
                    if (!fromUser) return;
                    applyRangeAtPercent(voiceRanges, packageRange, tv_minutes_call_price, edt_minutes_call, tv_total_min_call, progress, getString(R.string.kip_per_min), 2);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            edt_minutes_call.setEnabled(false);
            tv_voice_note.setVisibility(View.VISIBLE);
            seekbar_minutes_call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) return;
                    seekBar.setProgress(0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekbar_minutes_call.setThumb(getResources().getDrawable(R.drawable.custom_thumb_disable));
        }

        seekbar_data.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                applyRangeAtPercent(dataRanges, packageRange, tv_data_price, edt_data, tv_total_data, progress, getString(R.string.kip_per_mb), 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_ex_days.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                applyRangeAtPercent(extraDayRanges, packageRange, tv_ex_days_price, edt_ex_days, tv_total_ex_days, progress, getString(R.string.kip_per_day), 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Data field watcher: it reformats the typed number, caps it at the top tier and then
        // moves the seek bar to match.
        edt_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (suppressTextWatcher) {
                    return;
                }
                // Stored in the shared field so afterTextChanged can undo an edit that goes past
                // the top tier.
                previousText = edt_data.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTextWatcher) {
                    return;
                }
                long originNumber = 0, newNumber = 0;
                try {
                    // Commas are stripped before parsing. Empty or non-numeric text leaves 0, and
                    // a failure on the new text also skips parsing the old one.
                    newNumber = Long.parseLong(edt_data.getText().toString().replaceAll(",", ""));
                    originNumber = Long.parseLong(previousText.replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataRanges == null || dataRanges.size() <= 0) {
                    suppressTextWatcher = true;
                    edt_data.setText(DialogUtils.formatNumber(getContext(), newNumber));
                } else {
                    // Above the last tier's maximum, the field reverts to its text before this
                    // edit. For example, with a top of 5000, a digit that turns 900 into 9000
                    // leaves 900.
                    if (newNumber > dataRanges.get(dataRanges.size() - 1).maxRange) {
                        suppressTextWatcher = true;
                        edt_data.setText(DialogUtils.formatNumber(getContext(), originNumber));
                    } else {
                        suppressTextWatcher = true;
                        edt_data.setText(DialogUtils.formatNumber(getContext(), newNumber));
                    }
                }
                // setText moves the cursor, so it is put back at the end before the flag is
                // cleared.
                edt_data.setSelection(edt_data.length());
                suppressTextWatcher = false;

                try {
                    // Parsed again from the rewritten text, so the value applied matches what is
                    // displayed, including the reverted case.
                    newNumber = Long.parseLong(edt_data.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyRangeAtValue(dataRanges, packageRange, tv_data_price, seekbar_data, tv_total_data, newNumber, getString(R.string.kip_per_mb), 1);
            }
        });

        // Voice watcher: same flow as the data watcher, but a value above the top tier resets the
        // field to 0 instead of restoring the earlier text.
        edt_minutes_call.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (suppressTextWatcher) {
                    return;
                }
                previousText = edt_minutes_call.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTextWatcher) {
                    return;
                }
                long newNumber = 0;
                try {
                    newNumber = Long.parseLong(edt_minutes_call.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (voiceRanges == null || voiceRanges.size() <= 0) {
                    suppressTextWatcher = true;
                    edt_minutes_call.setText(DialogUtils.formatNumber(getContext(), newNumber));
                } else {
                    if (newNumber > voiceRanges.get(voiceRanges.size() - 1).maxRange) {
                        suppressTextWatcher = true;
                        edt_minutes_call.setText(DialogUtils.formatNumber(getContext(), 0L));
                    } else {
                        suppressTextWatcher = true;
                        edt_minutes_call.setText(DialogUtils.formatNumber(getContext(), newNumber));
                    }
                }
                edt_minutes_call.setSelection(edt_minutes_call.length());
                suppressTextWatcher = false;

                try {
                    newNumber = Long.parseLong(edt_minutes_call.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyRangeAtValue(voiceRanges, packageRange, tv_minutes_call_price, seekbar_minutes_call, tv_total_min_call, newNumber, getString(R.string.kip_per_min), 2);
            }
        });

        // Extra-days watcher, with the same reset-to-0 rule as voice.
        edt_ex_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (suppressTextWatcher) {
                    return;
                }
                previousText = edt_ex_days.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTextWatcher) {
                    return;
                }
                long newNumber = 0;
                try {
                    newNumber = Long.parseLong(edt_ex_days.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (extraDayRanges == null || extraDayRanges.size() <= 0) {
                    suppressTextWatcher = true;
                    edt_ex_days.setText(DialogUtils.formatNumber(getContext(), newNumber));
                } else {
                    if (newNumber > extraDayRanges.get(extraDayRanges.size() - 1).maxRange) {
                        suppressTextWatcher = true;
                        edt_ex_days.setText(DialogUtils.formatNumber(getContext(), 0L));
                    } else {
                        suppressTextWatcher = true;
                        edt_ex_days.setText(DialogUtils.formatNumber(getContext(), newNumber));
                    }
                }
                edt_ex_days.setSelection(edt_ex_days.length());
                suppressTextWatcher = false;

                try {
                    newNumber = Long.parseLong(edt_ex_days.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyRangeAtValue(extraDayRanges, packageRange, tv_ex_days_price, seekbar_ex_days, tv_total_ex_days, newNumber, getString(R.string.kip_per_day), 3);
            }
        });

        // Buying needs some data or voice; extra days alone are refused. Prepaid users also need a
        // loaded balance at least as large as the total. Without loaded info the click returns
        // with no message.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataValue == 0 && voiceValue == 0) {
                    DialogUtils.showToast(getContext(), getString(R.string.warning_add_data_voice));
                    return;
                }
                if (appSession.isPrepaid()) {
                    if (subAccountInfo == null) return;
                    if ((dataFee + voiceFee + extraDayFee) > subAccountInfo.mainAcc) {
                        DialogUtils.showToast(getContext(), getString(R.string.request_failed));
                        return;
                    }
                }
                confirmPurchase(appSession.getIsdn());
            }
        });
        // Gift runs the same checks against the payer's own balance, then confirms with the stored
        // recipient.
        btn_gift.setOnClickListener((v) -> {
            if (dataValue == 0 && voiceValue == 0) {
                DialogUtils.showToast(getContext(), getString(R.string.warning_add_data_voice));
                return;
            }
            if (appSession.isPrepaid()) {
                if (subAccountInfo == null) return;
                if ((dataFee + voiceFee + extraDayFee) > subAccountInfo.mainAcc) {
                    DialogUtils.showToast(getContext(), getString(R.string.request_failed));
                    return;
                }
            }
            showConfirmDialog(recipient, true);
        });
        // Controls are made visible, and the data and extra-day fields enabled, only here after
        // the tiers are bound; voice was enabled or disabled above.
        isl_data.setVisibility(View.VISIBLE);
        isl_minutes_call.setVisibility(View.VISIBLE);
        isl_ex_days.setVisibility(View.VISIBLE);
        seekbar_data.setVisibility(View.VISIBLE);
        seekbar_minutes_call.setVisibility(View.VISIBLE);
        seekbar_ex_days.setVisibility(View.VISIBLE);
        edt_data.setEnabled(true);
        edt_ex_days.setEnabled(true);
    }

    /**
     * Keeps the info for the prepaid balance check. It shows the main balance for prepaid users or
     * the prePost figure otherwise, plus the remaining data.
     */
    private void showSubAccountInfo(ModelSubAccountInfo subAccountInfo) {
        if (subAccountInfo == null) return;
        this.subAccountInfo = subAccountInfo;
        if (appSession.isPrepaid()) {
            tv_remain_balance.setText(new StringBuilder().append(DialogUtils.formatNumber(getContext(), subAccountInfo.mainAcc))
                    .append(" ").append(getString(R.string.currency_unit)).toString());
        } else
            tv_remain_balance.setText(new StringBuilder().append(DialogUtils.formatNumber(getContext(), subAccountInfo.prePost))
                    .append(" ").append(getString(R.string.currency_unit)).toString());

        tv_remain_data.setText(new StringBuilder()
                .append(DialogUtils.formatNumber(getContext(), subAccountInfo.dataVolume))
                .append(" ").append(getString(R.string.data_unit)).toString());
    }

    /**
     * Shows a summary of the current selection in a custom dialog; gift mode adds the gift image,
     * the recipient row and the gift title. Confirming dismisses it and sends the order for the
     * given recipient. Any exception while building it is logged instead of propagating.
     */
    private void showConfirmDialog(String recipient, boolean gift) {
        try {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_purchase_confirm, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setView(layout);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            // Tapping outside does not close it; only the close image, cancel or OK do.
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgClose = (ImageView) layout.findViewById(R.id.img_close);
            imgClose.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }));
            ImageView imgGift = (ImageView) layout.findViewById(R.id.img_gift);
            TextView tvTitle = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(butterknife.R.id.title);
            View recipientLayout = layout.findViewById(R.id.recipient);
            if (gift) {
                imgGift.setVisibility(View.VISIBLE);
                recipientLayout.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.gift_confirmation);
            }
            TextView tv_data_fee = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(R.id.tv_data_fee);
            TextView tv_voice_fee = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(R.id.tv_voice_fee);
            TextView tv_validity = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(R.id.tv_validity);
            TextView tv_total = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(R.id.tv_total);
            TextView tv_recipient = (androidx.appcompat.widget.AppCompatTextView) layout.findViewById(R.id.tv_recipient);
            tv_data_fee.setText(DialogUtils.formatNumber(getContext(), dataValue) + " " + getString(R.string.data_unit));
            tv_voice_fee.setText(DialogUtils.formatNumber(getContext(), voiceValue) + " " + getString(R.string.min));
            // Validity here is the same base plus extra days sum shown on the screen.
            tv_validity.setText(DialogUtils.formatNumber(getContext(), packageDays + extraDays) + " " + getString(R.string.days));
            tv_total.setText(DialogUtils.formatMoney(getContext(), (dataFee + voiceFee + extraDayFee)));
            tv_recipient.setText(recipient);
            ((androidx.appcompat.widget.AppCompatButton) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((androidx.appcompat.widget.AppCompatButton) layout.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    submitPurchase(recipient);
                }
            });
            dialog.show();
        } catch (Exception e) {
            Logger.logError("showConfirmDialog", e);
        }
    }

    /**
     * Maps a seek bar percent to a tier and quantity, treating the bar as equal slots, one per
     * tier. The slot index is size*percent/100, and the remainder is the position inside that
     * slot. With 4 tiers at 60%, the index is 240/100 = 2 and the fraction 0.4, so tier 2 spanning
     * 1000–2000 yields round(1000 + 0.4*1000) = 1400. 0 selects quantity 0 with a fresh
     * ModelRange, and 100 selects the last tier at its maximum. Nothing happens without tiers.
     */
    private void applyRangeAtPercent(final List<ModelRange> ranges, final List<ModelRange> packageRange, final TextView tvUnitPrice, final EditText edtTotal, final TextView tvSelectedValue, int percent, final String unit, final int valueType) {
        if (ranges != null && ranges.size() > 0) {
            if (percent == 0) {
                applyRangeSelection(new ModelRange(), packageRange, tvUnitPrice, edtTotal, tvSelectedValue, unit, valueType, 0, true);
            } else if (percent == 100) {
                ModelRange lastRange = ranges.get(ranges.size() - 1);
                applyRangeSelection(lastRange, packageRange, tvUnitPrice, edtTotal, tvSelectedValue, unit, valueType, lastRange.minRange + (lastRange.maxRange - lastRange.minRange), true);
            } else {
                int i = (ranges.size() * percent) / 100;
                double subPercent = ((double) (ranges.size() * percent) % 100) / 100f;
                // The loop only looks up position i; for percents from 1 to 99, i is always below
                // the list size.
                for (int idx = 0; idx < ranges.size(); idx++) {
                    if (idx == i) {
                        applyRangeSelection(ranges.get(idx), packageRange, tvUnitPrice, edtTotal, tvSelectedValue, unit, valueType, Math.round(ranges.get(idx).minRange + (subPercent * (ranges.get(idx).maxRange - ranges.get(idx).minRange))), true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inverse of applyRangeAtPercent: it finds the tier whose (min, max] holds the value and
     * places the bar at that tier's slot plus its fraction within it. Values at or below the first
     * minimum set 0 with a fresh ModelRange. Values at or above the last maximum set 100 with the
     * last tier. The quantity itself is passed through unchanged.
     */
    private void applyRangeAtValue(final List<ModelRange> ranges, final List<ModelRange> packageRange, final TextView tvUnitPrice, final SeekBar seekBar, final TextView tvSelectedValue, long value, final String unit, final int valueType) {
        if (ranges != null && ranges.size() > 0) {
            if (value <= ranges.get(0).minRange) {
                seekBar.setProgress(0);
                applyRangeSelection(new ModelRange(), packageRange, tvUnitPrice, null, tvSelectedValue, unit, valueType, value, false);
            } else if (value >= ranges.get(ranges.size() - 1).maxRange) {
                seekBar.setProgress(100);
                applyRangeSelection(ranges.get(ranges.size() - 1), packageRange, tvUnitPrice, null, tvSelectedValue, unit, valueType, value, false);
            } else {
                float moveNumber = ((float) 1 / ranges.size());
                for (int i = 0; i < ranges.size(); i++) {
                    if (ranges.get(i).minRange < value && value <= ranges.get(i).maxRange) {
                        // For 4 tiers, a tier with orders 3 spanning 1000–2000 and a value of 1400
                        // gives (2/4 + 0.4 * 1/4) * 100 = 60. This relies on each tier's orders
                        // being its 1-based position in the sorted list.
                        float progress = ((float) (ranges.get(i).orders - 1) / ranges.size() + ((float) (value - ranges.get(i).minRange) / (ranges.get(i).maxRange - ranges.get(i).minRange)) * moveNumber) * 100;
                        seekBar.setProgress(Math.round(progress));
                        applyRangeSelection(ranges.get(i), packageRange, tvUnitPrice, null, tvSelectedValue, unit, valueType, value, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inflates and binds the layout and makes pull-to-refresh reload only the account info. It
     * then starts that load and opens the purchase choice dialog; tier tables are loaded only
     * after the user chooses.
     */
    private View createViews(@LayoutRes int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSubAccountInfo();
            }
        });
        fetchSubAccountInfo();
        showPurchaseChoiceDialog();
        return view;
    }

    /**
     * Sends the order built from the shared selection fields. DATA and VOICE each carry quantity,
     * fee and the same package days; EXTRA_DAY carries its days and fee; the receiver language is
     * the sender's. On success the server's userMsg is shown. A failed request returns after
     * hiding the indicators, and a missing userMsg throws inside the try and is only printed.
     */
    private void submitPurchase(String recipient) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("isdn", appSession.getIsdn());
        param.put("receiverIsdn", BitmapUtils.normalizePhone(recipient));
        param.put("language", appSession.language);
        param.put("receiverLanguage", appSession.language);

        HashMap<String, Object> data = new HashMap<>();
        data.put("value", dataValue);
        data.put("packageFee", dataFee);
        data.put("packageDay", packageDays);
        param.put("DATA", data);

        data = new HashMap<>();
        data.put("value", voiceValue);
        data.put("packageFee", voiceFee);
        data.put("packageDay", packageDays);
        param.put("VOICE", data);

        data = new HashMap<>();
        data.put("extraDay", extraDays);
        data.put("extraDayFee", extraDayFee);
        param.put("EXTRA_DAY", data);

        srl.setRefreshing(true);
        DialogUtils.showLoading(getContext());
        requestObject("wsDoYourSelf", param, Object.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    DialogUtils.hideLoading();
                    srl.setRefreshing(false);
                    if (!success) {
                        return;
                    }
                    HashMap<String, Object> response = (HashMap<String, Object>) data;
                    String userMsg = response.get("userMsg").toString();
                    DialogUtils.showMessage(getContext(), userMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Self purchase: the confirmation without gift details, addressed to the user's own number.
     */
    private void confirmPurchase(String recipient) {
        showConfirmDialog(recipient, false);
    }

    /**
     * Collects a gift recipient. Each edit copies the trimmed text into recipient and updates an
     * inline error label. OK, or the keyboard action on the description field, checks that the
     * number is non-empty and normalizes to a mobile number, then loads tiers for it. Closing or
     * cancelling returns to the choice dialog.
     */
    public void showGiftRecipientDialog() {
        try {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_enter_recipient_gift, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setView(layout);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
            dialog.setCanceledOnTouchOutside(false);
            ImageView button_yellow = layout.findViewById(R.id.btn_open_contact);
            button_yellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickContact();
                }
            });

            TextView invalidPhoneLabel = layout.findViewById(R.id.label_invalid_phone_no);
            recipientInput = layout.findViewById(R.id.value_recipient);
            EditText descInput = layout.findViewById(R.id.value_desc);

            recipientInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Live validation only sets the label text; it never disables the buttons.
                    recipient = recipientInput.getText().toString().trim();
                    if (TextUtils.isEmpty(recipient)) {
                        invalidPhoneLabel.setText(getString(R.string.plz_fill_all_info));
                    } else if (InputUtils.normalizeMobileNumber(recipient).length() == 0) {
                        invalidPhoneLabel.setText(getString(R.string.format_transfer_wallet));
                    } else {
                        invalidPhoneLabel.setText("");
                    }
                }
            });

            ImageView imgClose = (ImageView) layout.findViewById(R.id.img_close);
            imgClose.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showPurchaseChoiceDialog();
                }
            }));

            ((androidx.appcompat.widget.AppCompatButton) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showPurchaseChoiceDialog();
                }
            });

            ImageView imgClear = (ImageView) layout.findViewById(R.id.imgClearPhone);
            imgClear.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing fires the watcher, which sets recipient to empty and shows the
                    // fill-in prompt.
                    recipientInput.setText("");
                }
            }));

            ((androidx.appcompat.widget.AppCompatButton) layout.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recipient = recipientInput.getText().toString().trim();
                    if (TextUtils.isEmpty(recipient)) {
                        DialogUtils.showToast(getContext(), getString(R.string.plz_fill_all_info));
                        return;
                    }
                    // The normalized number serves only as a validity check. recipient keeps the
                    // trimmed text, which is normalized again when requests are built.
                    String newPhone = InputUtils.normalizeMobileNumber(recipient);
                    if (newPhone.length() == 0) {
                        DialogUtils.showToast(getContext(), getString(R.string.format_mobile_payment));
                        return;
                    }
                    dialog.dismiss();
                    fetchRangeYourself();

                }
            });

            descInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    recipient = recipientInput.getText().toString().trim();
                    if (TextUtils.isEmpty(recipient)) {
                        DialogUtils.showToast(getContext(), getString(R.string.plz_fill_all_info));
                        return false;
                    }
                    String newPhone = InputUtils.normalizeMobileNumber(recipient);
                    if (newPhone.length() == 0) {
                        DialogUtils.showToast(getContext(), getString(R.string.format_mobile_payment));
                        return false;
                    }
                    dialog.dismiss();
                    fetchRangeYourself();
                    // Returns false in every branch, so the editor's default handling of the
                    // action still runs.
                    return false;
                }
            });
            dialog.show();
            // tự động pop-up bàn phím
            BitmapUtils.focusAndShowKeyboard(recipientInput, dialog);
        } catch (Exception we) {
            we.printStackTrace();
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }


    /**
     * Handles the contact picker result. A found number is normalized and written into the gift
     * dialog's recipient field, whose watcher then updates recipient. Otherwise a toast is shown,
     * with result.code appended when present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the contact picker started in pickContact()
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CodeLabel result = BitmapUtils.getContactFromUri(data.getData(), getActivity());
            String phone = null;
            if (result != null && result.label != null) {
                phone = BitmapUtils.normalizePhone(result.label);
                if (recipientInput != null) recipientInput.setText(phone);
            } else {
                String message = getString(R.string.msg_not_found_phone_number) + " " + (result != null && result.code != null ? result.code : "");
                DialogUtils.showToast(getActivity(), message);
            }
        }
    }

    /**
     * Returns the existing rootView when there is one, skipping rebinding and the initial
     * requests; otherwise builds the view through createViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_do_it_yourself, inflater, container);
    }

}
