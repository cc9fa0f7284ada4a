// Stand-in for GcmPubSub of Google Cloud Messaging (com.google.android.gms.gcm): subscribe checks its
// arguments and records the topic with its token in the app's private preferences "GcmPubSub".
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.regex.Pattern;

public class GcmPubSub {
    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        // Kept only in local preferences here; GCM's subscribe blocks on a server request.
        context.getSharedPreferences("GcmPubSub", Context.MODE_PRIVATE).edit()
                .putString(topic, registrationToken).commit();
    }
}
