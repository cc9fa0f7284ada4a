/*
 * Fetches a registration token for the app's sender id and subscribes it to every topic in TOPICS.
 * It stores the outcome under sentTokenToServer in the default shared preferences, then always
 * sends a local registrationComplete broadcast. MyInstanceIDListenerService starts it on token
 * refresh.
 */
package gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import prirerel.videostatus.dpstatus.R;

public class RegistrationIntentService extends IntentService {
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Log.i("RegIntentService", "GCM Registration Token received");

            // Subscribe to topic channels
            subscribeToTopics(token);

            // Reached only after getToken and every subscription succeed; an exception from any of
            // them stores false instead.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();


        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();

        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");


        // The intent carries no extras, so receivers learn the outcome from the sentTokenToServer
        // preference.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Subscribes the given token to every topic in TOPICS.
     *
     * @param token The registration token.
     */
    private void subscribeToTopics(String token) {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic name gets the /topics/ prefix, so global becomes /topics/global.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
