/*
 * Drives MainActivity under Robolectric against a SheetServer that SampleSheets starts before each
 * test and that is stopped after it. Most tests start the activity through Screens.home with a
 * categories JSON, an update flag and an optional message. They count the visible tiles
 * (R.id.mainmage) in the ViewPager R.id.content as the bottom bar R.id.bnve switches pages, and
 * check what the activity does at start-up and on back. Other tests cover which rows each page
 * takes, the category list kept from an earlier start, and the update dialog's store link with its
 * web fallback.
 */
package prirerel.videostatus.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.orhanobut.dialogplus.DialogPlus;
import gcm.RegistrationIntentService;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetservice.SheetServer;

/** Jobs 2 and 3: the home screen's pages, bottom bar, start-up requests and update dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SheetServer server;

    /**
     * Each test gets its own server with the sample sheets, and it is stopped afterwards so the
     * next test can start a fresh one.
     */
    @Before
    public void startServer() throws Exception {
        server = SampleSheets.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeShowsFourPagesInStepWithTheBottomBar() throws Exception {
        MainActivity main = Screens.home(Screens.sampleCategories(), "0", null);
        View pager = main.findViewById(R.id.content);
        View bar = main.findViewById(R.id.bnve);
        // Screens.shown counts only VISIBLE views, so these counts cover the page on screen; the
        // first page shows two tiles from the sample categories.
        assertEquals(2, Screens.shown(pager, R.id.mainmage).size());

        bar.findViewById(R.id.images_cat).performClick();
        List<View> dp = Screens.shown(pager, R.id.mainmage);
        assertEquals(3, dp.size());
        dp.get(0).performClick();
        // Tapping the first tile on the images page starts an activity whose "namestate" extra is
        // that row's name.
        assertEquals("Nature", shadowOf(main).getNextStartedActivity().getStringExtra("namestate"));

        bar.findViewById(R.id.text_cat).performClick();
        assertEquals(2, Screens.shown(pager, R.id.mainmage).size());
        bar.findViewById(R.id.laibrery_main).performClick();
        // The fourth bar item moves the pager to index 3, and that page has no tiles.
        assertEquals(3, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        assertEquals(0, Screens.shown(pager, R.id.mainmage).size());

        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1, false);
        // Moving the pager directly must also move the bar's selection, so pager and bar stay in
        // step in both directions.
        assertTrue(bar.findViewById(R.id.images_cat).isSelected());
        assertFalse(bar.findViewById(R.id.laibrery_main).isSelected());

        // Start-up also requests a permission list that includes WRITE_EXTERNAL_STORAGE and starts
        // RegistrationIntentService; with update "0" no update dialog exists, so R.id.update_msg
        // is not found.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(main.findViewById(R.id.update_msg));

        // Back starts ListApp rather than only closing the screen.
        main.onBackPressed();
        assertEquals(ListApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesTakeFilledRows() throws Exception {
        // In the row template, the first %s is the image name, %1$s reuses it in the URL, and the
        // second %s fills "video": "Zero" gets an empty video and "One" gets "V1".
        String row = "{\"image\":\"%s\",\"image_url\":\"https://x/%1$s.png\",\"image_sheetid\":\"dp1\","
                + "\"video\":\"%s\",\"video_url\":\"https://x/v.png\",\"video_sheetid\":\"video1\"}";
        String categories = "{\"Main\":[" + String.format(row, "Zero", "") + "," + String.format(row, "One", "V1") + "]}";
        MainActivity main = Screens.home(categories, "0", null);
        View pager = main.findViewById(R.id.content);
        // Only one of the two rows shows on the first page, and the rows differ only in their
        // names and in the empty or filled video field.
        assertEquals(1, Screens.shown(pager, R.id.mainmage).size());
        main.findViewById(R.id.images_cat).performClick();
        List<View> dp = Screens.shown(pager, R.id.mainmage);
        // Both rows have an image, so the images page shows both in order, and the first of them
        // is "Zero".
        assertEquals(2, dp.size());
        dp.get(0).performClick();
        assertEquals("Zero", shadowOf(main).getNextStartedActivity().getStringExtra("namestate"));
        main.findViewById(R.id.text_cat).performClick();
        // Neither row has a text field, so the text page shows no tiles.
        assertEquals(0, Screens.shown(pager, R.id.mainmage).size());
    }

    @Test
    public void withoutCategoryExtraTheStoredListIsUsedAndWithoutEitherTheErrorIsShown() throws Exception {
        // The intent carries no "category" extra.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity empty = Robolectric.buildActivity(MainActivity.class, bare).setup().get();
        // With no extra and no earlier list, parsing fails: the toast text starts with
        // JSONException's class name and the pager stays empty.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(JSONException.class.getName()));
        assertEquals(0, Screens.shown(empty.findViewById(R.id.content), R.id.mainmage).size());

        // One start with the sample categories leaves a list behind, and the same bare intent then
        // shows the first page's two tiles.
        Screens.home(Screens.sampleCategories(), "0", null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, bare).setup().get();
        assertEquals(2, Screens.shown(again.findViewById(R.id.content), R.id.mainmage).size());
    }

    @Test
    public void updateDialogYesOpensTheStoreAndNoClosesIt() throws Exception {
        // Update "1" with a message opens the DialogPlus held in the activity's dailog field,
        // showing the "msg" extra as its text.
        MainActivity main = Screens.home(Screens.sampleCategories(), "1", "Update please");
        DialogPlus dialog = main.dailog;
        assertTrue(dialog.isShowing());
        assertEquals("Update please", ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());

        // Yes first tries a market: URI for the app's own package.
        dialog.findViewById(R.id.yes_button).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // No store app: the web page is opened instead.
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), starting an intent that nothing resolves fails; only the
        // https store page is made resolvable, so Yes falls back to it.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        dialog.findViewById(R.id.yes_button).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.no_button).performClick();
        // No dismisses the dialog, and idling the main looper for a second lets the posted
        // dismissal finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }
}
