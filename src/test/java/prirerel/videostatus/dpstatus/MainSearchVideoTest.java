/*
 * Tests MainSearchVideo as a search from MainActivity leaves it. Setup stores the Sheet1 array of
 * sheets/video1.json under "search" in the "search" preferences and opens the screen with the
 * query "status". The tests check the title and the three stored rows, and a toolbar search that
 * replaces the list with the server's hits. They also check the extras a tapped row passes to
 * MainVideoView, and that no hits or a stopped server leave list and title unchanged while a toast
 * names the problem.
 */
package prirerel.videostatus.dpstatus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 5: MainSearchVideo shows the saved records, searches again and opens a row's clip. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchVideoTest {
    private SheetServer server;
    private MainSearchVideo screen;

    /** As MainActivity leaves it after a search for "status": all three sample rows saved. */
    @Before
    public void openScreen() throws Exception {
        server = SampleSheets.start();
        // The sample sheet is read from disk and its rows are stored as a JSON array string;
        // commit writes synchronously, so the activity finds the rows when it is created.
        String sheet = new String(Files.readAllBytes(new File(SampleSheets.DATA, "sheets/video1.json").toPath()), UTF_8);
        RuntimeEnvironment.getApplication().getSharedPreferences("search", 0).edit()
                .putString("search", new JSONObject(sheet).getJSONArray("Sheet1").toString()).commit();
        // The "search" extra becomes the title "Search: status".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSearchVideo.class).putExtra("search", "status");
        screen = Robolectric.buildActivity(MainSearchVideo.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsSavedRowsSearchesAgainAndOpensARow() throws Exception {
        assertEquals("Search: status", title());
        assertEquals(3, titles().size());

        Screens.search(screen, "Rain Love");
        // The answer arrives asynchronously, so the test waits for the list to drop from 3 rows to
        // 1.
        Await.until("the new list", () -> titles().size() == 1);
        assertEquals("[Rain Love Status]", titles().toString());
        // The title shows the query lower-cased, so "Rain Love" becomes "rain love".
        assertEquals("Search: rain love", title());

        // Tapping the only row's image starts MainVideoView with the row's id, its title and its
        // start and end times as strings.
        Screens.shown(screen.findViewById(R.id.recyclerView), R.id.main_image).get(0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainVideoView.class.getName(), video.getComponent().getClassName());
        assertEquals("clip003", video.getStringExtra("videoid"));
        assertEquals("Rain Love Status", video.getStringExtra("Title"));
        assertEquals("10", video.getStringExtra("start"));
        assertEquals("40", video.getStringExtra("endt"));
    }

    @Test
    public void noHitsOrServerErrorKeepTheListAndTellSo() throws Exception {
        Screens.search(screen, "nothing like it");
        // With no hits, this screen's toast reads "Somthing Went Wrong", where MainActivity's
        // reads "No Data Found".
        Await.until("Somthing Went Wrong", () -> "Somthing Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Stopping the server makes the next search fail, and that failure has a different toast.
        server.stop();
        Screens.search(screen, "love");
        Await.until("Some Problem on Server", () -> "Some Problem on Server".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure changes the list or the title.
        assertEquals(3, titles().size());
        assertEquals("Search: status", title());
    }

    private String title() {
        return screen.getActionBar().getTitle().toString();
    }

    private List<String> titles() {
        List<String> names = new ArrayList<>();
        // The texts of the visible R.id.title views in the recycler, in layout order.
        for (View title : Screens.shown(screen.findViewById(R.id.recyclerView), R.id.title)) {
            names.add(((TextView) title).getText().toString());
        }
        return names;
    }
}
