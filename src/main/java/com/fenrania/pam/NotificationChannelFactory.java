/*
 * Exposes the NotificationChannel constructor as a static method that takes the channel id,
 * user-visible name and importance level.
 */
package com.fenrania.pam;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence description, int importance) {
        return new NotificationChannel(id, description, importance);
    }
}
