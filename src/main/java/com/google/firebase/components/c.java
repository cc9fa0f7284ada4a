package com.google.firebase.components;

import com.google.firebase.b.a_2;

public class c {
    // Returns the component registered for the given class, or null when there is none.
    public static Object a(b componentContainer, Class cls) {
        a_2 provider = componentContainer.b(cls);
        // A missing provider yields null instead of calling a().
        return provider == null ? null : provider.a();
    }
}
