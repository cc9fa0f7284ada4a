package com.google.firebase.a;

import android.net.Uri;

/**
 * Result returned when a short link is built.
 */
public interface c {
    /**
     * Accessors of a built short link result, each returning a Uri.
     */
    Uri a();
    Uri b();
}
