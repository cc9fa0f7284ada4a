// Stand-in for DialogPlusBuilder of the DialogPlus library (com.orhanobut.dialogplus): gravity,
// content and in-animation of a DialogPlus. a(gravity) sets the gravity, b(animation) the
// in-animation resource.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;

public class DialogPlusBuilder {
    final Context context;
    int gravity = Gravity.BOTTOM;
    ViewHolder contentHolder;
    int inAnimation;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder a(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setContentHolder(ViewHolder holder) {
        this.contentHolder = holder;
        return this;
    }

    public DialogPlusBuilder b(int inAnimation) {
        this.inAnimation = inAnimation;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
