/*
 * Receives Firebase push messages and turns each one carrying a data payload into a tappable
 * notification that opens OCAndroidStoreActivity. The notification carries notification_id,
 * redirect_route and redirect_param as intent extras, the same keys OCHelper.getOCARoute reads.
 * When Firebase issues a new token, the service registers the device by opening the URL from
 * OCHelper.getFCMRegisterURL and discarding the response.
 */
package com.pridaro.androidstore;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;

public class OCFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification
        if (remoteMessage.getData().size() > 0) {
            // Messages with an empty data map produce no notification here.
            sendNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        //Registering the device's push token with the store
        try {
            // Opening and closing the stream is enough because the GET request itself delivers the
            // token and the response body is never read. A failure is only logged and is not
            // retried.
            new URL(OCHelper.getFCMRegisterURL(token)).openStream().close();
        } catch (IOException e) {
            Log.e(OCAndroidStoreConfig.TAG, "Device registration failed", e);
        }
    }

    private void sendNotification(RemoteMessage remote_message) {
        Intent intent = new Intent(this, OCAndroidStoreActivity.class);
        intent.putExtra("notification_id", remote_message.getData().get("notification_id"));
        intent.putExtra("redirect_route", remote_message.getData().get("redirect_route"));
        intent.putExtra("redirect_param", remote_message.getData().get("redirect_param"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int notification_id = 0;
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing key falls
            // back to 0 as well. The same id keys both the PendingIntent request code and the
            // notification, so a repeated id replaces the earlier notification. For example, "42"
            // gives id 42.
            notification_id = Integer.parseInt(remote_message.getData().get("notification_id"));
        } catch (NumberFormatException e) {
            //No numeric notification id: the notification is shown under id 0
        }
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(remote_message.getData().get("short_title"))
                .setContentText(remote_message.getData().get("short_description"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notification_id, notificationBuilder.build());
    }
}
