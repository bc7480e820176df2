/*
 * Checks MainThread's scheduling on Robolectric's main looper, which runs posted work only when
 * the test idles it. It covers immediate runs on the main thread, front-of-queue posts from other
 * threads, delays and a null task.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {
    /**
     * Records the order in which tasks actually ran.
     */
    private final List<String> runs = new ArrayList<>();

    private Runnable record(final String name) {
        return new Runnable() {
            public void run() {
                runs.add(name);
            }
        };
    }

    @Test
    public void runsNowOnTheMainThreadAndAtTheFrontOfItsQueueFromOthers() throws Exception {
        assertTrue(MainThread.runNow(record("now")));
        assertEquals(1, runs.size());

        // The posted task stays queued; the other thread's runNow cannot run at once, so it lands
        // ahead of it, and nothing new runs until the idle below.
        assertTrue(MainThread.postToMainThread(record("posted")));
        Thread other = new Thread(new Runnable() {
            public void run() {
                MainThread.runNow(record("front"));
            }
        });
        other.start();
        other.join();
        assertEquals(1, runs.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("now", "front", "posted"), runs);
    }

    @Test
    public void postsDelayedWorkAndRefusesNull() {
        assertTrue(MainThread.postDelayed(record("late"), 1000));
        // At 999 ms the 1000 ms delay has not passed; one more millisecond runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(runs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.size());
        assertFalse(MainThread.runOrPost(null));
    }
}
