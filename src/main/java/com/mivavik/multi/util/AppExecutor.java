/*
 * Keeps one single-thread executor and a main-looper Handler, both created by init. execute runs
 * tasks one at a time in order on the background thread, and post runs them on the main thread.
 * init must run before either, because both use the fields it sets.
 */
package com.mivavik.multi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on one background thread and posts results to the main thread.
 */
public final class AppExecutor {

    private static ExecutorService background;

    private static Handler mainHandler;

    public static synchronized void init() {
        if (background == null) {
            background = Executors.newSingleThreadExecutor();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void execute(Runnable task) {
        background.execute(task);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
