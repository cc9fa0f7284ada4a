package org.a.a;

import a.d.b.c;

import android.content.Context;
import android.widget.Toast;

public final class a_2 {
    /**
     * Both arguments go through c.b before a short toast is shown.
     */
    public static final void a(Context receiver, CharSequence text) {
        c.b(receiver, "$receiver");
        c.b(text, "text");
        Toast.makeText(receiver, text, Toast.LENGTH_SHORT).show();
    }
}
