/*
 * Shows notifications in one of two cell layouts, tints unread ones, and reports taps to an
 * optional listener. setNotifications keeps the caller's list object rather than copying it, so
 * clear and markAsRead change that same list. markAsRead sets the read flag in the data, then
 * rebinds any visible cell showing that notification. It finds those cells by the id and position
 * each holder recorded at bind time.
 */
package com.mq.myvtg.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelNotification;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelNotification> notifications;
    /**
     * A value of 1 selects the version_03 layout and sets the message text; any other value
     * selects version_02 and leaves the message unset.
     */
    private int layoutVersion = 1;
    OnNotificationClickListener listener;

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    public interface OnNotificationClickListener {
        void onNotificationClick(ModelNotification item);
    }

    /**
     * Does nothing when no RecyclerView is given. Any exception inside, such as a child holder of
     * another type, ends the update silently.
     */
    public void markAsRead(RecyclerView recyclerView, int notificationId) {
        if (recyclerView == null) return;

        try {
            for (ModelNotification noti : notifications) {
                // Every entry with a matching id is marked, so duplicate ids all become read.
                if (noti.notificationId == notificationId) noti.isRead = 1;
            }

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                NotificationViewHolder holder = (NotificationViewHolder) recyclerView.getChildViewHolder(
                        recyclerView.getChildAt(i));

                // The id and position stored by bind identify the row. The three-argument
                // onBindViewHolder with null payloads falls through to the two-argument one, which
                // rebinds from the updated list.
                if (holder.notificationId == notificationId)
                    onBindViewHolder(holder, holder.boundPosition, null);

                notifyDataSetChanged();
            }
        } catch (Exception ex) {
        }
    }

    public NotificationAdapter() {
        this.notifications = new ArrayList<>();
    }

    public void setListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    public void setNotifications(List<ModelNotification> notifications) {
        // A null argument keeps the current list but still refreshes.
        if (notifications != null)
            this.notifications = notifications;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NotificationViewHolder(inflater.inflate(layoutVersion == 1 ? R.layout.cell_notification_version_03 : R.layout.cell_notification_version_02, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        notificationViewHolder.bind(notifications.get(position));
    }

    /**
     * Only affects holders created and bound after the call; existing cells keep their layout
     * until they are recreated.
     */
    public void setLayoutVersion(int version) {
        layoutVersion = version;
    }

    public void clear() {
        // Clears the list object held, which may be one the caller passed in.
        if (notifications != null) notifications.clear();
        notifyDataSetChanged();
    }

    public List<ModelNotification> getNotifications() {
        return notifications;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        private int notificationId = -1, boundPosition = -1;
        private View layout;
        private TextView titleText;
        private ImageView iconView;
        private TextView messageText, timeText;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            initViews();
        }

        private void initViews() {
            layout = itemView.findViewById(R.id.layout_noti);
            titleText = itemView.findViewById(R.id.tv_name);
            messageText = itemView.findViewById(R.id.tv_des);
            iconView = itemView.findViewById(R.id.img_noti);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        public void bind(ModelNotification item) {
            // Recorded before the data is applied, so markAsRead can rebind this holder at the
            // same position.
            boundPosition = getAdapterPosition();

            try {
                this.notificationId = item.notificationId;
                titleText.setText(item.title);

                if (layoutVersion == 1) messageText.setText(item.message);

                timeText.setText(item.receivedTime);

                // The read/unread background is set only on API 23 and higher, where
                // Context.getColor exists; below that the layout's own background stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setBackgroundColor(item.isRead == 1
                            ? itemView.getContext().getColor(android.R.color.white)
                            : itemView.getContext().getColor(R.color.gray_00));
                }

                DialogUtils.loadImage(itemView.getContext(), iconView, item.iconUrl, R.drawable.ic_default_noti);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onNotificationClick(item);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }
}
