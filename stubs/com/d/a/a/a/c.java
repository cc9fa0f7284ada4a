// Stand-in for the coloured message (toast) class of the toast library kept under the short name
// com.d.a.a.a.c: a(context) starts it, a(text), a(durationMs), c(frame), b(colour) and
// d(animation) set it up, n() shows it as a framework Toast whose view is a TextView on that
// colour.
package com.d.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

public class c {
    private final Context context;
    private CharSequence text;
    private int duration = 2000;
    private int frame = 1;
    private int colour = Color.DKGRAY;
    private int animation = 1;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public c a(CharSequence text) {
        this.text = text;
        return this;
    }

    public c a(int durationMs) {
        this.duration = durationMs;
        return this;
    }

    public c c(int frame) {
        this.frame = frame;
        return this;
    }

    public c b(int colour) {
        this.colour = colour;
        return this;
    }

    public c d(int animation) {
        this.animation = animation;
        return this;
    }

    public void n() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (24 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(colour);
        // Frame 2 is the round-ended kind; the others have slightly rounded corners.
        background.setCornerRadius((frame == 2 ? 24 : 4) * density);
        view.setBackground(background);
        view.startAnimation(showAnimation());

        final Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        // The framework knows only its two lengths, so the toast is taken away after durationMs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }

    // 1 fade, 2 fly in from below, 3 scale, 4 pop.
    private Animation showAnimation() {
        Animation shown;
        switch (animation) {
            case 2:
                shown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                break;
            case 3:
                shown = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case 4:
                shown = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shown.setInterpolator(new OvershootInterpolator());
                break;
            default:
                shown = new AlphaAnimation(0, 1);
        }
        shown.setDuration(250);
        return shown;
    }
}
