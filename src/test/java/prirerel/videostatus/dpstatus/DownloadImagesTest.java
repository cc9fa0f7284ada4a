/*
 * Checks the saved-images screen against files written into the shared download folder with
 * DownloadVideosTest's helpers (file, folder, rows, answer). Each test writes its files before
 * building DownloadImages, because the list is read during setup. The expected order comes from
 * StatusFileLister and is then reversed, so the tests only claim that the screen shows the
 * lister's order back to front. Row buttons and menu items are clicked, and the resulting chooser
 * intents, confirmation dialogs and folder contents are checked.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirerel.videostatus.dpstatus.DownloadVideosTest.answer;
import static prirerel.videostatus.dpstatus.DownloadVideosTest.file;
import static prirerel.videostatus.dpstatus.DownloadVideosTest.folder;
import static prirerel.videostatus.dpstatus.DownloadVideosTest.rows;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: DownloadImages lists the saved .jpg files, shares or deletes one, deletes all. */
@RunWith(RobolectricTestRunner.class)
public class DownloadImagesTest {

    @Test
    public void listsImagesInReverseAndSharesOne() throws Exception {
        // Four files are written but only a.jpg and b.jpg should be listed: clip.mp4 has the wrong
        // extension and empty.jpg has zero bytes, hence the row count of 2 below.
        file("a.jpg", 10);
        file("b.jpg", 10);
        file("clip.mp4", 10);
        file("empty.jpg", 0);
        // The order is taken from the lister itself rather than sorted here. With two files,
        // expected.get(1) after the reversal is the lister's first file.
        List<File> expected = new StatusFileLister().getImageFiles();
        Collections.reverse(expected);

        DownloadImages activity = Robolectric.buildActivity(DownloadImages.class).setup().get();
        assertEquals(2, rows(activity).size());

        // Row 1 of the two shown rows should therefore share expected.get(1).
        rows(activity).get(1).findViewById(R.id.imageshare_share).performClick();
        // The share arrives as an ACTION_CHOOSER intent wrapping the real ACTION_SEND, so the
        // inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(expected.get(1)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noImagesSaysNoFileDownloadedAndDeleteAllDoesNothing() throws Exception {
        file("clip.mp4", 10);
        DownloadImages activity = Robolectric.buildActivity(DownloadImages.class).setup().get();
        assertEquals("No File Downloaded", ShadowToast.getTextOfLatestToast());

        // Deleting all leaves the folder's count at 1: its only file is the .mp4, which the images
        // screen does not remove.
        shadowOf(activity).clickMenuItem(R.id.deleteall);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, folder().listFiles().length);
    }

    @Test
    public void deletesOneThenAllAndSharesAppAndRates() throws Exception {
        file("a.jpg", 10);
        file("b.jpg", 10);
        file("c.jpg", 10);
        List<File> shown = new ArrayList<>(new StatusFileLister().getImageFiles());
        Collections.reverse(shown);
        DownloadImages activity = Robolectric.buildActivity(DownloadImages.class).setup().get();

        // In these rows the whatsapp_share view acts as delete behind a confirmation. Row 0 is the
        // lister's last file, so shown.get(0) goes and shown.get(1) stays.
        rows(activity).get(0).findViewById(R.id.whatsapp_share).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown.get(0).exists());
        assertTrue(shown.get(1).exists());
        assertEquals(2, rows(activity).size());

        // Every remaining file is a .jpg, so confirming delete all empties both the list and the
        // folder.
        shadowOf(activity).clickMenuItem(R.id.deleteall);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows(activity).size());
        assertEquals(0, folder().listFiles().length);

        // Share app sends a text link to the store page for this package. Rate opens a market URI
        // for the same package.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
