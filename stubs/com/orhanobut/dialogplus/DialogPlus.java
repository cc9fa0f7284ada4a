// Stand-in for DialogPlus of the DialogPlus library (com.orhanobut.dialogplus): a framework Dialog
// holding the builder's content at its gravity, running the in-animation when shown. a() shows it,
// c() dismisses it.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class DialogPlus {
    private final Dialog dialog;
    private final View content;
    private final int inAnimation;

    DialogPlus(DialogPlusBuilder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(builder.context);
        content = builder.contentHolder.getView(LayoutInflater.from(builder.context), container);
        container.addView(content);
        dialog.setContentView(container);
        dialog.getWindow().setGravity(builder.gravity);
        inAnimation = builder.inAnimation;
    }

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void a() {
        dialog.show();
        if (inAnimation != 0) {
            content.startAnimation(AnimationUtils.loadAnimation(dialog.getContext(), inAnimation));
        }
    }

    public void c() {
        dialog.dismiss();
    }
}
