/*
 * Robolectric tests for the search view's animation helpers in a_2 and for MainActivity's search
 * menu item. Each animation test puts a GONE 400 by 100 view into a fresh Activity, runs a helper
 * with a recording callback, advances the main looper, and then checks the callback order,
 * visibility, alpha and drawing cache. The last test starts the sample sheet server, builds
 * MainActivity with the categories JSON and checks that the search action turns the box from GONE
 * to VISIBLE.
 */
package com.miguelcatalan.materialsearchview.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prirerel.videostatus.dpstatus.MainActivity;
import prirerel.videostatus.dpstatus.R;
import prirerel.videostatus.dpstatus.SampleSheets;
import sheetservice.SheetServer;

/** Job 21: the search box's circle reveal and fade-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchAnimationTest {

    /** Records the callbacks; a() and b() answer as told, false asks for the drawing cache. */
    private static final class Calls implements a_2.a_3 {
        /**
         * Callback names in the order they arrive: c, b and a are recorded as "cancel", "end" and
         * "start".
         */
        final List<String> calls = new ArrayList<>();
        final boolean answer;
        /**
         * Copy of the view's drawing-cache flag taken inside the end callback, because the flag
         * can change after the callback returns.
         */
        boolean cacheAtEnd;

        Calls(boolean answer) {
            this.answer = answer;
        }

        @Override
        public boolean c(View view) {
            calls.add("cancel");
            return answer;
        }

        @Override
        public boolean b(View view) {
            calls.add("end");
            // Read here and not after the animation, so the test sees the flag as it is during the
            // callback.
            cacheAtEnd = view.isDrawingCacheEnabled();
            return answer;
        }

        @Override
        public boolean a(View view) {
            calls.add("start");
            return answer;
        }
    }

    private static View hiddenView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setVisibility(View.GONE);
        // A fixed 400 by 100 size gives the view a real area once layout runs.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 100));
        // Idling the main looper runs the pending layout pass before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void circleRevealShowsTheViewAndReportsStartAndEnd() {
        View view = hiddenView();
        Calls callback = new Calls(false);
        a_2.a(view, callback);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Two seconds of looper time lets the animation finish; no "cancel" is expected in
        // between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("start", "end"), callback.calls);
    }

    @Test
    public void fadeInGoesFromClearToOpaqueAndTogglesTheDrawingCache() {
        View view = hiddenView();
        Calls callback = new Calls(false);
        // The test expects the view to be visible and fully clear straight after the call, before
        // any looper time passes.
        a_2.a(view, 400, callback);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("start", "end"), callback.calls);
        // Alpha is compared with zero tolerance, so it must end at exactly 1.
        assertEquals(1f, view.getAlpha(), 0f);
        // On through the fade, off after it.
        assertTrue(callback.cacheAtEnd);
        assertFalse(view.isDrawingCacheEnabled());

        // A true answer leaves the drawing cache alone.
        View other = hiddenView();
        Calls keep = new Calls(true);
        // The cache is on beforehand, so the final assertion shows that a true answer kept it on.
        other.setDrawingCacheEnabled(true);
        a_2.a(other, 400, keep);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("start", "end"), keep.calls);
        assertTrue(other.isDrawingCacheEnabled());
    }

    @Test
    public void mainActivitysSearchItemRevealsTheSearchBox() throws Exception {
        SheetServer server = SampleSheets.start();
        try {
            // The categories JSON is read from the sample data folder and passed as the "category"
            // extra, with "update" set to "0".
            String categories = new String(Files.readAllBytes(new File(SampleSheets.DATA, "categories.json").toPath()));
            Intent intent = new Intent().putExtra("update", "0").putExtra("category", categories);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // The first child of the search_view group is the box whose visibility the test
            // follows.
            View box = ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0);
            assertEquals(View.GONE, box.getVisibility());
            ((Toolbar) main.findViewById(R.id.toolbarmain)).getMenu().performIdentifierAction(R.id.action_search, 0);
            assertEquals(View.VISIBLE, box.getVisibility());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
