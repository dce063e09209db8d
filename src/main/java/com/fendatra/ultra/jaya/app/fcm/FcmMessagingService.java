/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived fetches
 * the notification manager, handlePushNotifResult reads the "title" and "message" data keys and
 * parks them in DataManager's static fields, and pushToActivity posts a notification whose tap
 * opens NoticActivity with the message as an extra. A message with an empty data map posts
 * nothing.
 */
package com.fendatra.ultra.jaya.app.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fendatra.ultra.jaya.app.DataManager;
import com.fendatra.ultra.jaya.app.NoticActivity;
import com.fendatra.ultra.jaya.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {
  private NotificationManager notificationManager;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Fetched before any branch runs, so pushToActivity, which reads this field, has a manager on
    // every call.
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    if (remoteMessage.getData().size() > 0) {
      handlePushNotifResult(remoteMessage);
    }
    if (remoteMessage.getNotification() != null) {
    }
  }

  private void handlePushNotifResult(RemoteMessage remoteMessage) {
    String message = remoteMessage.getData().get("message");
    String title = remoteMessage.getData().get("title");
    // The title reaches NoticActivity only through these shared fields; the notification itself
    // shows the app name as its title.
    DataManager.judul = title;
    DataManager.msg = message;
    pushToActivity(message);
  }

  private void pushToActivity(String message) {
    Bundle extra = new Bundle();
    extra.putString("message", message);
    Intent prosesData = new Intent(this, NoticActivity.class);
    prosesData.putExtras(extra);
    prosesData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    int send = 1;
    // Request code and notification id are both 1 under the tag "BROADCAST", so a new message
    // replaces the previous notification, and FLAG_CANCEL_CURRENT swaps in an intent carrying the
    // latest message.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, send, prosesData, PendingIntent.FLAG_CANCEL_CURRENT);
    NotificationCompat.Builder notifBuilder = getBuilder()
        .setContentText(message).setContentIntent(pendingIntent);
    notificationManager.notify("BROADCAST", send, notifBuilder.build());
  }

  private NotificationCompat.Builder getBuilder() {
    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    return new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.logo5451)
        .setAutoCancel(true)
        .setSound(alarmSound)
        .setContentTitle(getString(R.string.app_name));
  }

}
