/*
 * Robolectric tests for the Videos page: a category tile opens VideoListMain with its sheet id and
 * title, the list fetches that sheet over HTTP from a local SheetServer reached through
 * SheetRedirect, and a row opens MainVideoView with the clip's id, title and start and end times.
 * The static helpers home, serve, next and rows are shared with TextTest and VideoMainListSetTest.
 * The error test covers an answer without a Sheet1 array and a refused connection, each reported
 * by a toast.
 */
package prirerel.videostatus.dpstatus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 6: Videos page tile -> VideoListMain (its sheet's clips) -> MainVideoView; its error paths. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Receives the sheet file that serve writes.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** MainActivity as Splash opens it (update "0", the categories document), storage permission granted. */
    static MainActivity home() throws Exception {
        // Granting before buildActivity means any permission check made while MainActivity is
        // created already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The whole categories.json text goes into the category extra, next to update "0".
        String categories = new String(Files.readAllBytes(new File(SampleSheets.DATA, "categories.json").toPath()), UTF_8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("update", "0").putExtra("category", categories);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A sheet-service stand-in answering SHEET_URL + id with json (and images with the placeholder). */
    static SheetServer serve(TemporaryFolder temp, String id, String json) throws Exception {
        // The json is written to a file the server can answer with; TemporaryFolder throws if a
        // file of the same id was already made in this test.
        File sheet = temp.newFile(id + ".json");
        Files.write(sheet.toPath(), json.getBytes(UTF_8));
        SheetRedirect.install();
        SheetServer server = new SheetServer(new File(SampleSheets.DATA, "placeholder.png"));
        server.answer(Constants.SHEET_URL + id, sheet);
        server.start();
        // Setting SheetRedirect.BASE to the server's base points the app's sheet requests at it;
        // the error test points it at a closed port the same way.
        System.setProperty(SheetRedirect.BASE, server.base());
        // The caller owns the server and must stop it, as the tests do in finally.
        return server;
    }

    /**
     * Pops the oldest activity start recorded by the application's shadow, or gives null when none
     * is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static RecyclerView rows(android.app.Activity activity) {
        // MainActivity and the list screens both use this id; in MainActivity it finds the first
        // such view in the tree.
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /**
     * Opens the list directly with the given sheet id and the title Love, without going through
     * MainActivity.
     */
    private static VideoListMain videoList(String sheetid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListMain.class)
                .putExtra("video_sheetid", sheetid).putExtra("namestate", "Love");
        return Robolectric.buildActivity(VideoListMain.class, intent).setup().get();
    }

    @Test
    public void categoryTileListsClipsAndRowOpensPlayer() throws Exception {
        // SampleSheets.start serves the sample data, in which sheet video1 holds three clips.
        SheetServer server = SampleSheets.start();
        try {
            MainActivity main = home();
            // Page 0 is the videos page; its first tile is Main[0] ("Love", sheet video1).
            rows(main).findViewById(R.id.mainmage).performClick();
            // findViewById returned the first mainmage in depth-first order, so this intent comes
            // from that first tile.
            Intent list = next();
            assertEquals(VideoListMain.class.getName(), list.getComponent().getClassName());
            assertEquals("video1", list.getStringExtra("video_sheetid"));
            assertEquals("Love", list.getStringExtra("namestate"));

            VideoListMain screen = Robolectric.buildActivity(VideoListMain.class, list).setup().get();
            assertEquals("Love", ((Toolbar) screen.findViewById(R.id.toolbarmain)).getTitle());
            RecyclerView rows = rows(screen);
            // Await polls until the adapter is set, because the sheet arrives after setup returns.
            Await.until("clips", () -> rows.getAdapter() != null);
            assertEquals(3, rows.getAdapter().getItemCount());
            // Child 1 of the RecyclerView's first child is the second clip's row.
            View second = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
            assertEquals("Funny Dance Status", ((TextView) second.findViewById(R.id.title)).getText().toString());
            // The loader must be hidden once the list is shown.
            assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());

            second.findViewById(R.id.main_image).performClick();
            Intent play = next();
            assertEquals(MainVideoView.class.getName(), play.getComponent().getClassName());
            assertEquals("clip002", play.getStringExtra("videoid"));
            assertEquals("Funny Dance Status", play.getStringExtra("Title"));
            // Start and end times travel as strings, so 5 and 35 are compared as text.
            assertEquals("5", play.getStringExtra("start"));
            assertEquals("35", play.getStringExtra("endt"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void answerWithoutSheet1SaysNoResultAndNetworkErrorShowsItsMessage() throws Exception {
        // The answer is valid JSON but has no Sheet1 key, so the screen toasts No Result Found and
        // never sets an adapter.
        SheetServer server = serve(temp, "none", "{\"values\": []}");
        try {
            VideoListMain screen = videoList("none");
            Await.until("no result", () -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, rows(screen).getAdapter());
        } finally {
            server.stop();
        }

        // Nothing listens on the port: Volley's error carries the connection failure.
        int port;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves
        // nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(SheetRedirect.BASE, "http://127.0.0.1:" + port);
        VideoListMain screen = videoList("video1");
        // String.valueOf turns a missing toast text into "null", so contains does not throw while
        // Await waits.
        Await.until("error message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        // The loader is hidden on the error path too.
        assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());
    }
}
