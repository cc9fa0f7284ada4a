/*
 * Animation helpers that make a view visible in one of two ways: a circular reveal, or a fade of
 * alpha from 0 to 1. Each reports progress to an a_3 callback. The reveal reports start, end and
 * cancel and ignores the callback's results. The fade reports start and end, and uses the boolean
 * each callback returns to decide whether it toggles the view's drawing cache.
 */
package com.miguelcatalan.materialsearchview.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class a_2
{
    public static int c = 800;

    public static int b = 400;

    public static int a = 150;


    /**
     * Needs API 21 because it uses ViewAnimationUtils. The view must already be laid out, because
     * its width and height set the centre and radius; a 0x0 view gets a radius of 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void a(final View myView, final a_3 callback) {
        // Reveal from a point 24dp left of the right edge, vertically centered.
        int cx = myView.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, myView.getResources().getDisplayMetrics());
        // For a 1080x200 px view at density 3, cx = 1080 - 72 = 1008 and cy = 100.
        int cy = myView.getHeight() / 2;

        float initialRadius = 0;
        // The radius is the longer side. For 1080x200 it is 1080, which is more than the roughly
        // 1013 px from (1008, 100) to the far corner, so the whole view is covered.
        float finalRadius = (float) Math.max(myView.getWidth(), myView.getHeight());

        Animator anim =
                ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, finalRadius);
        // The view is shown before start() so the first reveal frame is drawn.
        myView.setVisibility(View.VISIBLE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                callback.c(myView);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                callback.b(myView);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                callback.a(myView);
            }
        });

        anim.start();
    }

    /**
     * Works on any API level through ViewCompat. Alpha is set to 0 right after the view is made
     * visible, so it fades in over duration ms instead of appearing at full opacity. A null
     * callback attaches no listener.
     */
    public static void a(final View view, int duration, final a_3 callback) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        ViewPropertyAnimatorListener listener = null;
        if (callback != null) {
            listener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationCancel(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    // A false return leaves the default in place: the drawing cache is turned on
                    // at start and off again at end.
                    if (!callback.b(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationStart(View view) {
                    if (!callback.a(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }
            };
        }

        ViewCompat.animate(view)
                .alpha(1f)
                .setDuration(duration)
                .setListener(listener);
    }

    /**
     * Each method receives the animated view. Only the fade path reads the boolean results.
     */
    public interface a_3 {
        boolean c(View view);

        boolean b(View view);

        boolean a(View view);
    }
}
