/*
 * Holds helpers that DownloadImagesTest also uses. folder() names the DpStatusSharit directory
 * under external storage, file() writes a file of a chosen size there, rows() reads the list's row
 * views, and answer() presses a button on the latest confirmation dialog. Tests write files, build
 * DownloadVideos, and compare the shown titles with the lister's order reversed. They then
 * exercise delete-one (cancel, then confirm), delete all, share and rate, and the hand-off to
 * DownloadVideoView. The last test calls StatusFileLister directly to check its extension, size
 * and id rules.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 13 (DownloadVideos), 15 (DownloadVideoView) and StatusFileLister's rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideosTest {

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "DpStatusSharit");
    }

    static File file(String name, int size) throws Exception {
        File f = new File(folder(), name);
        // The folder may not exist yet; without mkdirs, Files.write would throw because the parent
        // directory is missing.
        f.getParentFile().mkdirs();
        // The file holds size zero bytes. A size of 0 gives an empty file, which the lister's
        // rules skip.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** The row views the RecyclerView stand-in holds in its one LinearLayout. */
    static List<ViewGroup> rows(android.app.Activity activity) {
        // Only the list's first child is read, and rows are that child's direct children in
        // display order.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        List<ViewGroup> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            rows.add((ViewGroup) items.getChildAt(i));
        }
        return rows;
    }

    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message first makes a wrong or missing dialog fail here, not as an odd
        // result after the click.
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, so deletion and list refresh are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(DownloadVideos activity) {
        List<String> titles = new ArrayList<>();
        for (ViewGroup row : rows(activity)) {
            titles.add(((TextView) row.findViewById(R.id.videotitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsVideosInReverseAndARowPlaysInDownloadVideoView() throws Exception {
        // Five files, three of them counted: empty.mp4 has zero bytes and pic.jpg has the wrong
        // extension, matching the size check of 3 below.
        file("a.mp4", 10);
        file("b.mp4", 10);
        file("c.mp4", 10);
        file("empty.mp4", 0);
        file("pic.jpg", 10);
        List<String> expected = new ArrayList<>();
        for (File f : new StatusFileLister().getVideoFiles()) {
            expected.add(f.getName());
        }
        Collections.reverse(expected);

        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        assertEquals(3, expected.size());
        assertEquals(expected, titles(activity));

        // Clicking row 0's video view starts DownloadVideoView. The extra "videoid" carries the
        // full path and "Name" carries the bare file name.
        rows(activity).get(0).findViewById(R.id.video_view).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadVideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(folder(), expected.get(0)).toString(), play.getStringExtra("videoid"));
        assertEquals(expected.get(0), play.getStringExtra("Name"));

        // Job 15: the player plays that file, its name as title.
        DownloadVideoView player = Robolectric.buildActivity(DownloadVideoView.class, play).setup().get();
        // The player is built from the very intent the list started, tying the two screens
        // together.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(play.getStringExtra("videoid"), video.getVideoPath());
        // START means playback was begun during setup, with no click needed.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(expected.get(0), ((Toolbar) player.findViewById(R.id.toolbarmain)).getTitle().toString());
        assertEquals(expected.get(0), ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void deleteOneAsksThenRemovesThatFileAndRow() throws Exception {
        file("a.mp4", 10);
        file("b.mp4", 10);
        file("c.mp4", 10);
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        List<String> before = titles(activity);

        // Row 1 is the middle of three. Answering No must leave every title in place.
        rows(activity).get(1).findViewById(R.id.whatsapp_share).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, titles(activity));

        // Answering Yes on the same row removes only that file, leaving the first and third titles
        // in their order.
        rows(activity).get(1).findViewById(R.id.whatsapp_share).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(folder(), before.get(1)).exists());
        assertTrue(new File(folder(), before.get(0)).exists());
        assertEquals(List.of(before.get(0), before.get(2)), titles(activity));
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDeletesAllSharesAppAndRates() throws Exception {
        file("a.mp4", 10);
        file("b.mp4", 10);
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();

        // Both files are .mp4, so confirming delete all clears both the rows and the folder.
        shadowOf(activity).clickMenuItem(R.id.deleteall);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows(activity).size());
        assertEquals(0, folder().listFiles().length);

        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
    }

    @Test
    public void noVideosSaysNoFileDownloadedAndDeleteAllDoesNothing() throws Exception {
        // Neither file counts as a video (wrong extension, zero bytes), so setup shows the empty
        // toast.
        file("pic.jpg", 10);
        file("empty.mp4", 0);
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        assertEquals("No File Downloaded", ShadowToast.getTextOfLatestToast());

        // Delete all then has nothing to delete.
        shadowOf(activity).clickMenuItem(R.id.deleteall);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Both files survive delete all, since neither was listed.
        assertEquals(2, folder().listFiles().length);
    }

    @Test
    public void listerKeepsNonEmptyFilesOfItsExtensionAndIdsAfterDollar() throws Exception {
        // Built before any file is written, so the first three calls see no folder.
        StatusFileLister lister = new StatusFileLister();
        // A missing folder gives empty results.
        assertEquals(0, lister.getVideoFiles().size());
        assertEquals(0, lister.getImageFiles().size());
        assertEquals(0, lister.getVideoIdsJson().length());

        // The id is the text after the dollar with the spaces and extension dropped: "clip $
        // abc123.mp4" gives "abc123".
        File clip = file("clip $ abc123.mp4", 5);
        file("plain.mp4", 5);
        file("empty $ zero.mp4", 0);
        File pic = file("pic.jpg", 5);
        file("pic2.jpg", 0);
        file("doc.txt", 5);
        // Two videos, clip and plain.mp4. "empty $ zero.mp4" is dropped for its zero size.
        assertEquals(2, lister.getVideoFiles().size());
        assertTrue(lister.getVideoFiles().contains(clip));
        // pic2.jpg is empty and doc.txt matches neither extension, so only pic.jpg is listed as an
        // image.
        assertEquals(List.of(pic), lister.getImageFiles());
        JSONArray ids = lister.getVideoIdsJson();
        // Only one id is returned: plain.mp4 has no dollar, and the empty file is skipped before
        // its id is read.
        assertEquals(1, ids.length());
        assertEquals("abc123", ids.getJSONObject(0).getString("Id"));
    }
}
