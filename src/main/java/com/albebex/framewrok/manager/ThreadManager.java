package com.albebex.framewrok.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for short background tasks (file reads, JSON parsing).
 */
public class ThreadManager {

    private static ExecutorService shortPool;

    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            shortPool = Executors.newFixedThreadPool(3);
        }
        return shortPool;
    }
}
