// Stand-in for ViewPropertyAnimatorCompat of the Android support library
// (android.support.v4.view): drives the view's framework ViewPropertyAnimator and reports its
// start, end and cancel to a ViewPropertyAnimatorListener.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Offers only alpha, duration and a listener; the support class also has start, translation,
 * scale, rotation and more.
 */
public final class ViewPropertyAnimatorCompat {
    private final View mView;

    ViewPropertyAnimatorCompat(View view) {
        mView = view;
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        mView.animate().alpha(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long value) {
        mView.animate().setDuration(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setListener(final ViewPropertyAnimatorListener listener) {
        if (listener == null) {
            mView.animate().setListener(null);
        } else {
            mView.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(mView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(mView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(mView);
                }
            });
        }
        return this;
    }
}
