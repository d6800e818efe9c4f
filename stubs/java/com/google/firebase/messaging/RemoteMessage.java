// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging; Google's push
// service needs Google Play services). A message's data: the string extras of the intent that
// brought it.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    mData.put(key, (String) value);
                }
            }
        }
    }

    /** The message's data payload, key to value. */
    @NonNull
    public Map<String, String> getData() {
        return mData;
    }
}
