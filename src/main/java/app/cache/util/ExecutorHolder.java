/*
 * Holds the app-wide thread pools, created when the class loads, each naming its threads with a
 * decoded string. taskExecutor and serialExecutor each run one task at a time in the order
 * submitted. cachedExecutor adds threads on demand and reuses idle ones, and scheduledExecutor
 * runs delayed or periodic work on one thread.
 */
package app.cache.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import app.strings.StringDecoder;
import app.strings.StringDecoderHelper;

public class ExecutorHolder {
    public static final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[0], 12));
        }
    });
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoderHelper.decode(new byte[0], 168));
        }
    });
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoderHelper.decode(new byte[0], 192));
        }
    });
    /**
     * An alias, not a separate pool: shutting down either one shuts down both.
     */
    public static final ExecutorService defaultExecutor = cachedExecutor;
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[0], 245));
        }
    });
}
