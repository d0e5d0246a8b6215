/*
 * Turns each received Firebase Cloud Messaging message's data map into a system notification.
 * onMessageReceived passes the data to sendNotification, which builds an Intent for ActivityLogin
 * carrying title, image, detail, service code, type and id as extras, wraps it in a PendingIntent
 * and hands both to showNotification, which builds and posts the notification. The notificationId
 * entry sets both the PendingIntent request code and the notification id, so it must be present
 * and parse as an int. onNewToken stores each non-null refreshed token in SharedPrefs.
 */
package com.mq.myvtg.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.util.ImageLoader;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds the notification from the title, body and image entries; the title also becomes the
     * channel name and description on Android O and later.
     */
    private void showNotification(PendingIntent pendingIntent, Map<String, String> data) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String title = data.get("title");
        String channelName = title;
        // The Builder(Context) constructor sets no channel, which is why setChannelId is added
        // later on O and above; the large icon comes from ImageLoader.loadBitmap on the image
        // entry.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(ImageLoader.loadBitmap(data.get("image")))
                .setContentTitle(title)
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; below that the builder's own sound setting
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            // Creating a channel whose id already exists does not change its sound, vibration or
            // lights, only its name and description, so each new title renames the shared channel
            // while settings edited here only reach devices that never created it.
            NotificationChannel channel = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelName);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            channel.setSound(defaultSoundUri, att);
            channel.setLightColor(Color.RED);
            channel.enableLights(true);
            // Millisecond timings alternating wait and vibrate, starting with a 100 ms wait before
            // the first buzz.
            long[] pattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
            channel.setVibrationPattern(pattern);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }

        // parseInt throws NumberFormatException if notificationId is missing or not an int; a
        // repeated id replaces the earlier notification instead of adding another.
        notificationManager.notify(Integer.parseInt(data.get("notificationId")), notificationBuilder.build());
    }

    /**
     * Builds the tap target; FLAG_ACTIVITY_CLEAR_TOP makes a running ActivityLogin come forward
     * with the activities above it closed, and it receives the message fields as string extras.
     */
    private void sendNotification(Map<String, String> data) {
        Log.i("tetttt", data.toString());
        Intent i = new Intent(this, ActivityLogin.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("KEY_TITLE", data.get("title"));
        i.putExtra("KEY_IMAGE", data.get("image"));
        i.putExtra("KEY_BODY_DETAIL", data.get("bodyDetail"));
        i.putExtra("KEY_SERVICE_CODE", data.get("serviceCode"));
        i.putExtra("KEY_NOTI_TYPE", data.get("notificationType"));
        i.putExtra("KEY_NOTI_ID", data.get("notificationId"));
        // The request code is the hash of notificationId, so different ids get separate
        // PendingIntents whose extras don't overwrite each other, while a repeated id reuses one
        // and FLAG_UPDATE_CURRENT refreshes its extras. String.valueOf turns a missing id into
        // "null", so hashing never throws here; API 31 and above require a mutability flag, hence
        // FLAG_IMMUTABLE there and FLAG_ONE_SHOT below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, String.valueOf(data.get("notificationId")).hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE));

        showNotification(pendingIntent, data);
    }

    /**
     * Every message that reaches this method is shown; one without a notificationId entry ends in
     * the parseInt failure in showNotification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getData());
    }

    /**
     * Called when Firebase issues a new registration token; it is logged through Logger.logError
     * and saved under KEY_DEVICE_TOKEN for later reads from SharedPrefs.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.logError("Refresh token: " + token);
        if (token != null) {
            SharedPrefs.putString(getApplicationContext(), "KEY_DEVICE_TOKEN", token);

        }
    }
}
