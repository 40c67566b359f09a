/*
 * Turns each received Firebase Cloud Messaging message that carries a notification part into a
 * local notification that opens MainActivityRevision. onMessageReceived logs the sender and data,
 * takes an optional "url" data value as the activity's data URI, and passes title and body to
 * sendNotification. sendNotification builds the PendingIntent, creates the "push" channel where
 * needed and posts the notification.
 */
package co.melsato.skincare.SimpleGcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Activity.MainActivityRevision;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Service to handle received push messages.
 */
public class SimpleGcmListenerService extends FirebaseMessagingService {

  private static final String TAG = SimpleGcmListenerService.class.getSimpleName();

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud
   *                      Messaging.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    String from = remoteMessage.getFrom();

    LogUtil.e(TAG, "From: " + from);

    if (remoteMessage.getData().size() > 0) {
      LogUtil.e(TAG, "Message data payload: " + remoteMessage.getData());
    }
    // Messages with only a data payload are logged and produce no notification.
    if (remoteMessage.getNotification() != null) {
      LogUtil.e(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
      LogUtil.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

      String streamUrl = null;

      // Only the "url" data key is used; other keys are just logged, and without it the intent
      // gets a null data URI.
      for (String key : remoteMessage.getData().keySet()) {
        Object value = remoteMessage.getData().get(key);
        LogUtil.d(TAG, "Key: " + key + " Value: " + value);

        if (key.equals("url")) {
          streamUrl = value.toString();
        }
      }
      Uri data = null;
      if (streamUrl != null)
        data = Uri.parse(streamUrl);

      // Show notification to user
      sendNotification(data, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }
  }

  /**
   * Show a notification message.
   */
  private void sendNotification(Uri uri, String title, String body) {
    Intent intent = new Intent(this, MainActivityRevision.class);
    intent.setData(uri);
    // CLEAR_TOP removes activities above an existing MainActivityRevision, so the tap lands on
    // that instance rather than on a new copy above them.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
    // FLAG_IMMUTABLE stops the receiving side from altering the intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Uri defaultSoundUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
    // The builder's channel id "push" must match the channel created below on Android 8 and later.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "push");
    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
            .bigText(body).setBigContentTitle(title))
            .setContentTitle(title)
            .setContentIntent(pendingIntent)
            .setContentText(body)
            .setSound(defaultSoundUri)
            .setAutoCancel(true)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
            .setSmallIcon(R.drawable.notifi_icon);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // From Android 8 a notification shows only in a channel.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
      notificationManager.createNotificationChannel(new android.app.NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));


    // The fixed id 0 makes each new message replace the notification already shown instead of
    // adding another.
    notificationManager.notify(0, notificationBuilder.build());
  }
}
