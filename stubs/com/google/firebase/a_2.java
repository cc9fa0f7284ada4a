// Stand-in for the Firebase app object (FirebaseApp, kept under the short name
// com.google.firebase.a_2): a(context, apiKey) initialises the default app, d() gives it (null
// until then), a() its Context and c() its options.
package com.google.firebase;

import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private final Context context;
    private final c options;

    private a_2(Context context, c options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized a_2 a(Context context, String apiKey) {
        // Calling again replaces the app here; FirebaseApp throws instead.
        instance = new a_2(context.getApplicationContext(), new c(apiKey));
        return instance;
    }

    public static synchronized a_2 d() {
        return instance;
    }

    public Context a() {
        return context;
    }

    public c c() {
        return options;
    }
}
