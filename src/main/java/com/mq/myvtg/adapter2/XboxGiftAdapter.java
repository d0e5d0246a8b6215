/*
 * Shows gift cards in a RecyclerView in one of two modes, fixed by which constructor runs:
 * received gifts from a ModelGift list, or one history day's entries from a ModelItemHistoryOneDay
 * list. getItemViewType returns that single mode for every row, so onCreateViewHolder inflates
 * only one layout kind per adapter, and onBindViewHolder dispatches on the holder's class. Both
 * holders choose an icon by upper-cased gift type, show an extra account label only for UMONEY and
 * hide the multiplier for SPECICAL_GIFT. Gift mode builds the description from the value plus a
 * unit string, while day mode shows a description its caller already built, as XboxHistoryAdapter
 * does.
 */
package com.mq.myvtg.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.mq.myvtg.model.xbox.ModelGift;
import com.mq.myvtg.model.xbox.ModelItemHistoryOneDay;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class XboxGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    // 113: received gifts, 112: gifts of one history day
    private int layoutType;
    /**
     * Only the list that matches layoutType is set; the other one stays null for the adapter's
     * whole life.
     */
    private List<ModelGift> gifts;
    private List<ModelItemHistoryOneDay> days;

    /**
     * Received-gift mode. The list is kept by reference, so the caller's list is the one that is
     * counted and bound.
     */
    public XboxGiftAdapter(Context context, List<ModelGift> gifts) {
        this.context = context;
        this.gifts = gifts;
        layoutType = 113;
    }

    /**
     * History-day mode. Only the swapped parameter order tells this constructor apart from the
     * other one.
     */
    public XboxGiftAdapter(List<ModelItemHistoryOneDay> days, Context context) {
        this.days = days;
        this.context = context;
        layoutType = 112;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows rather than an exception, in either mode.
        if (layoutType == 112) {
            return days == null ? 0 : days.size();
        }
        return gifts == null ? 0 : gifts.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one adapter never mixes the two layouts.
        return layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a type other than 112 or 113, and layoutType is only ever set to
        // those two values.
        RecyclerView.ViewHolder holder = null;
        // create a new view
        if (viewType == 113) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so its layout params apply.
            View view = inflater.inflate(R.layout.item_layout_receive_gift, viewGroup, false);
            // create ViewHolder
            holder = new XboxGiftViewHolder(view);
        } else if (viewType == 112) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_layout_history_one_day_xbox, viewGroup, false);
            // create ViewHolder
            holder = new XboxDayViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder class matches the mode, so the list read here is the non-null one for that
        // mode.
        if (holder instanceof XboxGiftViewHolder) {
            ((XboxGiftViewHolder) holder).bindGift(gifts.get(i));
        } else if (holder instanceof XboxDayViewHolder) {
            ((XboxDayViewHolder) holder).bindDay(days.get(i));
        }
    }


    public class XboxGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView multiplierView, desView, typeDesView;

        public XboxGiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view_item);
            multiplierView = itemView.findViewById(R.id.text_view_gift_multiplier);
            desView = itemView.findViewById(R.id.text_view_gift_des);
            typeDesView = itemView.findViewById(R.id.text_view_type_gift_des);
        }

        /**
         * The four unit strings are resolved from resources on each bind. The chosen one is
         * appended to giftValue with no space between them.
         */
        private void bindGift(ModelGift gift) {
            String dataMeasure = context.getString(R.string.measure_data);
            String smsMeasure = context.getString(R.string.measure_sms);
            String callMeasure = context.getString(R.string.measure_call);
            String moneyMeasure = context.getString(R.string.measure_money);
            String measure = null;
            // Both views are reset on every bind because a recycled holder keeps whatever the last
            // row it showed left behind.
            typeDesView.setVisibility(View.GONE);
            multiplierView.setVisibility(View.VISIBLE);
            // Matching ignores case, so "sms" and "Sms" both take the SMS branch. A type that
            // matches no case leaves the icon from the holder's previous bind.
            switch (gift.giftType.toUpperCase()) {
                case "CALL":
                    // The drawable resource id is boxed to Integer so that Glide loads it as a
                    // resource rather than as some other model.
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_call)).into(imageView);
                    measure = callMeasure;
                    break;
                case "SMS":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_sms)).into(imageView);
                    measure = smsMeasure;
                    break;
                case "DATA":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_mb)).into(imageView);
                    measure = dataMeasure;
                    break;
                case "UMONEY":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_kip_normal)).into(imageView);
                    // typeDesView is hidden before the switch and shown only for UMONEY.
                    typeDesView.setVisibility(View.VISIBLE);
                    // Only 0 selects the promotion-account label; any other value, such as 1,
                    // shows the u_money label.
                    if (gift.isUmoney == 0) {
                        typeDesView.setText(context.getString(R.string.promotion_account));
                    } else {
                        typeDesView.setText(R.string.u_money);
                    }
                    measure = moneyMeasure;
                    break;
                case "SPECICAL_GIFT":
                    measure = moneyMeasure;
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_kip_special)).into(imageView);
                    // Hidden for special gifts, and shown again before the switch on the next bind.
                    multiplierView.setVisibility(View.GONE);
                    break;
            }
            // For example, multiplier 3 gives "x3". The text is set even when a special gift has
            // hidden the view, and a value of 500 with the data unit gives "500" directly followed
            // by that unit.
            multiplierView.setText("x" + gift.multiplier);
            desView.setText(gift.giftValue + measure);
        }
    }
    public class XboxDayViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView multiplierView, desView, typeDesView;

        public XboxDayViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view_item);
            multiplierView = itemView.findViewById(R.id.text_view_gift_multiplier);
            desView = itemView.findViewById(R.id.text_view_gift_des);
            typeDesView = itemView.findViewById(R.id.text_view_type_gift_des);

        }

        /**
         * Mirrors bindGift, but appends no unit, because giftDes already carries one.
         */
        private void bindDay(ModelItemHistoryOneDay day) {
            typeDesView.setVisibility(View.GONE);
            multiplierView.setVisibility(View.VISIBLE);
            switch (day.giftType.toUpperCase()) {
                case "CALL":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_call)).into(imageView);
                    break;
                case "SMS":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_sms)).into(imageView);
                    break;
                case "DATA":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_item_gift_mb)).into(imageView);
                    break;
                case "UMONEY":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_kip_normal)).into(imageView);
                    typeDesView.setVisibility(View.VISIBLE);
                    if (day.isUmoney == 0) {
                        typeDesView.setText(context.getString(R.string.promotion_account));
                    } else {
                        typeDesView.setText(context.getString(R.string.u_money));
                    }
                    break;
                case "SPECICAL_GIFT":
                    Glide.with(context).load(Integer.valueOf(R.drawable.ic_kip_special)).into(imageView);
                    // bindDay shows multiplierView before the switch and hides it only here.
                    multiplierView.setVisibility(View.GONE);
                    break;
            }
            // A null multiplier leaves the text from the previous bind, and that text is only
            // visible if the view is shown.
            if (day.multiplier != null) {
                multiplierView.setText("x" + day.multiplier);
            }
            // For rows built by XboxHistoryAdapter this already ends in the unit, so it is shown
            // as is.
            desView.setText(day.giftDes);
        }
    }
}
