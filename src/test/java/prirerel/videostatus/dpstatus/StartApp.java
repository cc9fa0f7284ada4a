/*
 * Runs the app from Splash against the sample SheetServer, starts MainActivity from the intent
 * Splash produced, and prints what that screen shows. start polls for that intent for up to 20 s
 * and gives tile images 3 s to load. print then walks the on-screen views of the pager and the
 * bottom bar, and picture renders the window to target/screen.png. Native graphics mode and the
 * 360x640 dp qualifier give the views real sizes and pixels to draw.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/**
 * Starts the app the way its user does: the launcher activity Splash, against the sheet-service
 * stand-in with the sample data; then prints what MainActivity shows and saves a picture of it to
 * target/screen.png. Not a test (surefire's default includes skip it): run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        SheetServer server = SampleSheets.start();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Splash waits 2 s before it asks the sheet service; the answer arrives on the main
            // looper from Volley's threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = null;
            // The deadline is wall-clock time because the answer comes from other threads; the
            // loop idles the looper and sleeps in 50 ms steps until Splash starts something or 20
            // s pass.
            long deadline = System.currentTimeMillis() + 20000;
            while (next == null && System.currentTimeMillis() < deadline) {
                // Runs whatever the network threads posted, so the started intent can appear.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            // On timeout, the failure message carries the latest toast, for example Splash's error
            // text.
            assertNotNull("Splash did not open MainActivity; last message: " + ShadowToast.getTextOfLatestToast(), next);
            System.out.println("Splash -> " + next.getComponent().getShortClassName() + " (update " + next.getStringExtra("update") + ")");

            // Robolectric only records started activities, so the next screen is built by hand
            // from the recorded intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Let the tiles' images (Glide, from the stand-in) arrive.
            long settle = System.currentTimeMillis() + 3000;
            // Gives 3 s of 50 ms looper steps with real sleeps in between, so loads on other
            // threads have time to post their results.
            while (System.currentTimeMillis() < settle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            print(main);
            picture(main, new File("target/screen.png"));
        } finally {
            // The server is stopped even when the assertion fails.
            server.stop();
        }
    }

    private static void print(MainActivity main) {
        System.out.println("MainActivity");
        // Prints the activity title next to the support Toolbar's title.
        System.out.println("  title: " + main.getTitle() + ", toolbar: " + ((Toolbar) main.findViewById(R.id.toolbarmain)).getTitle());

        ViewPager pager = (ViewPager) main.findViewById(R.id.content);
        List<ImageView> tiles = new ArrayList<>();
        List<String> words = new ArrayList<>();
        collect(pager, tiles, words);
        // TreeMap keeps the drawable kinds sorted, so the output is stable: two loaded tiles and
        // one without an image print as {BitmapDrawable=2, empty=1}.
        Map<String, Integer> drawn = new TreeMap<>();
        for (ImageView tile : tiles) {
            // A tile without a drawable counts as "empty"; any other tile counts under its
            // drawable's class name.
            String kind = tile.getDrawable() == null ? "empty" : tile.getDrawable().getClass().getSimpleName();
            drawn.merge(kind, 1, Integer::sum);
        }
        // Prints the current page index, the tile count, the drawable kinds and any non-empty
        // texts on screen.
        System.out.println("  page " + pager.getCurrentItem() + ": " + tiles.size() + " tiles " + drawn + (words.isEmpty() ? "" : ", words " + words));

        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bnve);
        List<String> items = new ArrayList<>();
        // Lists only the bar's direct TextView children, each marked when selected.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (item instanceof TextView) {
                items.add(((TextView) item).getText() + (item.isSelected() ? " (selected)" : ""));
            }
        }
        System.out.println("  bottom bar: " + items);
    }

    // Only views on screen count: the pager's other pages and hidden views are left out.
    private static void collect(View view, List<ImageView> tiles, List<String> words) {
        // isShown also requires every ancestor to be visible, and getGlobalVisibleRect adds the
        // on-screen test that visibility flags alone miss.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Tiles are ImageViews with the id mainmage, and words are the texts of non-empty
        // TextViews.
        if (view instanceof ImageView && view.getId() == R.id.mainmage) {
            tiles.add((ImageView) view);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tiles, words);
            }
        }
    }

    private static void picture(MainActivity main, File file) throws IOException {
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the 360x640 dp
        // qualifier at the device density.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide's cross-fades start at their first draw: draw, let them run out, draw again.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        root.draw(new Canvas(bitmap));
        // Creates the target directory when it is absent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports the file path and the pixel size.
        System.out.println("  picture: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
