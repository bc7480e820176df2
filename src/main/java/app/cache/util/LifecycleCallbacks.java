/*
 * Turns Application activity lifecycle events into tracker state. It logs each event, records the
 * resumed activity, and uses lastStartedHash to detect two transitions: entering the foreground,
 * when the hash is 0 before a start or resume, and leaving it, when the last started activity
 * stops. Entering runs the tracker's ready tasks, and leaving drops its expired ones.
 */
package app.cache.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.strings.StringDecoder;
import app.strings.StringDecoderHelper;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by ActivityTracker.init before registration; every callback uses it without a null
     * check.
     */
    public ActivityTracker tracker;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityTracker.callLogEvent(tracker, StringDecoder.decode(new byte[0], 237), activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.callLogEvent(tracker, StringDecoder.decode(new byte[0], 138), activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityTracker.callLogEvent(tracker, StringDecoder.decode(new byte[0], 13), activity);
        // With no started activity recorded, the pausing activity becomes the recorded one, so its
        // later stop counts as going to the background.
        if (ActivityTracker.getLastStartedHash(tracker) == 0 && activity != null) {
            ActivityTracker.setLastStartedHash(tracker, activity.hashCode());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.callLogEvent(tracker, StringDecoderHelper.decode(new byte[0], 135), activity);
        ActivityTracker.setCurrentActivity(tracker, activity);
        // The hash is read before it is overwritten, so the check below sees the state before this
        // resume; a null activity leaves the hash unchanged.
        int previousHash = ActivityTracker.getLastStartedHash(tracker);
        if (activity != null) {
            ActivityTracker.setLastStartedHash(tracker, activity.hashCode());
        }
        // coming back from the background
        if (previousHash == 0) {
            ActivityTracker.callRunReadyTasks(tracker);
        }
        // intentFlag is set once, from the first resumed activity that has an intent; later
        // activities never change it.
        if (ActivityTracker.getIntentFlag(tracker) < 0 && ActivityTracker.getCurrentActivity(tracker) != null
                && ActivityTracker.getCurrentActivity(tracker).getIntent() != null) {
            ActivityTracker.setIntentFlag(tracker,
                    ActivityTracker.getCurrentActivity(tracker).getIntent().getSourceBounds() == null ? 0 : 1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityTracker.callLogEvent(tracker, StringDecoder.decode(new byte[0], 177), activity);
        int previousHash = ActivityTracker.getLastStartedHash(tracker);
        ActivityTracker.setLastStartedHash(tracker, activity != null ? activity.hashCode() : previousHash);
        // Example: in the background (hash 0), activity A starts, the hash becomes A's and ready
        // tasks run; when A then resumes, previousHash is nonzero, so they do not run twice.
        if (previousHash == 0) {
            ActivityTracker.callRunReadyTasks(tracker);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityTracker.callLogEvent(tracker, StringDecoderHelper.decode(new byte[0], 10), activity);
        // Cleared only when the stopping activity is the current one, so A stopping after B
        // resumed leaves B in place.
        if (ActivityTracker.getCurrentActivity(tracker) == activity) {
            ActivityTracker.setCurrentActivity(tracker, null);
        }
        // the last started activity stopped: the app went to the background
        if (activity != null && activity.hashCode() == ActivityTracker.getLastStartedHash(tracker)) {
            ActivityTracker.setLastStartedHash(tracker, 0);
            ActivityTracker.callDropExpiredTasks(tracker);
        }
    }
}
