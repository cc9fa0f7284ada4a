/*
 * Checks the search in MainActivity's toolbar with the sample server running and the storage
 * permission granted. A query goes in through Screens.search, and the test waits for
 * MainSearchVideo to be started. A hit stores the matching rows under "search" and passes the
 * lower-cased query, which the new screen shows as its title above the stored rows. No hits or a
 * stopped server only show a toast and start nothing.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 4: the toolbar search of MainActivity opens MainSearchVideo with the records it found. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SheetServer server;
    private MainActivity main;

    @Before
    public void startHome() throws Exception {
        server = SampleSheets.start();
        // Granted, so the permission request is not among the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started like Splash starts it, with the sample categories and no update.
        main = Screens.home(Screens.sampleCategories(), "0", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchSavesRecordsAndOpensSearchScreen() throws Exception {
        Screens.search(main, "Rain Love");
        // Peeking leaves the intent in place, so getNextStartedActivity can take it next.
        Await.until("the search screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchVideo.class.getName(), next.getComponent().getClassName());
        // The query is passed lower-cased: "Rain Love" becomes "rain love".
        assertEquals("rain love", next.getStringExtra("search"));
        JSONArray saved = new JSONArray(RuntimeEnvironment.getApplication()
                .getSharedPreferences("search", 0).getString("search", null));
        assertEquals(1, saved.length());
        // Only the row with id clip003 matches, and it is the one stored.
        assertEquals("clip003", saved.getJSONObject(0).getString("id"));

        // A screen started from the same intent reads the stored row back.
        MainSearchVideo screen = Robolectric.buildActivity(MainSearchVideo.class, next).setup().get();
        assertEquals("Search: rain love", screen.getActionBar().getTitle().toString());
        List<android.view.View> titles = Screens.shown(screen.findViewById(R.id.recyclerView), R.id.title);
        assertEquals(1, titles.size());
        assertEquals("Rain Love Status", ((TextView) titles.get(0)).getText().toString());
    }

    @Test
    public void noHitsAndServerErrorsAreToldInToasts() throws Exception {
        // A query with no hits only shows "No Data Found".
        Screens.search(main, "nothing like it");
        Await.until("No Data Found", () -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        Screens.search(main, "love");
        Await.until("Some Problem on Server", () -> "Some Problem on Server".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed search started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
