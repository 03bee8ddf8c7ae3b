// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on an unbounded cached thread pool (some tasks hold their thread for a long time). */
public final class UtilsTheadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private UtilsTheadPool() {
    }

    public static void runThead(Runnable r) {
        POOL.execute(r);
    }
}
