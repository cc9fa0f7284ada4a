package prirerel.videostatus.dpstatus;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The setting: every http/https request goes to the base address named by the system property
 * "sheetservice.base" (the sheet-service stand-in), keeping its path and query. Installed once per
 * JVM; the property is read at connection time, so each test may start its own stand-in.
 */
public final class SheetRedirect {
    /**
     * The property holds the base (scheme, host, port). The request's path and query are appended
     * to it.
     */
    public static final String BASE = "sheetservice.base";
    private static final String INSTALLED = "sheetservice.redirect.installed";

    private SheetRedirect() {
    }

    public static synchronized void install() throws MalformedURLException {
        // Each Robolectric sandbox loads this class anew, so a static flag would not hold: the
        // factory can be set once per JVM.
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        // URLs made before the factory is set keep the JDK's own handlers; new URL(context, spec)
        // with the same protocol reuses the context's handler.
        final URL jdkHttp = new URL("http://127.0.0.1/");
        final URL jdkHttps = new URL("https://127.0.0.1/");
        // setURLStreamHandlerFactory throws an Error on a second call in the same JVM, hence the
        // property guard above.
        URL.setURLStreamHandlerFactory(protocol -> {
            if ("http".equals(protocol)) {
                // Both protocols connect through the JDK's http handler, because the base is plain
                // http. jdkOwn is kept for when no base is set.
                return new Redirect(jdkHttp, jdkHttp);
            }
            if ("https".equals(protocol)) {
                return new Redirect(jdkHttp, jdkHttps);
            }
            // Returning null leaves every other protocol to the JDK's default handler.
            return null;
        });
        System.setProperty(INSTALLED, "true");
    }

    private static final class Redirect extends URLStreamHandler {
        private final URL jdkHttp;
        private final URL jdkOwn;

        Redirect(URL jdkHttp, URL jdkOwn) {
            this.jdkHttp = jdkHttp;
            this.jdkOwn = jdkOwn;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String base = System.getProperty(BASE);
            if (base == null) {
                // With no base set, the request goes out unchanged through its protocol's own JDK
                // handler.
                return new URL(jdkOwn, u.toExternalForm()).openConnection();
            }
            // getFile() is the path plus query, and the host is dropped: /a/b?x=1 becomes base +
            // "/a/b?x=1".
            return new URL(jdkHttp, base + u.getFile()).openConnection();
        }
    }
}
