// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging), a Google-hosted
// service with no registry copy here: the data fields of one push (the app reads payload, username
// and user_id).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Each extra becomes a data field, its value as text. A null bundle gives no fields.
     */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> fields = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null)
                    fields.put(key, String.valueOf(value));
            }
        }
        this.data = Collections.unmodifiableMap(fields);
    }

    public Map<String, String> getData() {
        return data;
    }
}
