/*
 * Keeps one shared instance behind a weak reference and hands it out from b(), whose abstract a()
 * yields a short-link builder. When no instance exists, a new one is built from the default app's
 * context and replaces any instance that was collected.
 */
package com.google.firebase.a;

import com.google.android.gms.internal.d.ho;

import java.lang.ref.WeakReference;

import javax.annotation.concurrent.GuardedBy;

/**
 * Utility class to build new Dynamic Links.
 */
public abstract class b {
    @GuardedBy("FirebaseDynamicLinks.class")
    private static WeakReference<b> a;

    public abstract a_2.b a();

    public static synchronized b b() {
        b firebaseDynamicLinks;
        synchronized (b.class) {
            // Null before the first call, or once the collector has cleared the referent; both
            // cases fall through to building a new instance.
            firebaseDynamicLinks = a == null ? null : a.get();
            if (firebaseDynamicLinks == null) {
                firebaseDynamicLinks = new ho(com.google.firebase.a_2.d().a());
                a = new WeakReference<>(firebaseDynamicLinks);
            }
        }
        return firebaseDynamicLinks;
    }
}
