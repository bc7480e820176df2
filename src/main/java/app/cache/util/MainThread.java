/*
 * Runs or schedules Runnables on the main looper through one lazily created Handler. runNow and
 * runOrPost run the action directly when already on the main thread; otherwise runNow posts it at
 * the front of the queue and runOrPost at the back. Each returns true if the action ran or was
 * queued, and false if the Handler refused it.
 */
package app.cache.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static final Looper mainLooper = Looper.getMainLooper();
    public static Handler handler;

    public static final boolean runNow(Runnable r) {
        if (Thread.currentThread() == mainLooper.getThread()) {
            r.run();
            return true;
        } else if (getHandler().postAtFrontOfQueue(r)) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean postToMainThread(Runnable action) {
        return getHandler().post(action);
    }

    public static final boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        return handler;
    }

    public static boolean runOrPost(Runnable action) {
        // A null action is rejected here with false; runNow has no such check.
        if (action == null) {
            return false;
        }
        if (Thread.currentThread() == mainLooper.getThread()) {
            action.run();
            return true;
        } else if (postToMainThread(action)) {
            return true;
        } else {
            return false;
        }
    }
}
