// Stand-in for ViewPropertyAnimatorListener of the Android support library
// (android.support.v4.view): hears a ViewPropertyAnimatorCompat's start, end and cancel.
package android.support.v4.view;

import android.view.View;

public interface ViewPropertyAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
