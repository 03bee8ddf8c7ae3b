// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One daemon thread that runs every callback into the app, in order of due time (FIFO for equal times).
 * Every task is wrapped so that nothing thrown by the app escapes.
 */
public final class Dispatcher {
    private static ScheduledThreadPoolExecutor exec;

    private Dispatcher() {
    }

    private static synchronized ScheduledThreadPoolExecutor exec() {
        if (exec == null || exec.isShutdown()) {
            exec = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-sdk-dispatcher");
                    t.setDaemon(true);
                    return t;
                }
            });
            exec.setRemoveOnCancelPolicy(true);
        }
        return exec;
    }

    public static Runnable safe(final Runnable r) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable ignored) {
                    // the app's callbacks must never take the SDK thread down
                }
            }
        };
    }

    public static ScheduledFuture<?> post(long delayMs, Runnable r) {
        return exec().schedule(safe(r), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> repeat(long firstDelayMs, long periodMs, Runnable r) {
        return exec().scheduleAtFixedRate(safe(r), Math.max(0, firstDelayMs), periodMs, TimeUnit.MILLISECONDS);
    }

    /** Drops every pending task and stops the thread; the next post starts a fresh one. */
    public static synchronized void shutdown() {
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
    }
}
