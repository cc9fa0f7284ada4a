/*
 * Robolectric tests for building a short dynamic link and for looking up a value through a
 * component container. The link tests call com.google.firebase.a_2.a with the app context and an
 * API key, or with null, and build an Android parameter object. The After hook clears the static
 * "instance" field by reflection, so each test starts without a default app.
 */
package com.google.firebase.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.e.g;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19 (dynamic link builder) and 20 (component lookup). */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The Firebase app stand-in keeps its default app in a static field, which outlives a test. */
    @After
    public void forgetFirebaseApp() throws Exception {
        // getDeclaredField with setAccessible lets the test write the field whatever its access;
        // setting it to null resets it for the next test.
        Field instance = com.google.firebase.a_2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void buildsShortLinkOnTheDomainForThisApp() {
        com.google.firebase.a_2.a(app, "test-key");
        a_2.a_3 android = new a_2.a_3.a_4().a();
        // The built parameters are expected to carry the app's own package name under "apn".
        assertEquals(app.getPackageName(), android.a.getString("apn"));

        // The test expects a task that reports true and whose result link is on the given domain
        // with a path longer than the bare "/".
        g<c> task = b.b().a().a(Uri.parse("https://example.org/clip/1")).a("links.example").a(android).a();
        assertTrue(task.a());
        assertEquals("links.example", task.b().a().getHost());
        assertTrue(task.b().a().getPath().length() > 1);
    }

    @Test
    public void failsWithoutFirebaseAppOrApiKey() {
        // Without the reset in forgetFirebaseApp, an app left by an earlier test would let this
        // constructor succeed.
        IllegalStateException noApp = assertThrows(IllegalStateException.class, () -> new a_2.a_3.a_4());
        assertEquals("FirebaseApp not initialized.", noApp.getMessage());

        // With a null key the builder still constructs; only its final a() call is expected to
        // throw.
        com.google.firebase.a_2.a(app, null);
        a_2.b builder = b.b().a().a(Uri.parse("https://example.org/clip/1")).a("links.example")
                .a(new a_2.a_3.a_4().a());
        IllegalArgumentException noKey = assertThrows(IllegalArgumentException.class, builder::a);
        assertEquals("Missing API key. Set with setApiKey().", noKey.getMessage());
    }

    @Test
    public void componentLookupGivesTheProvidersValueOrNull() {
        // A lambda container that answers only for String.class; the lookup is expected to return
        // the provider's value, and to return null when the container returns null.
        com.google.firebase.components.b container =
                cls -> cls == String.class ? (com.google.firebase.b.a_2) () -> "value" : null;
        assertEquals("value", com.google.firebase.components.c.a(container, String.class));
        assertNull(com.google.firebase.components.c.a(container, Integer.class));
    }
}
