/*
 * Follows the picture flow: from MainActivity's Dp page, into DpListActivity's grid loaded from a
 * local SheetServer, then into DpImageShare, which saves and shares. Sheets come from
 * SampleSheets.start() or from VideoListTest.serve with inline JSON, and each test stops its
 * server in finally. grid() builds the list screen for a sheet id and waits until its RecyclerView
 * has an adapter, because loading finishes on other threads. MediaProvider is registered under the
 * media store authority so the scan request after a save is recorded and checked.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirerel.videostatus.dpstatus.VideoListTest.next;
import static prirerel.videostatus.dpstatus.VideoListTest.rows;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Job 7: Dp page tile -> DpListActivity grid (SheetAdapter, ad slots) -> DpImageShare: save, share. */
@RunWith(RobolectricTestRunner.class)
public class DpTest {
    /**
     * Gives VideoListTest.serve a folder for the inline sheet.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The media store's provider: MediaScannerConnection's scans arrive as calls. */
    public static class MediaProvider extends android.content.ContentProvider {
        /**
         * Static so the test reads it without holding a provider instance. It is a concurrent list
         * because the test polls it while scans may still be arriving.
         */
        static final java.util.List<String> scanned = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Records the method and its argument as one string, for example "scan_file " plus the
            // saved path, as checked after saving.
            scanned.add(method + " " + arg);
            // An empty Bundle is returned for every call.
            return new android.os.Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations return null or 0; only call is exercised by these tests.
         */
        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static DpListActivity grid(String sheetid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpListActivity.class)
                .putExtra("image_sheetid", sheetid).putExtra("namestate", "Nature");
        DpListActivity screen = Robolectric.buildActivity(DpListActivity.class, intent).setup().get();
        // The adapter is set only after the sheet loads, so its presence marks the grid as ready.
        Await.until("grid", () -> rows(screen).getAdapter() != null);
        return screen;
    }

    @Test
    public void dpTileOpensGridAndTileOpensImage() throws Exception {
        SheetServer server = SampleSheets.start();
        try {
            MainActivity main = VideoListTest.home();
            // The images button switches the pager to page 1.
            main.findViewById(R.id.images_cat).performClick();
            ViewPager pager = (ViewPager) main.findViewById(R.id.content);
            assertEquals(1, pager.getCurrentItem());
            // The Dp page's first tile is "Nature" (sheet dp1).
            pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.mainmage).performClick();
            Intent list = next();
            assertEquals(DpListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("dp1", list.getStringExtra("image_sheetid"));
            assertEquals("Nature", list.getStringExtra("namestate"));

            DpListActivity screen = grid("dp1");
            // Sheet dp1 has three items.
            assertEquals(3, rows(screen).getAdapter().getItemCount());
            // findViewById returns the first match in tree order, which is the first tile.
            rows(screen).findViewById(R.id.mainlini).performClick();
            Intent share = next();
            assertEquals(DpImageShare.class.getName(), share.getComponent().getClassName());
            // Both the thumbnail and the full image URL are passed on as extras.
            assertEquals("https://sheets.example/img/dp1-1-thumb.jpg", share.getStringExtra("imagethum"));
            assertEquals("https://sheets.example/img/dp1-1.jpg", share.getStringExtra("image"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void everyThirteenthSlotIsAFullRowAdAboveItsItemOnlyWhenAdsAreOn() throws Exception {
        // Builds a sheet of 14 items numbered 0 to 13, each with thumbnail t<i> and image i<i>,
        // followed by an empty "values" array.
        StringBuilder rows = new StringBuilder("{\"Sheet1\": [");
        for (int i = 0; i < 14; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"thumb_image\": \"https://sheets.example/img/t").append(i)
                    .append(".jpg\", \"image\": \"https://sheets.example/img/i").append(i).append(".jpg\"}");
        }
        SheetServer server = VideoListTest.serve(temp, "ads", rows.append("], \"values\": []}").toString());
        try {
            // One server serves both runs. The ads flag is committed before each grid is built, so
            // each grid reads its own setting.
            for (boolean ads : new boolean[]{true, false}) {
                RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE)
                        .edit().putBoolean("ads", ads).commit();
                ViewGroup grid = (ViewGroup) rows(grid("ads")).getChildAt(0);
                // Rows 0-5 hold items 0-11 two by two; row 6 starts with item 12.
                ViewGroup row = (ViewGroup) grid.getChildAt(6);
                View slot = row.getChildAt(0);
                // With ads on, the row holding slot 12 has only one child because that slot spans
                // the whole row. With ads off, it holds items 12 and 13.
                assertEquals(ads ? 1 : 2, row.getChildCount());
                assertEquals(ads ? View.VISIBLE : View.GONE, slot.findViewById(R.id.adView).getVisibility());
                // The slot's own item stays on show and opens its image.
                assertEquals(View.VISIBLE, slot.findViewById(R.id.main_image).getVisibility());
                slot.findViewById(R.id.mainlini).performClick();
                // Item 12 maps to image i12, so the slot's click still opens its own item.
                assertEquals("https://sheets.example/img/i12.jpg", next().getStringExtra("image"));
                // Item 11 in row 5 keeps its ad hidden in both runs, so only the thirteenth slot
                // carries an ad.
                assertEquals(View.GONE, ((ViewGroup) grid.getChildAt(5)).getChildAt(1).findViewById(R.id.adView).getVisibility());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void imageIsSavedAsJpgAndShared() throws Exception {
        SheetServer server = SampleSheets.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpImageShare.class)
                    .putExtra("imagethum", "https://sheets.example/img/dp1-1-thumb.jpg")
                    .putExtra("image", "https://sheets.example/img/dp1-1.jpg");
            DpImageShare screen = Robolectric.buildActivity(DpImageShare.class, intent).setup().get();
            android.widget.ImageView picture = (android.widget.ImageView) screen.findViewById(R.id.post_image_view);
            // Glide loads the picture off the main thread, so the test waits until a drawable is
            // set.
            Await.until("picture", () -> picture.getDrawable() != null);

            // Registered before the save so the scan goes to this provider. Then cleared so only
            // scans from this save are seen.
            Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
            MediaProvider.scanned.clear();
            File folder = new File(Environment.getExternalStorageDirectory(), "DpStatusSharit");
            screen.findViewById(R.id.ImageDownload).performClick();
            // Saving finishes asynchronously, and the toast marks its end.
            Await.until("saved", () -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
            File[] saved = folder.listFiles();
            // The folder holds exactly the one saved file, which has a .jpg name and is not empty.
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().endsWith(".jpg"));
            assertTrue(saved[0].length() > 0);
            // The scan request arrives after the toast, so it is awaited separately.
            Await.until("media scan", () -> !MediaProvider.scanned.isEmpty());
            assertEquals("scan_file " + saved[0].getAbsolutePath(), MediaProvider.scanned.get(0));

            screen.findViewById(R.id.ImageShare).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            // The share sends the saved file's Uri, not the remote URL.
            assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            server.stop();
        }
    }
}
