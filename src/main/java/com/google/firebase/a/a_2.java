package com.google.firebase.a;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.e.g;
import com.google.android.gms.internal.d.ho;

/**
 * Wrapper class around a set of dynamic link parameter builders.
 */
public final class a_2 {
    /**
     * Object holding Android parameters and their values.
     */
    public static final class a_3 {
        /**
         * Holds the builder's bundle as is; b.a(a_3) copies all of its entries into the request's
         * parameters.
         */
        final Bundle a;

        private a_3(Bundle bundle) {
            this.a = bundle;
        }

        /**
         * Builder object for building a map of Android parameters.
         * The package name of the default application is used by default.
         */
        public static final class a_4 {
            private final Bundle a;

            public a_4() {
                // Fails fast with IllegalStateException when d() is null, because the package name
                // below is read through it.
                if (com.google.firebase.a_2.d() == null) {
                    throw new IllegalStateException("FirebaseApp not initialized.");
                }
                this.a = new Bundle();
                // "apn" starts as this app's package name. A later put on the same key replaces
                // it.
                this.a.putString("apn", com.google.firebase.a_2.d().a().getPackageName());
            }

            public final a_3 a() {
                return new a_3(this.a);
            }
        }
    }

    /**
     * Builder for a short dynamic link request.
     */
    public static final class b {
        private final ho a;
        private final Bundle b;
        private final Bundle c;

        public b(ho client) {
            this.a = client;
            this.b = new Bundle();
            // apiKey is set only when d() is non-null. Without it, a() throws at the check in b().
            if (com.google.firebase.a_2.d() != null) {
                this.b.putString("apiKey", com.google.firebase.a_2.d().c().a());
            }
            this.c = new Bundle();
            // Nested by reference, so later puts into c still reach the bundle that a() sends.
            this.b.putBundle("parameters", this.c);
        }

        /**
         * Validates first, so the client never gets a request without an apiKey.
         */
        public final g<c> a() {
            b();
            return this.a.a(this.b);
        }

        private final void b() {
            if (this.b.getString("apiKey") == null) {
                throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
            }
        }

        public final b a(Uri uri) {
            this.c.putParcelable("link", uri);
            return this;
        }

        public final b a(a_3 androidParameters) {
            // putAll overwrites any same-named entries already among the parameters.
            this.c.putAll(androidParameters.a);
            return this;
        }

        /**
         * domain goes on the outer request bundle, not among the parameters.
         */
        public final b a(String domain) {
            this.b.putString("domain", domain);
            return this;
        }
    }
}
