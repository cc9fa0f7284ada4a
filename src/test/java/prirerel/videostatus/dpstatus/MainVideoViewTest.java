/*
 * Opens MainVideoView with intents built by clip, then reads back the URL its WebView loaded and
 * the JSON arrays stored under "History" and "Likes" in the "History" preferences. A single test
 * opens two clips, the first with start and end extras and the second without, and then taps the
 * like button.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: MainVideoView plays the clip's embed page and keeps "History" and "Likes". */
@RunWith(RobolectricTestRunner.class)
public class MainVideoViewTest {

    private static MainVideoView open(Intent intent) {
        return Robolectric.buildActivity(MainVideoView.class, intent).setup().get();
    }

    /**
     * These are the extras a clip's opener sets; "catrgory_id" is "cat-" plus the id, which
     * assertEntry expects back as CategoryId.
     */
    private static Intent clip(String id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), MainVideoView.class)
                .putExtra("videoid", id).putExtra("Title", title).putExtra("catrgory_id", "cat-" + id);
    }

    /**
     * Each stored entry maps the id to VideoUrl, the title to VideoTitle and the category to
     * CategoryId.
     */
    private static void assertEntry(JSONObject entry, String id, String title) throws Exception {
        assertEquals(id, entry.getString("VideoUrl"));
        assertEquals(title, entry.getString("VideoTitle"));
        assertEquals("cat-" + id, entry.getString("CategoryId"));
    }

    @Test
    public void openingAddsToHistoryAndLikeAddsToLikes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("History", Context.MODE_PRIVATE);
        // History is seeded with a one-element array, yet after the first open it holds only the
        // clip's entry, so the seeded element is not counted.
        prefs.edit().putString("History", "[{'no':'no'}]").commit();

        // As a clip row opens it: with start and end.
        MainVideoView first = open(clip("clip001", "Love Song Status").putExtra("start", "0").putExtra("endt", "30"));
        // With start "0" and end "30", the embed URL carries start=0&end=30 ahead of autoplay=1.
        assertEquals("https://www.youtube.com/embed/clip001?start=0&end=30&autoplay=1",
                shadowOf((WebView) first.findViewById(R.id.youtubevideo)).getLastLoadedUrl());
        JSONArray history = new JSONArray(prefs.getString("History", null));
        assertEquals(1, history.length());
        assertEntry(history.getJSONObject(0), "clip001", "Love Song Status");

        // As a history row opens it: no start and end.
        MainVideoView second = open(clip("clip002", "Funny Dance Status"));
        // Without start and end, only autoplay=1 follows the id, and the new entry is appended
        // after the first one.
        assertEquals("https://www.youtube.com/embed/clip002?autoplay=1",
                shadowOf((WebView) second.findViewById(R.id.youtubevideo)).getLastLoadedUrl());
        history = new JSONArray(prefs.getString("History", null));
        assertEquals(2, history.length());
        assertEntry(history.getJSONObject(1), "clip002", "Funny Dance Status");
        // Opening a clip alone writes no "Likes" key.
        assertEquals(null, prefs.getString("Likes", null));

        // The R.id.fevrate click adds the current clip to Likes and leaves History at two entries.
        second.findViewById(R.id.fevrate).performClick();
        JSONArray likes = new JSONArray(prefs.getString("Likes", null));
        assertEquals(1, likes.length());
        assertEntry(likes.getJSONObject(0), "clip002", "Funny Dance Status");
        assertEquals(2, new JSONArray(prefs.getString("History", null)).length());
    }
}
