/*
 * Application entry point: stores itself for getInstance, which returns null before onCreate, sets
 * up AppExecutor and starts the first interstitial load.
 */
package com.mivavik.multi;

import android.app.Application;

import com.mivavik.multi.util.AppExecutor;

public class MultiApp extends Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppExecutor.init();
        InterstitialAdManager.getInstance(this).refreshAd();
    }
    public static synchronized Application getInstance() {
        return instance;
    }
}
