/*
 * Lists prize history records, and each row shows its time above a horizontal nested list of the
 * gifts won. bindHistory splits the record's listGiftWin string into ModelItemHistoryOneDay
 * models, appending a unit to each value, and hands them to a new XboxGiftAdapter in history-day
 * mode. The nested adapter and its layout manager are rebuilt on every bind, so a recycled row
 * never keeps the previous record's gifts unless the record is null.
 */
package com.mq.myvtg.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.xbox.ModelItemHistory;
import com.mq.myvtg.model.xbox.ModelItemHistoryOneDay;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class XboxHistoryAdapter extends RecyclerView.Adapter<XboxHistoryAdapter.XboxHistoryViewHolder> {
    private Context context;
    private List<ModelItemHistory> histories;

    public XboxHistoryAdapter(List<ModelItemHistory> histories, Context context) {
        this.histories = histories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null history list gives 0 rows.
        return histories == null ? 0 : histories.size();
    }
    @Override
    public void onBindViewHolder(XboxHistoryAdapter.XboxHistoryViewHolder holder, int i) {
        holder.bindHistory(histories.get(i));
    }

    @Override
    public XboxHistoryAdapter.XboxHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_layout_history_xbox, viewGroup, false);
        // create ViewHolder
        return new XboxHistoryAdapter.XboxHistoryViewHolder(view);
    }

    public class XboxHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private RecyclerView dayList;
        /**
         * Replaced with a new adapter on each bind; it is never reused across records.
         */
        private XboxGiftAdapter dayAdapter;

        public XboxHistoryViewHolder(View itemView) {
            super(itemView);
            dayList = itemView.findViewById(R.id.recycler_view_one_day);
            timeView = itemView.findViewById(R.id.text_view_time);

        }
        private void bindHistory(ModelItemHistory history) {

            // Unit strings are resolved once per record and shared by all of its entries.
            String dataMeasure = context.getString(R.string.measure_data);
            String smsMeasure = context.getString(R.string.measure_sms);
            String callMeasure = context.getString(R.string.measure_call);
            String moneyMeasure = context.getString(R.string.measure_money);
            // keeps the previous gift's unit when the type is not recognised
            String measure = null;
            // A fresh horizontal manager is made on every bind and replaces the one dayList had
            // before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            List<ModelItemHistoryOneDay> days = new ArrayList<>();
            // A null record leaves the row untouched, so its time and nested list still show the
            // previous record.
            if (history != null) {
                String listGiftOneDay = history.listGiftWin;
                if (listGiftOneDay != null) {
                    // For example, "CALL-10-1-0,DATA-500-2-1" yields two entries. An empty string
                    // yields one empty entry, which the length check then drops.
                    String[] listGiftStr = listGiftOneDay.split(",");
                    // each entry is "type-value-multiplier-isUmoney"
                    for (String each : listGiftStr) {
                        // An entry with fewer than four dash-separated parts, or whose fourth part
                        // is not an integer, is skipped. For example, "DATA-500-2-1" gives giftType
                        // "DATA", giftDes "500" followed by the data unit, multiplier "2" and
                        // isUmoney 1.
                        String[] item = each.split("-");
                        // Parts after the fourth are ignored, so "DATA-500-2-1-x" is still
                        // accepted.
                        if (item.length < 4) {
                            continue;
                        }
                        ModelItemHistoryOneDay model = new ModelItemHistoryOneDay();
                        model.giftType = item[0];
                        switch (model.giftType.toUpperCase()) {
                            case "CALL":
                                measure = callMeasure;
                                break;
                            case "SMS":
                                measure = smsMeasure;
                                break;
                            case "DATA":
                                measure = dataMeasure;
                                break;
                            case "UMONEY":
                            case "SPECICAL_GIFT":
                                measure = moneyMeasure;
                                break;
                        }
                        // Built before isUmoney is parsed; if that parse fails, this model is
                        // discarded along with the entry.
                        model.giftDes = item[1] + measure;
                        model.multiplier = item[2];
                        try {
                            model.isUmoney = Integer.parseInt(item[3]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        days.add(model);
                    }
                }
                // The (List, Context) constructor puts the nested adapter in history-day mode. An
                // empty days list still replaces the old adapter, so the row shows no gifts.
                dayAdapter = new XboxGiftAdapter(days, context);
                dayList.setLayoutManager(layoutManager);
                dayList.setAdapter(dayAdapter);
                // Clears any fling listener set on dayList, so flinging the nested list uses plain
                // scrolling.
                dayList.setOnFlingListener(null);
                // The time string is shown exactly as the record holds it, without reformatting.
                timeView.setText(history.time);
            }
        }
    }
}
