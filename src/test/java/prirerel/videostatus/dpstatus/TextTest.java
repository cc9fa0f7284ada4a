/*
 * Robolectric tests that walk the Texts page: a served sheet feeds MainActivity's text category
 * tile, which opens TextDisplay, whose message rows open FullMsgDisplay; the share and copy
 * buttons of that screen are checked last. Started activities are read from Robolectric's queue
 * one at a time, so each next() call has to follow the click that started the activity it expects.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static prirerel.videostatus.dpstatus.VideoListTest.next;
import static prirerel.videostatus.dpstatus.VideoListTest.rows;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Jobs 8 and 9: Texts page tile -> TextDisplay (MessageAdapter rows) -> FullMsgDisplay: share, copy. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {
    /**
     * Holds the sheet file that serve writes for the first test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void textTileListsMessagesWithoutLiteralBreaksAndRowOpensFullMessage() throws Exception {
        // The second msg holds the two-character sequences \n and \r and one real line break.
        SheetServer server = VideoListTest.serve(temp, "text1",
                "{\"Sheet1\": [{\"msg\": \"Good morning\"}, {\"msg\": \"one\\\\ntwo\\\\rthree\\nfour\"}]}");
        // The server is stopped in finally so a failed assertion does not leave it running into
        // the next test.
        try {
            MainActivity main = VideoListTest.home();
            main.findViewById(R.id.text_cat).performClick();
            ViewPager pager = (ViewPager) main.findViewById(R.id.content);
            // Clicking the text category tile moves the pager to page 2.
            assertEquals(2, pager.getCurrentItem());
            pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.mainmage).performClick();
            Intent list = next();
            assertEquals(TextDisplay.class.getName(), list.getComponent().getClassName());
            assertEquals("text1", list.getStringExtra("text_sheetid"));
            assertEquals("Good Morning", list.getStringExtra("namestate"));

            // setup drives the activity through create, start and resume, but the sheet arrives
            // later, so the rows are read only after Await sees an adapter set.
            TextDisplay screen = Robolectric.buildActivity(TextDisplay.class, list).setup().get();
            RecyclerView rows = rows(screen);
            Await.until("messages", () -> rows.getAdapter() != null);
            // The RecyclerView's first child is a ViewGroup holding the row views in order, so
            // child 1 is the second message.
            View second = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
            assertEquals("Good morning", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0).findViewById(R.id.minatext)).getText().toString());
            // The backslash-n and backslash-r pairs are dropped while the real line break stays,
            // so one, two, three run together before the break and four.
            assertEquals("onetwothree\nfour", ((TextView) second.findViewById(R.id.minatext)).getText().toString());

            second.findViewById(R.id.main_msg).performClick();
            Intent full = next();
            assertEquals(FullMsgDisplay.class.getName(), full.getComponent().getClassName());
            // The full screen gets the cleaned text, not the sheet's raw value.
            assertEquals("onetwothree\nfour", full.getStringExtra("msg"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fullMessageIsShownSharedAndCopied() {
        // This test needs no server; the text to show, share and copy comes in the msg extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullMsgDisplay.class).putExtra("msg", "Keep smiling");
        FullMsgDisplay screen = Robolectric.buildActivity(FullMsgDisplay.class, intent).setup().get();
        assertEquals("Keep smiling", ((TextView) screen.findViewById(R.id.main_full_test)).getText().toString());

        screen.findViewById(R.id.sharetext).performClick();
        // The activity's own shadow is asked here; sharing starts a chooser that wraps the
        // ACTION_SEND intent in its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Keep smiling", send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Keep smiling", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy toast carries its own TextView, so its text and its GradientDrawable background
        // colour are read from that view.
        TextView message = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Status Copy to Clipboard", message.getText().toString());
        assertEquals(0xFF4CAF50, ((GradientDrawable) message.getBackground()).getColor().getDefaultColor());
    }
}
