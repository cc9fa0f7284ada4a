// Stand-in for ViewCompat of the Android support library (android.support.v4.view): animate()
// on top of the framework's View.animate().
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view);
    }
}
