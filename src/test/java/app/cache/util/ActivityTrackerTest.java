/*
 * Checks ActivityTracker under Robolectric: it follows the started activity and its intent, moving
 * between foreground and background prunes its task list, and before any activity event it asks
 * the ActivityManager whether the app is in front. Activity lifecycles are driven through
 * Robolectric controllers.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    /**
     * Removable task with fixed answers, so each test decides which tasks count as expired and
     * which as ready.
     */
    static class Task implements ActivityTracker.Removable {
        final boolean expired;
        final boolean ready;

        Task(boolean expired, boolean ready) {
            this.expired = expired;
            this.ready = ready;
        }

        public boolean isExpired() {
            return expired;
        }

        public boolean isReady() {
            return ready;
        }
    }

    /**
     * Gives a new tracker already bound through init, so each call starts with no recorded
     * activity.
     */
    private static ActivityTracker startedTracker() {
        ActivityTracker tracker = new ActivityTracker();
        tracker.init(RuntimeEnvironment.getApplication());
        return tracker;
    }

    @Test
    public void tracksTheCurrentActivityAndItsIntent() {
        ActivityTracker tracker = startedTracker();
        Intent intent = new Intent();
        // Setting source bounds is what makes the tracker record intentFlag 1; the plain intent
        // later leaves it 0.
        intent.setSourceBounds(new Rect(0, 0, 10, 10));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class, intent).setup();
        Activity activity = controller.get();
        assertSame(activity, tracker.currentActivity);
        assertEquals(activity.hashCode(), tracker.lastStartedHash);
        assertEquals(1, tracker.intentFlag);

        // Stopping the activity clears both the stored activity and the hash back to 0.
        controller.pause().stop();
        assertEquals(0, tracker.lastStartedHash);
        assertNull(tracker.currentActivity);

        // A second, separate tracker checks the flag for an intent without source bounds.
        ActivityTracker plain = startedTracker();
        Robolectric.buildActivity(Activity.class, new Intent()).setup();
        assertEquals(0, plain.intentFlag);
    }

    @Test
    public void runsReadyTasksInTheForegroundAndDropsExpiredOnesInTheBackground() {
        ActivityTracker tracker = startedTracker();
        Task ready = new Task(false, true);
        Task expired = new Task(true, false);
        tracker.tasks.add(ready);
        tracker.tasks.add(expired);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Coming to the foreground removed the ready task and kept the expired one.
        assertEquals(Collections.singletonList(expired), tracker.tasks);
        assertTrue(tracker.isActive());

        tracker.tasks.add(ready);
        // Going to the background drops the expired task and keeps the ready one just added back.
        controller.pause().stop();
        assertEquals(Collections.singletonList(ready), tracker.tasks);
        assertFalse(tracker.isActive());
    }

    @Test
    public void asksTheActivityManagerWhileTheStateIsUnknown() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = application.getPackageName();
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadowed ActivityManager reports one process named after the package, whose
        // importance the two checks below change.
        shadowOf(manager).setProcesses(Collections.singletonList(process));

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // A new tracker has seen no activity, so isActive follows the process importance:
        // foreground gives true, cached gives false.
        assertTrue(startedTracker().isActive());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(startedTracker().isActive());
    }
}
