/*
 * Robolectric tests for VideoMainListSet opened from the library cards: History and Favourites
 * entries are stored with LibraryTest.store, shown from the last stored one down, played from a
 * row, and deleted through a confirmation dialog. The stored helper reads the preferences back, so
 * each delete is checked against the saved JSON as well as against the rows left on screen.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static prirerel.videostatus.dpstatus.LibraryTest.openCard;
import static prirerel.videostatus.dpstatus.LibraryTest.prefs;
import static prirerel.videostatus.dpstatus.LibraryTest.store;
import static prirerel.videostatus.dpstatus.VideoListTest.next;
import static prirerel.videostatus.dpstatus.VideoListTest.rows;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 12: VideoMainListSet lists History or Favourites; a row plays, its delete button asks and removes. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainListSetTest {

    /**
     * Row i is child i of the RecyclerView's first child.
     */
    private static View row(VideoMainListSet screen, int i) {
        return ((ViewGroup) rows(screen).getChildAt(0)).getChildAt(i);
    }

    private static void delete(VideoMainListSet screen, int row, int button) {
        // The row's delete button opens an AlertDialog, the chosen button is clicked, and the main
        // looper is idled so work posted by the click runs before the caller checks preferences.
        row(screen, row).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String stored(String key) throws Exception {
        // The History and Likes keys both live in the preferences named History; each entry's
        // VideoUrl is joined with spaces in stored order, and an entry without one shows as
        // placeholder.
        JSONArray list = new JSONArray(prefs("History").getString(key, null));
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            ids.append(list.getJSONObject(i).optString("VideoUrl", "placeholder")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void historyRowPlaysAndDeleteRemovesTheStoredEntryShownInThatRow() throws Exception {
        store("History", "a", "b", "c");
        store("Likes", "a");
        VideoMainListSet screen = Robolectric.buildActivity(VideoMainListSet.class, openCard(R.id.history)).setup().get();
        assertEquals("History", ((Toolbar) screen.findViewById(R.id.toolbarmain)).getTitle());
        assertEquals("Title c", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());

        row(screen, 0).findViewById(R.id.main_image).performClick();
        android.content.Intent play = next();
        assertEquals(MainVideoView.class.getName(), play.getComponent().getClassName());
        assertEquals("c", play.getStringExtra("videoid"));
        assertEquals("Title c", play.getStringExtra("Title"));
        assertEquals("cat-c", play.getStringExtra("catrgory_id"));

        // Cancelling leaves the stored list unchanged.
        delete(screen, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("a b c", stored("History"));

        // Row 0 shows the last stored entry.
        delete(screen, 0, AlertDialog.BUTTON_POSITIVE);
        // Removing row 0 deleted c, the entry it showed, not a, the first one stored.
        assertEquals("a b", stored("History"));
        assertEquals("Title b", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((ViewGroup) rows(screen).getChildAt(0)).getChildCount());

        // With c gone, row 0 is b and row 1 is a, so deleting row 1 removes a.
        delete(screen, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("b", stored("History"));
        // Deleting the last entry stores the literal [{'no':'no'}] rather than an empty array, so
        // the raw string is compared instead of going through stored.
        delete(screen, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("[{'no':'no'}]", prefs("History").getString("History", null));
        assertEquals("a", stored("Likes"));
    }

    @Test
    public void favouritesDeleteEditsLikesOnly() throws Exception {
        store("History", "a", "b");
        store("Likes", "a", "b");
        VideoMainListSet screen = Robolectric.buildActivity(VideoMainListSet.class, openCard(R.id.fevvideos)).setup().get();
        assertEquals("Favourites", ((Toolbar) screen.findViewById(R.id.toolbarmain)).getTitle());

        // With a and b in Likes, row 0 is b, so Likes keeps only a while History stays a b.
        delete(screen, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("a", stored("Likes"));
        assertEquals("a b", stored("History"));
    }
}
