/*
 * Turns incoming push messages into stored Notification rows and visible system notifications, and
 * relays each new push token to the splash screen as a "tokenReceiver" local broadcast.
 * onMessageReceived passes each non-null message to showNotification. showNotification converts
 * the data map to JSON, supplies a default title, and calls handleDataMessage to store the row
 * before it builds and posts the system notification. The payload's "type" string picks both the
 * stored NotificationType and the large icon, and the two mappings differ: "4" is stored as
 * FUND_REQUEST but shown with the mobile-cash icon.
 */
package com.brivitra.dlbSweep.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannofen.ApiClient;
import com.lannofen.DBAccessManager;
import com.brivitra.dlbSweep.BaseActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SplashActivity;
import com.brivitra.dlbSweep.modal.Notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DLBFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Copies title, body and type into a new Notification and inserts it through the
     * DBAccessManager singleton. If any of the three keys is missing, get throws JSONException,
     * which is printed, and no row is inserted. Type mapping: "1" is TICKET, "2" is MOBILE_CASH,
     * "3" and "5" are PROMOTION.
     */
    public final void handleDataMessage(JSONObject jsonObject) {

        final DBAccessManager repository = DBAccessManager.getInstance(this);
        Notification notification = new Notification();
        try {

            notification.setTitle(jsonObject.get("title").toString());
            notification.setText(jsonObject.get("body").toString());
            notification.setType(jsonObject.get("type").toString());

            // Every newly stored row starts with status "0".
            notification.setStatus("0");
            switch (notification.getType()) {
                case "1":
                    notification.setNotificationType(Notification.NotificationTypes.TICKET);
                    break;
                case "2":
                    notification.setNotificationType(Notification.NotificationTypes.MOBILE_CASH);
                    break;
                case "3":
                case "5":
                    notification.setNotificationType(Notification.NotificationTypes.PROMOTION);
                    break;
                // Any other type lands here, including "0", "4" and "7".
                default:
                    notification.setNotificationType(Notification.NotificationTypes.FUND_REQUEST);
                    break;
            }
            repository.insertNotification(notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a new push token to the splash screen, which waits for it on the local broadcast
     * "tokenReceiver" before it registers the device.
     */
    @Override
    public void onNewToken(String token) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tokenReceiver").putExtra("token", token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {

        // A null message is ignored, so nothing is stored or shown.
        if (remoteMsg == null)
            return;

        // Check if the message contains data
        if (remoteMsg.getData() != null) {
            showNotification(remoteMsg);
        }

    }


    /**
     * Only "title" gets a default. A missing "body" lets handleDataMessage skip the insert, then
     * makes the builder's get("body") throw, so nothing is posted. A present body but missing
     * "type" also skips the insert, and then the icon switch throws before notify. Both exceptions
     * are caught at the end and printed.
     */
    public final void showNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        JSONObject jsonData = new JSONObject(data);
        if (!jsonData.has("title")) {
            try {
                jsonData.put("title", "Wallet transfer");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The row is stored before the system notification is built, so it stays in the
            // database even if a later step throws.
            handleDataMessage(jsonData);

            String channelId = "dlb_channel";
            CharSequence channelName = getString(R.string.channel_name);
            // The importance is only used for the channel, which is created only on O and above. O
            // is above N, so the channel always gets IMPORTANCE_HIGH.
            int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
            // This stays null below O. It is read only inside the O-guarded block further down.
            NotificationChannel notificationChannel = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
            }


            // The tap target is the runtime class of whatever BaseActivity.context holds, or the
            // launcher when no screen has resumed yet. SINGLE_TOP reuses that screen if it is
            // already on top.
            Class c = BaseActivity.context != null ? BaseActivity.context.getClass() : SplashActivity.class;
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The current time truncated to int becomes the request code. Successive postings
            // therefore get different request codes and separate pending intents instead of
            // overwriting one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, getPendingIntentFlags());

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On O and above the builder is bound to the channel id. Older releases use the
            // channel-less constructor. Both branches show the body as expanded big text and
            // cancel the notification on tap.
            android.app.Notification.Builder notificationBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    new android.app.Notification.Builder(this, channelId)
                            .setStyle(new android.app.Notification.BigTextStyle().bigText(jsonData.get("body").toString()))
                            .setContentTitle(jsonData.get("title").toString())
                            .setContentText(jsonData.get("body").toString())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setChannelId(channelId)
                            .setSound(alarmSound)
                    :
                    new android.app.Notification.Builder(this)
                            .setStyle(new android.app.Notification.BigTextStyle().bigText(jsonData.get("body").toString()))
                            .setContentTitle(jsonData.get("title").toString())
                            .setContentText(jsonData.get("body").toString())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setSound(alarmSound);
            notificationBuilder.setContentIntent(pendingIntent);

            Bitmap bitmap;
            // Icon mapping: "1" is winning, "0" and "2" are top-up, "4" is mobile cash, "5" is
            // fund request, and "3", "7" and every other value get the purchase icon.
            switch (jsonData.get("type").toString()) {
                case "1":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_winning);
                    break;
                case "2":
                case "0":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notificaion_topup);
                    break;
                case "3":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_purchase);
                    break;
                case "4":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_mobile_cash);
                    break;
                case "5":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_fund_request);
                    break;
                case "7":
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_purchase);
                    break;
                default:
                    bitmap = ApiClient.drawableToBitmap(this, R.drawable.ic_notification_purchase);
                    break;
            }

            notificationBuilder.setLargeIcon(bitmap);

            android.app.Notification notification = notificationBuilder.build();
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created right before notify. On Android, creating a channel whose id
            // already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The fixed id 1 means each new message replaces the notification currently shown.
            notificationManager.notify(1, notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            // Android 12 (S) and above FLAG_IMMUTABLE is required when creating pending intents
            return PendingIntent.FLAG_IMMUTABLE;
        else
            return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
