// Stand-in for ActivityCompat of the Android support library (android.support.v4.app): the
// framework's own runtime permission request.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No API level check here, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }
}
