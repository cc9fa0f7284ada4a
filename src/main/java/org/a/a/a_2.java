package org.a.a;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

public final class a_2 {
    /**
     * Both arguments go through Intrinsics.checkParameterIsNotNull before a short toast is shown.
     */
    public static final void a(Context receiver, CharSequence text) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Toast.makeText(receiver, text, Toast.LENGTH_SHORT).show();
    }
}
