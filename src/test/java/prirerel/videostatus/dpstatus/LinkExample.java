package prirerel.videostatus.dpstatus;

import android.net.Uri;

import com.google.android.gms.e.g;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example for the library pieces nothing in the app calls: builds a short dynamic link with
 * com.google.firebase.a.b and looks a value up through com.google.firebase.components.c. Not a
 * test (surefire's default includes skip it): run it with
 * mvn -q test -Dtest=LinkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LinkExample {

    @Test
    public void run() {
        com.google.firebase.a_2.a(RuntimeEnvironment.getApplication(), "example-api-key");

        Uri link = Uri.parse("https://sheets.example/video/clip001");
        String domain = "links.example";
        // The link and domain are set on the builder before the final call.
        g<com.google.firebase.a.c> task = com.google.firebase.a.b.b().a()
                .a(link)
                .a(domain)
                .a(new com.google.firebase.a.a_2.a_3.a_4().a())
                .a();
        System.out.println("link: " + link + ", domain: " + domain);
        if (task.a()) {
            System.out.println("short link: " + task.b().a());
            System.out.println("preview link: " + task.b().b());
        } else {
            System.out.println("no short link: " + task.c());
        }

        // A container of its own, with one provider: String has a value, Integer has none.
        final Map<Class<?>, com.google.firebase.b.a_2> providers = new HashMap<>();
        providers.put(String.class, () -> "value from the example's provider");
        com.google.firebase.components.b container = new com.google.firebase.components.b() {
            @Override
            public com.google.firebase.b.a_2 b(Class<?> cls) {
                // HashMap.get gives null for any class not put in providers.
                return providers.get(cls);
            }
        };
        System.out.println("lookup String: " + com.google.firebase.components.c.a(container, String.class));
        System.out.println("lookup Integer: " + com.google.firebase.components.c.a(container, Integer.class));
    }
}
