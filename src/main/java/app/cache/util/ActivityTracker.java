/*
 * Keeps track of whether the app is in the foreground and which activity is resumed, fed by the
 * LifecycleCallbacks that init registers. When the app returns to the foreground, runReadyTasks
 * asks each queued Removable isReady and removes those that answer true. When it goes to the
 * background, dropExpiredTasks does the same with isExpired. Both passes walk the shared tasks
 * list on the main thread through MainThread.runNow, and the static accessors give
 * LifecycleCallbacks its reads and writes of the fields. init must run before isActive, because
 * isActive reads the stored context.
 */
package app.cache.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    /**
     * Values kept in state; UNKNOWN means no foreground or background transition has been seen
     * yet, so isActive has to ask ForegroundChecker.
     */
    public static class State {
        public static int ACTIVE = 1;
        public static int INACTIVE = 0;
        public static int UNKNOWN = -1;
    }

    public static class InstanceHolder {
        /**
         * Single shared tracker, built when InstanceHolder is first loaded; getInstance returns
         * it.
         */
        public static final ActivityTracker instance = new ActivityTracker(null);

        public static ActivityTracker get() {
            return instance;
        }
    }

    public interface Removable {
        boolean isExpired();

        boolean isReady();
    }

    /**
     * True only while a single task's isReady or isExpired call is running inside one of the two
     * passes.
     */
    public volatile boolean dispatching;
    public Context context;
    public volatile Activity currentActivity;
    // hash code of the last started activity, 0 while the app is in the background
    public int lastStartedHash;
    // 1 if the current activity's intent carries source bounds, 0 if not, -1 until known
    public volatile int intentFlag;
    /**
     * Tasks waiting for a lifecycle transition; a task stays queued until its check for that
     * transition returns true.
     */
    public final List<Removable> tasks;
    public volatile int state;

    public ActivityTracker() {
        this.intentFlag = -1;
        this.tasks = new ArrayList<>();
        this.state = State.UNKNOWN;
    }

    /**
     * The callbacks argument is ignored; this only runs the no-argument constructor.
     */
    public ActivityTracker(LifecycleCallbacks callbacks) {
        this();
    }

    public static void callLogEvent(ActivityTracker tracker, String event, Activity activity) {
        tracker.logEvent(event, activity);
    }

    public static List getTasks(ActivityTracker tracker) {
        return tracker.tasks;
    }

    public static void callRunReadyTasks(ActivityTracker tracker) {
        tracker.runReadyTasks();
    }

    public static Activity setCurrentActivity(ActivityTracker tracker, Activity activity) {
        tracker.currentActivity = activity;
        return activity;
    }

    public static int setLastStartedHash(ActivityTracker tracker, int value) {
        tracker.lastStartedHash = value;
        return value;
    }

    public static int getLastStartedHash(ActivityTracker tracker) {
        return tracker.lastStartedHash;
    }

    public static Activity getCurrentActivity(ActivityTracker tracker) {
        return tracker.currentActivity;
    }

    public static int getIntentFlag(ActivityTracker tracker) {
        return tracker.intentFlag;
    }

    public static int setIntentFlag(ActivityTracker tracker, int value) {
        tracker.intentFlag = value;
        return value;
    }

    public static boolean setDispatching(ActivityTracker tracker, boolean value) {
        tracker.dispatching = value;
        return value;
    }

    public static void callDropExpiredTasks(ActivityTracker tracker) {
        tracker.dropExpiredTasks();
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.get();
    }

    public void init(Context context) {
        // The application context must be an Application for the cast below; once registered,
        // every activity lifecycle event of the app reaches this tracker.
        this.context = context.getApplicationContext();
        LifecycleCallbacks callbacks = new LifecycleCallbacks();
        callbacks.tracker = this;
        ((Application) this.context).registerActivityLifecycleCallbacks(callbacks);
    }

    public boolean isActive() {
        // UNKNOWN is resolved only once here; after that, state changes only when runReadyTasks
        // sets ACTIVE or dropExpiredTasks sets INACTIVE.
        if (this.state == State.UNKNOWN) {
            this.state = ForegroundChecker.isForeground(this.context) ? State.ACTIVE : State.INACTIVE;
        }
        return this.state == State.ACTIVE;
    }

    public final void logEvent(String event, final Activity a) {
        Log.d("ActivityTracker", event + " " + a);
    }

    public final void dropExpiredTasks() {
        // State flips at once, even when the caller is off the main thread and the pass below is
        // only queued to run later.
        this.state = State.INACTIVE;
        MainThread.runNow(new Runnable() {
            public void run() {
                Iterator<Removable> it = ActivityTracker.this.tasks.iterator();
                while (it.hasNext()) {
                    Removable r = it.next();
                    ActivityTracker.this.dispatching = true;
                    if (r.isExpired()) {
                        // Removing through the iterator keeps the loop valid; calling tasks.remove
                        // here would make the next step throw ConcurrentModificationException.
                        it.remove();
                    }
                    ActivityTracker.this.dispatching = false;
                }
            }
        });
    }

    public final void runReadyTasks() {
        // Reached when the app comes back from the background; tasks whose isReady returns false
        // stay queued for the next return.
        this.state = State.ACTIVE;
        MainThread.runNow(new Runnable() {
            public void run() {
                Iterator<Removable> it = ActivityTracker.this.tasks.iterator();
                while (it.hasNext()) {
                    Removable r = it.next();
                    ActivityTracker.this.dispatching = true;
                    if (r.isReady()) {
                        it.remove();
                    }
                    ActivityTracker.this.dispatching = false;
                }
            }
        });
    }
}
