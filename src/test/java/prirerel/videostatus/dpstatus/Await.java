package prirerel.videostatus.dpstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Volley and Glide answer from their own threads by posting to the main looper: run it (and its
 * clock) in a loop, bounded by a deadline, until the condition holds.
 */
public final class Await {
    private Await() {
    }

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 20 s; a condition that already holds returns without running the
        // looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives Volley and Glide threads time to post their answers.
            Thread.sleep(10);
        }
    }
}
