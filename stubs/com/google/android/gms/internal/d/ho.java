// Stand-in for the Dynamic Links client (kept under the short name com.google.android.gms.internal.d.ho):
// a() starts a short link request; a(request) answers it here, without a server: the short link
// is https://<domain>/<code>, the code a base-36 hash of the request's parameters, and the preview
// link is the short link with "?d=1".
package com.google.android.gms.internal.d;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.e.g;
import com.google.firebase.a.a_2;
import com.google.firebase.a.b;
import com.google.firebase.a.c;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.TreeSet;

public class ho extends b {

    public ho(Context context) {
    }

    @Override
    public a_2.b a() {
        return new a_2.b(this);
    }

    public g<c> a(Bundle request) {
        String domain = request.getString("domain");
        if (domain == null || domain.isEmpty()) {
            return new g<>(null, new IllegalArgumentException("Missing domain."));
        }
        Bundle parameters = request.getBundle("parameters");
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(parameters.keySet())) {
            text.append(key).append('=').append(parameters.get(key)).append('&');
        }
        String code;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            code = new BigInteger(1, Arrays.copyOf(digest, 8)).toString(36);
        } catch (NoSuchAlgorithmException e) {
            return new g<>(null, e);
        }
        final Uri shortLink = Uri.parse("https://" + domain + "/" + code);
        final Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
        return new g<c>(new c() {
            @Override
            public Uri a() {
                return shortLink;
            }

            @Override
            public Uri b() {
                return previewLink;
            }
        }, null);
    }
}
