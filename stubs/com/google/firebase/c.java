// Stand-in for the Firebase app options (FirebaseOptions, kept under the short name
// com.google.firebase.c): a() is the API key.
package com.google.firebase;

public final class c {
    private final String apiKey;

    c(String apiKey) {
        this.apiKey = apiKey;
    }

    public String a() {
        return apiKey;
    }
}
