package com.fenrania.pam;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param data FCM message body received.
     */
    private void showNotification(JSONObject data) throws JSONException {
        // Expects a "data" object holding "title", "message" and "file". Any missing key throws
        // JSONException, and no notification is shown.
        JSONObject dataObject = data.getJSONObject("data");
        String title = dataObject.getString("title");
        String messageText = dataObject.getString("message");
        String url = dataObject.getString("file");
        // Seconds since the epoch, wrapped into int range. For example, 5,000,000,000,000 ms gives
        // 5,000,000,000 s, and modulo 2,147,483,647 that becomes 705,032,706.
        int notificationId = (int) (((new Date().getTime() / 1000L) % Integer.MAX_VALUE));
        Intent notificationIntent = new Intent(this, MapsActivity.class);
        notificationIntent.putExtra("sharedFirebaseKml",url );
        // Uses the same seconds-based value as the id, so messages within one second share both. A
        // repeat notify replaces the earlier notification, and FLAG_UPDATE_CURRENT replaces its
        // extras.
        int requestID = (int) (((new Date().getTime() / 1000L) % Integer.MAX_VALUE));
        PendingIntent pendingIntent = null;
        //The if condition is satisfied only if the build version is 12 or greater.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)  {
            // From Android 12 a PendingIntent must declare its mutability explicitly, or creating
            // it throws.
            pendingIntent = PendingIntent.getActivity(this,requestID, notificationIntent, PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //version is less than 12.
        else{
            pendingIntent = PendingIntent.getActivity(this, requestID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "MY_APP_NOTIFICATION")
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(messageText)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI) // Set Sound
                .setAutoCancel(true) // Dismiss when tapped
                .setOngoing(true) // User can't cancel
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /* Create or update. */
            NotificationChannel channel = NotificationChannelFactory.createChannel("MY_APP_NOTIFICATION", "Package_Ready", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            // Must match the id passed to the builder and to createChannel, or the notification is
            // not posted on Android 8 and later.
            notificationBuilder.setChannelId("MY_APP_NOTIFICATION");
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
    /**
     * Calls super first so normal message dispatch still runs, then shows a short toast for every
     * delivered intent. Intents are handled on a worker thread without a looper, so the toast is
     * shown from the main looper.
     */
    public void handleIntent( Intent intent) {
        super.handleIntent(intent);
        CharSequence text = "notification";
        int duration = Toast.LENGTH_SHORT;

        new Handler(getMainLooper()).post(() -> Toast.makeText(this, text, duration).show());
    }

    /**
     * Called when message is received.
     * Handle data messages for FCM. 
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            try {
                // Builds the JSON from the map's toString() text. Any parse or display failure is
                // logged and the message is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                showNotification(json);
            } catch (JSONException e) {
                Log.e("MyFirebaseMsgService", "Json Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
            }
        }


    }

}
