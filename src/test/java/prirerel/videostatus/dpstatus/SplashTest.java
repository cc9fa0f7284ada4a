/*
 * Tests Splash, the activity that fetches the categories document and starts MainActivity with it.
 * Each test runs either the SampleSheets server or, through serve, a server answering one written
 * document. launch builds Splash, moves the main looper past its 2 s wait and waits for a started
 * activity or a toast. The checks cover the update flag and message, the copies kept in the "list"
 * and "ads" preferences, the offline message, and the toasts for a bad document and a failed
 * request.
 */
package prirerel.videostatus.dpstatus;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 1: Splash asks for the categories after 2 s and opens MainActivity, or tells what failed. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SheetServer server;

    @After
    public void stopServer() {
        // server stays null when a test serves nothing, as in the offline case.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void onlineOpensMainActivityAndStoresListAndAds() throws Exception {
        server = SampleSheets.start();
        Splash splash = launch();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The sample data asks for no update; the "category" extra is the document with four rows
        // under Main, and the same text is kept under "list".
        assertEquals("0", main.getStringExtra("update"));
        JSONObject categories = new JSONObject(main.getStringExtra("category"));
        assertEquals(4, categories.getJSONArray("Main").length());
        assertEquals(categories.toString(), prefs("list").getString("list", null));
        // The sample's ads value turns the "ads" flag on.
        assertTrue(prefs("ads").getBoolean("ads", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionAboveFourAsksForUpdateAndAdsOtherThanOneAreOff() throws Exception {
        // A one-row document with version "5" and ads "0".
        serve("{\"Main\":[{\"ads\":\"0\",\"version\":\"5\"}]}");
        Intent main = shadowOf(launch()).getNextStartedActivity();
        // Version "5" gives update "1" and the fixed message.
        assertEquals("1", main.getStringExtra("update"));
        assertEquals("New Update Available,Do You want to update?", main.getStringExtra("msg"));
        // Ads "0" stores false; the read defaults to true, so a missing write would fail the
        // check.
        assertFalse(prefs("ads").getBoolean("ads", true));
    }

    @Test
    public void offlineShowsRedNetworkMessage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast has its own TextView with a red rounded background,
        // and no activity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash splash = launch();
        TextView message = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Check Your Network Connection", message.getText().toString());
        assertEquals(0xFFF44336, ((GradientDrawable) message.getBackground()).getColor().getDefaultColor());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void badDataAndNetworkErrorShowTheirToasts() throws Exception {
        // A document without a Main array gives "Server Data Error".
        serve("{\"Sheet1\":[]}");
        Splash splash = launch();
        assertEquals("Server Data Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The server is stopped so that serve can start one without the categories address.
        server.stop();

        // serve(null) registers nothing, so the request gets a 404 and Splash shows "Error".
        serve(null);
        splash = launch();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Serves one categories document; null serves none, so the address answers 404. */
    private void serve(String categories) throws IOException {
        // Installs the URL handler factory once per JVM, so the app's requests are routed to the
        // address in BASE.
        SheetRedirect.install();
        server = new SheetServer(new File(SampleSheets.DATA, "placeholder.png"));
        if (categories != null) {
            // The document goes into a temporary file because answer takes a File.
            File document = tmp.newFile();
            Files.write(document.toPath(), categories.getBytes(UTF_8));
            server.answer(EncodedStrings.encodedText4 + EncodedStrings.encodedText6, document);
        }
        server.start();
        // Pointing the property at this server is what routes the next launch's requests here.
        System.setProperty(SheetRedirect.BASE, server.base());
    }

    /** Starts Splash, lets its 2 s pass and waits until it opens a screen or shows a message. */
    private static Splash launch() throws InterruptedException {
        // The reset keeps a toast from an earlier launch from satisfying the wait.
        ShadowToast.reset();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Moves the looper clock past the 2 s delay so that Splash's request goes out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The reply comes back later on the main looper, so the test waits for either result
        // instead of asserting at once.
        Await.until("Splash's answer",
                () -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return splash;
    }

    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
