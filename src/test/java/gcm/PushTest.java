/*
 * Robolectric tests for push handling: MyGcmListenerService turning a message into a notification,
 * and the registration services storing the sent-token flag. Each test runs against the sample
 * sheet server, which setUp starts and tearDown stops. deliver builds the message extras, starts
 * the listener service, waits with Await until exactly one notification exists and returns it.
 * opens reads the intent saved in a notification's content PendingIntent. runRegistration waits
 * for the local "registrationComplete" broadcast rather than sleeping for a fixed time.
 */
package gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prirerel.videostatus.dpstatus.Await;
import prirerel.videostatus.dpstatus.MainActivity;
import prirerel.videostatus.dpstatus.MainVideoView;
import prirerel.videostatus.dpstatus.R;
import prirerel.videostatus.dpstatus.SampleSheets;
import sheetservice.SheetServer;

/** Jobs 17 (push message -> notification) and 18 (push registration). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Held from setUp to tearDown, so each test gets its own running server.
     */
    private SheetServer server;

    @Before
    public void setUp() throws Exception {
        // The thumbnail's address goes through the redirect to the stand-in's placeholder image.
        server = SampleSheets.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Delivers one message as the push service does and gives the notification it posts. */
    private Notification deliver(String video, String pack, String videoId) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Messages of the same second share a notification id: start from none.
        manager.cancelAll();
        // The extras follow the push payload: "message" and "title" fill the notification, "Title"
        // and "video_id" go to the clip screen, and "video" and "packege" choose what a tap opens.
        Intent message = new Intent(app, MyGcmListenerService.class)
                .putExtra("from", "/topics/global").putExtra("message", "New clip")
                .putExtra("title", "Heading").putExtra("Title", "Clip title")
                .putExtra("video_id", videoId).putExtra("video", video).putExtra("packege", pack);
        // create() followed by startCommand with start id 1 runs the service as the system would
        // for one delivery.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // Waiting for exactly one notification works only because cancelAll cleared the older ones
        // above.
        Await.until("notification", () -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent opens(Notification notification) {
        // The shadow exposes the Intent the PendingIntent was built from, so its target and extras
        // can be checked without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void videoMessageBecomesNotificationOpeningTheClip() throws Exception {
        Notification notification = deliver("1", "", "abc123");
        Intent open = opens(notification);
        assertEquals(MainVideoView.class.getName(), open.getComponent().getClassName());
        assertEquals("abc123", open.getStringExtra("videoid"));
        assertEquals("Clip title", open.getStringExtra("Title"));

        // Inflating the RemoteViews into a throwaway FrameLayout lets the test read the fields of
        // the custom layout.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Heading", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("New clip", ((TextView) content.findViewById(R.id.text)).getText().toString());
        // A non-null bitmap shows that the thumbnail was fetched and decoded before the
        // notification was posted.
        assertNotNull(((BitmapDrawable) ((ImageView) content.findViewById(R.id.image_pic)).getDrawable()).getBitmap());
    }

    @Test
    public void twoVideoMessagesEachOpenTheirOwnClip() throws Exception {
        Notification first = deliver("1", "", "abc123");
        // A later second: the next message gets a notification of its own.
        Thread.sleep(1000);
        Notification second = deliver("1", "", "def456");
        // The first notification still opens abc123, so the second message did not overwrite the
        // first one's intent extras.
        assertEquals("abc123", opens(first).getStringExtra("videoid"));
        assertEquals("def456", opens(second).getStringExtra("videoid"));
    }

    @Test
    public void otherMessagesOpenTheStorePageOrTheHomeScreen() throws Exception {
        // A "video" value of "0" with a package name is expected to open that package's store
        // page.
        Intent store = opens(deliver("0", "com.example.other", "abc123"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());

        // A package of one space is expected to open the home screen, with "update" set to "0".
        Intent home = opens(deliver("0", " ", "abc123"));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("update"));
    }

    @Test
    public void registrationStoresSentTokenAndBroadcasts() throws Exception {
        runRegistration();
        // The read defaults to false, so a true value can only come from the registration run.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));

        // A token refresh runs the registration again.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 2);
        // The refresh service is expected to start RegistrationIntentService; the test checks the
        // next started service without running it.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedSubscriptionStoresFalseAndStillBroadcasts() throws Exception {
        // An empty token is refused by the subscription.
        app.getSharedPreferences("InstanceID", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.gcm_defaultSenderId) + "|GCM", "").commit();
        // The flag is set to true first, so reading false afterwards shows that the failed run
        // wrote it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sentTokenToServer", true).commit();
        runRegistration();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));
    }

    // Runs the registration service and waits for its "registrationComplete" broadcast.
    private void runRegistration() throws InterruptedException {
        // AtomicBoolean gives the anonymous receiver a flag it can set from inside its callback,
        // which a reassigned local could not be.
        AtomicBoolean completed = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.set(true);
            }
        }, new IntentFilter("registrationComplete"));

        Robolectric.buildService(RegistrationIntentService.class).create().startCommand(0, 1);
        // Blocks until the broadcast arrives; the failing-subscription test relies on this
        // broadcast being sent too.
        Await.until("registrationComplete", completed::get);
    }
}
