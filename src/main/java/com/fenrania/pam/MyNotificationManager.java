/*
 * Builds and posts two kinds of notification through the system NotificationManager: a big-picture
 * one whose image is downloaded from a URL, and a plain one with a bell icon. The constructor
 * loads one number from private preferences. It uses that number as the notification ID and the
 * PendingIntent request code for both kinds, so each new post replaces the one showing. It also
 * means the earlier tap intent's extras are replaced. Because the big variant downloads its
 * picture inline, it blocks its caller until the fetch ends.
 */
package com.fenrania.pam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyNotificationManager {

    String TAG = "MyNotificationManager";

    /**
     * Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the cast to int cannot
     * overflow; the constructor overwrites both values before any method can use them.
     */
    public int ID_BIG_NOTIFICATION = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
    public int ID_SMALL_NOTIFICATION = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
    private Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
        SharedPreferences prefs = mCtx.getSharedPreferences(
                MyNotificationManager.class.getSimpleName(), Context.MODE_PRIVATE);
        // Reads the saved number from a preferences file named after this class; a missing key
        // gives 0.
        ID_BIG_NOTIFICATION = prefs.getInt("notificationNumber", 0);
        // Both kinds share one ID, so posting either replaces a visible notification of the other
        // kind.
        ID_SMALL_NOTIFICATION = ID_BIG_NOTIFICATION;
        Log.i(TAG, "MyNotificationManager: "+ID_BIG_NOTIFICATION);
    }

    /**
     * Fetches and decodes an image over HTTP on the calling thread; Android rejects network I/O on
     * the main thread, so callers must run this off it. Returns null on any IOException, including
     * a malformed URL, and BitmapFactory also yields null for bytes it cannot decode. The stream
     * is closed before the connection is disconnected, and close failures are ignored.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //the method will show a big notification with an image
    //parameters are title for message title, message for message text, url of the big image and an intent that will open
    //when you will tap on the notification
    public void showBigNotification(String title, String message, String url, Intent intent) {
        // Because the request code is reused with FLAG_UPDATE_CURRENT, a later call with an equal
        // intent gets the same PendingIntent back with its extras replaced by the new ones.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_BIG_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary gets the message with HTML markup stripped, while setContentText below gets
        // the raw string.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(getBitmapFromURL(url));
        Notification notification;
        notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.mipmap.ic_launcher_foreground))
                .setContentText(message)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under an ID already showing updates that notification instead of adding a second
        // one.
        notificationManager.notify(ID_BIG_NOTIFICATION, notification);
    }

    //the method will show a small notification
    //parameters are title for message title, message for message text and an intent that will open
    //when you will tap on the notification
    public void showSmallNotification(String title, String message, Intent intent) {
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        Notification notification;
        notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.ic_notifications_black_24dp))
                .setContentText(message)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }
}
