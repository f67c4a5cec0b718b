/*
 * Receives push messages, turns a data message carrying an "alert" key into a system notification
 * that opens HomeActivity, and saves each new push token locally. onMessageReceived filters the
 * payload and hands the alert text to sendNotification. That method also sets
 * HomeActivity.isNotification and writes the text to the "notification" preferences where other
 * code can read it. onNewToken only stores the token through ServerUtilities.storeFcmToken.
 */
package com.sydalia.physiologysolution.Push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sydalia.physiologysolution.HomeActivity;
import com.sydalia.physiologysolution.R;

import java.util.Map;

public class FirebaseMessagingServices extends FirebaseMessagingService {

    public static String TAG = FirebaseMessagingServices.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData() != null) {
                //Calling method to generate notification
                Map<String, String> params = remoteMessage.getData();
                // Only the "alert" entry is used; data messages without it produce no
                // notification, and all other keys are ignored.
                boolean isDefaultKey = params.containsKey("alert");
                if (isDefaultKey) {
                    sendNotification(remoteMessage.getData().get("alert"));
                }

            }
        }
    }

    @Override
    public void onNewToken(String s) {
        // The token is only saved to preferences here, not posted to the server.
        ServerUtilities.storeFcmToken(this,s);
    }

    private void sendNotification(String messageBody) {


        String str_Title = getString(R.string.app_name);
        //intent is used to launch the app
        Intent intent;
        intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be fired once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "101";
        // Channels exist only from Android 8.0 (API 26); re-creating an existing channel with the
        // same ID does not change its importance or vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_MAX);
            mChannel.enableLights(true);
            // The pattern reads as wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            manager.createNotificationChannel(mChannel);
        }

        HomeActivity.isNotification = true;
        SharedPreferences mPrefs = getSharedPreferences("notification", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("nMsg", messageBody);
        // commit writes synchronously, so the text is stored before the notification appears; each
        // call replaces the previous message.
        editor.commit();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.splashlogo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),
                        R.mipmap.logo))
                .setContentTitle(str_Title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // A fixed ID of 0 means each new notification replaces the one already shown rather than
        // stacking.
        int uniqueID = 0;
        manager.notify(uniqueID, notificationBuilder.build());
    }
}
