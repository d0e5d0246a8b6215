/*
 * Holds the row views that PosListAdapter and PosSelectAdapter fill, looked up once by id when the
 * holder is created.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.view.View;
import android.widget.TextView;

import com.mq.myvtg.base.adapter.holder.SimpleViewHolder;
import com.telnemex.app.myunitel.R;

public class PosViewHolder extends SimpleViewHolder {

    /**
     * Whole-row view that both adapters attach their tap handler to.
     */
    View container;
    TextView titleView;
    TextView phoneView;
    TextView distanceView;

    public PosViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.pos);
        titleView = view.findViewById(R.id.lbl_title);
        phoneView = view.findViewById(R.id.lbl_phone_no);
        distanceView = view.findViewById(R.id.lbl_distance);
    }
}
