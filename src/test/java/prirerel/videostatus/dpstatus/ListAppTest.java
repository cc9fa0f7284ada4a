/*
 * Before each test, replaces the security manager so that System.exit throws
 * SecurityException("exit N"). It then starts the sample sheet server, grants storage write,
 * builds home, presses back and builds ListApp from the intent that back started. After each test,
 * the previous manager is restored and the server stopped. The tests wait for the app tiles, check
 * their names and the market intent each button starts, and check the exit cases through
 * assertExits, which expects exit status 1.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 16: ListApp, opened by back on MainActivity, lists the other apps and leaves on request. */
@RunWith(RobolectricTestRunner.class)
public class ListAppTest {
    private SheetServer server;
    private ListApp list;
    private SecurityManager before;

    @Before
    public void openFromHome() throws Exception {
        // System.exit becomes an exception while the test runs, so the test JVM stays.
        before = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so only exiting is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is part of the message so assertExits can check it is 1.
                throw new SecurityException("exit " + status);
            }
        });
        server = SampleSheets.start();
        // Granted before home is built, so the permission is in place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.home(Screens.sampleCategories(), "0", null);
        main.onBackPressed();
        // ListApp is built from the intent that back on home started, not from a fresh one.
        list = Robolectric.buildActivity(ListApp.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopServer() {
        // The previous manager is restored first, so later tests run with normal exits.
        System.setSecurityManager(before);
        server.stop();
    }

    @Test
    public void listsOtherAppsAndOpensStorePages() throws Exception {
        // The app list loads asynchronously, so the test waits until at least one tile is shown.
        Await.until("the apps", () -> !tiles().isEmpty());
        List<String> names = new ArrayList<>();
        for (View name : Screens.shown(list.findViewById(R.id.recyclerView), R.id.appname)) {
            names.add(((TextView) name).getText().toString());
        }
        assertEquals("[Sample Wallpapers, Sample Quotes]", names.toString());

        // Tile 1 is the second name, so it opens that app's store page.
        tiles().get(1).performClick();
        assertEquals("market://details?id=example.sample.quotes", nextData());
        list.findViewById(R.id.yes).performClick();
        assertEquals("market://developer?id=Sample+Studio", nextData());
        list.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + list.getPackageName(), nextData());
        // The no button must end in exit status 1.
        assertExits(() -> list.findViewById(R.id.no).performClick());
    }

    @Test
    public void backTwiceWithinThreeAndAHalfSecondsExits() throws Exception {
        String again = list.getString(R.string.press_back_again_to_exit);
        // The first back only shows the toast. Resetting the toasts makes the next check see only
        // a new toast.
        list.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // ListApp reads the wall clock (System.currentTimeMillis), which Robolectric leaves real.
        Thread.sleep(3600);
        // After 3.6 s, more than the 3.5 s window, this back counts as a first press again and
        // shows the toast once more.
        list.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        // A third back, pressed immediately, falls inside the window and exits.
        assertExits(() -> list.onBackPressed());
    }

    private List<View> tiles() {
        return Screens.shown(list.findViewById(R.id.recyclerView), R.id.applistmain);
    }

    private String nextData() {
        return shadowOf(list).getNextStartedActivity().getDataString();
    }

    /**
     * Fails if the action returns normally; otherwise the exception's message must be "exit 1".
     */
    private static void assertExits(Runnable action) {
        try {
            action.run();
            fail("did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        }
    }
}
