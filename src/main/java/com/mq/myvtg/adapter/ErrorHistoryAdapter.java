/*
 * Shows FTTH complaint history as a RecyclerView list with one row layout. setItems copies the
 * given rows into the adapter's own list and redraws. onBindViewHolder hands each row, its
 * position and whether it is the last one to ErrorHolder.bind. bind fills four text fields, drops
 * the background on the last row, and turns complainStatus into a colored status label.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.reportFtth.CellHistoryReportErrorFTTH;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once and never reassigned here; setItems only clears and refills it, so the adapter
     * keeps its own copy of the rows rather than the caller's list.
     */
    private List<CellHistoryReportErrorFTTH> items = new ArrayList<>();
    private Context context;

    public interface ErrorCallback {
    }

    public ErrorHistoryAdapter(Context context, ErrorCallback errorCallback) {
        this.context = context;
        // Starts empty; the setItems call here also triggers the first notifyDataSetChanged.
        setItems(new ArrayList<CellHistoryReportErrorFTTH>());
    }

    @Override
    public int getItemCount() {
        List<CellHistoryReportErrorFTTH> list = this.items;
        return list == null ? 0 : list.size();
    }
    @Override
    public int getItemViewType(int i) {
        // Every position uses the same view type, so all rows share one holder layout.
        return 1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new ErrorHolder(layoutInflater.inflate(R.layout.cell_history_error_htth, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Any exception during binding is swallowed.
        // The row is then left partly bound.
        try {
            ((ErrorHolder) holder).bind(i, this.items.get(i), i == this.items.size() - 1);
        } catch (Exception unused) {
        }
    }

    /**
     * A null list empties the adapter. The elements are copied, so later changes to the caller's
     * list don't show until setItems is called again.
     */
    public void setItems(List<CellHistoryReportErrorFTTH> list) {
        if (this.items != null) {
            this.items.clear();
            if (list != null) {
                this.items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    class ErrorHolder extends RecyclerView.ViewHolder {
        TextView accountText;
        TextView dateText;
        TextView groupText;
        TextView typeText;
        LinearLayout backgroundView;
        TextView statusText;
        Drawable defaultBackground;

        /**
         * Holders are reused across positions, so bind sets every view each time: the last row
         * gets no background and the others get back the one saved in the constructor.
         */
        public void bind(int i, final CellHistoryReportErrorFTTH cellHistoryReportErrorFTTH, boolean isLastRow) {
            this.accountText.setText(cellHistoryReportErrorFTTH.accountFtth);
            this.dateText.setText(cellHistoryReportErrorFTTH.complainTime);
            this.groupText.setText(cellHistoryReportErrorFTTH.complainGroup);
            this.typeText.setText(cellHistoryReportErrorFTTH.complainType);
            if (isLastRow) {
                this.backgroundView.setBackground(null);
            } else {
                this.backgroundView.setBackground(this.defaultBackground);
            }
            int statusIndex = -1;
            // String.valueOf turns a null status into the text "null". That matches no case and
            // leaves statusIndex at -1, the same as any unknown value.
            switch (String.valueOf(cellHistoryReportErrorFTTH.complainStatus)) {
                case "0":
                    statusIndex = 0;
                    break;
                case "1":
                    statusIndex = 1;
                    break;
                case "2":
                    statusIndex = 2;
                    break;
                case "3":
                    statusIndex = 3;
                    break;
            }
            // Status mapping: 0 gives the waiting-assign text in red, 1 or 2 the waiting-fix text
            // in purple, and 3 the successful text in green. For example, status "2" sets
            // statusIndex to 2 and takes the purple branch.
            if (statusIndex != 0) {
                if (statusIndex != 1 && statusIndex != 2) {
                    // Any other status clears statusText and returns, so a recycled holder does not
                    // keep the text from its previous row.
                    if (statusIndex != 3) {
                        this.statusText.setText("");
                        return;
                    }
                    this.statusText.setText(ErrorHistoryAdapter.this.context.getString(R.string.report_ftth_successful));
                    this.statusText.setTextColor(ErrorHistoryAdapter.this.context.getResources().getColor(R.color.text_green));
                    return;
                }
                this.statusText.setText(ErrorHistoryAdapter.this.context.getString(R.string.report_ftth_waiting_fix));
                this.statusText.setTextColor(ErrorHistoryAdapter.this.context.getResources().getColor(R.color.purple));
                return;
            }
            this.statusText.setText(ErrorHistoryAdapter.this.context.getString(R.string.report_ftth_waiting_assign));
            this.statusText.setTextColor(ErrorHistoryAdapter.this.context.getResources().getColor(com.brirodor.R.color.red));
        }

        public ErrorHolder(View view) {
            super(view);
            this.accountText = (TextView) view.findViewById(R.id.txt_account);
            this.dateText = (TextView) view.findViewById(R.id.txt_date);
            this.groupText = (TextView) view.findViewById(R.id.txt_group);
            this.typeText = (TextView) view.findViewById(R.id.txt_type);

            this.statusText = (TextView) view.findViewById(R.id.txt_status);
            this.backgroundView = (LinearLayout) view.findViewById(R.id.bg_view);
            // Saved before any bind, so the last-row case can clear the background and a later
            // reuse of the holder can restore it.
            this.defaultBackground = this.backgroundView.getBackground();
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.data_empty);
        }
    }

}
