/*
 * Stand-in for FCM's RemoteMessage (com.google.firebase.messaging.RemoteMessage): the data payload
 * taken from the extras of the message intent.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            data.put(key, String.valueOf(bundle.get(key)));
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
