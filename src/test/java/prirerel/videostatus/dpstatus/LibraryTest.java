/*
 * Tests the library page reached from home through its button. store() writes a JSON array of
 * video entries under a key in the "History" preferences file. library() sets the ads flag, opens
 * home, clicks through and asserts the pager is on page 3. openCard() does the same with ads on
 * and returns the next started intent. ids() turns an intent's "ListContent" extra back into its
 * VideoUrl values in order, so the tests can check which entries were passed and in what order.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prirerel.videostatus.dpstatus.VideoListTest.next;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the library page (MainActivity's page 3) and its cards. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    static void store(String key, String... ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            // Each entry is derived from its id: "a" gives VideoUrl "a", VideoTitle "Title a" and
            // CategoryId "cat-a".
            list.put(new JSONObject().put("VideoUrl", id).put("VideoTitle", "Title " + id).put("CategoryId", "cat-" + id));
        }
        // Both the "History" and "Likes" keys live in the same preferences file, named "History".
        prefs("History").edit().putString(key, list.toString()).commit();
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static View library(boolean ads) throws Exception {
        // Committed before home() so the page reads this setting when it is built.
        prefs("ads").edit().putBoolean("ads", ads).commit();
        MainActivity main = VideoListTest.home();
        main.findViewById(R.id.laibrery_main).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.content);
        assertEquals(3, pager.getCurrentItem());
        // The library page is taken as the pager's last child view.
        return pager.getChildAt(pager.getChildCount() - 1);
    }

    /** The intent a library card starts. */
    static Intent openCard(int card) throws Exception {
        library(true).findViewById(card).performClick();
        return next();
    }

    private static String ids(Intent list) throws Exception {
        JSONArray data = new JSONObject(list.getStringExtra("ListContent")).getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            ids.append(data.getJSONObject(i).getString("VideoUrl")).append(' ');
        }
        // trim drops the trailing space, so a, b, c stored gives "c b a" after reversal.
        return ids.toString().trim();
    }

    @Test
    public void historyAndFavouritesCardsOpenTheListNewestFirstOrSayNoVideoSeen() throws Exception {
        View page = library(true);
        // With nothing stored, both cards show the toast and start no screen.
        for (int card : new int[]{R.id.history, R.id.fevvideos}) {
            page.findViewById(card).performClick();
            assertEquals("No Video Seen", ShadowToast.getTextOfLatestToast());
            assertNull(next());
        }

        store("History", "a", "b", "c");
        store("Likes", "d", "e");
        page.findViewById(R.id.history).performClick();
        Intent history = next();
        assertEquals(VideoMainListSet.class.getName(), history.getComponent().getClassName());
        // Stored as a, b, c and sent as c b a: the last stored entry comes first.
        assertEquals("c b a", ids(history));
        assertTrue(history.getBooleanExtra("history", false));

        page.findViewById(R.id.fevvideos).performClick();
        Intent likes = next();
        assertEquals(VideoMainListSet.class.getName(), likes.getComponent().getClassName());
        assertEquals("e d", ids(likes));
        // The likes list is flagged "likes" and not "history", so VideoMainListSet can tell the
        // two apart.
        assertTrue(likes.getBooleanExtra("likes", false));
        assertEquals(false, likes.getBooleanExtra("history", false));
    }

    @Test
    public void downloadCardsShowOnlyWithAdsAndEachCardStartsItsScreenOrIntent() throws Exception {
        View page = library(true);
        // With ads on, both download cards are visible and open their own screens.
        assertEquals(View.VISIBLE, page.findViewById(R.id.downloded).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.downlodedimages).getVisibility());
        page.findViewById(R.id.downloded).performClick();
        assertEquals(DownloadVideos.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.downlodedimages).performClick();
        assertEquals(DownloadImages.class.getName(), next().getComponent().getClassName());

        page.findViewById(R.id.shareit).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Without a registered media store, the share carries an image stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.rateus).performClick();
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=prirerel.videostatus.dpstatus"));

        page.findViewById(R.id.requestted).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The request card sends mail to one fixed address.
        assertArrayEquals(new String[]{"requests@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // A media store that refuses the logo: the link is shared alone.
        Robolectric.setupContentProvider(DpTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        page.findViewById(R.id.shareit).performClick();
        share = next();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=prirerel.videostatus.dpstatus"));
        // MediaProvider's insert returns null, so no image Uri is attached and only the text
        // remains.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Ads off: no download cards.
        page = library(false);
        assertEquals(View.GONE, page.findViewById(R.id.downloded).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.downlodedimages).getVisibility());
    }
}
