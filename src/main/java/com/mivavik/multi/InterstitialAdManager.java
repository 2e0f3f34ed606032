/*
 * Keeps one full-screen interstitial ad per process, loading it ahead of time and showing it on
 * request. MultiApp calls refreshAd at startup, which creates the first ad; showAd reads
 * interstitial, so that call has to come first. The loading flag, set by requestAd and cleared by
 * the load callbacks, blocks a second request while one is in flight.
 */
package com.mivavik.multi;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager extends AdListener {

    private static InterstitialAdManager instance;
    private Application application;
    private InterstitialAd interstitial;
    private boolean loading = false;
    private long lastLoadedTime, lastShownTime;

    private InterstitialAdManager(Application app) {
        application = app;
        lastShownTime = System.currentTimeMillis();
    }

    private void createAd() {
        interstitial = new InterstitialAd(application);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setAdListener(this);
    }

    public static synchronized InterstitialAdManager getInstance(Application app) {
        if (instance == null) {
            instance = new InterstitialAdManager(app);
        }
        return instance;
    }

    public boolean showAd(boolean prepareNextAd) {
        if (loading) {
            return false;
        }
        boolean show = false;
        long curTime = System.currentTimeMillis();
        // 40 * 60 * 1000 ms is 40 minutes; an older or unloaded ad gets a new request and false is
        // returned, so the caller carries on without an ad.
        if (curTime - lastLoadedTime > 40 * 60 * 1000L || !interstitial.isLoaded()) {
            createAd();
            requestAd();
        } else {
            interstitial.show();
            lastShownTime = curTime;
            show = true;

            // A shown interstitial can't be shown again, so an unloaded one replaces it; the next
            // showAd or refreshAd finds it not loaded and requests it.
            createAd();
        }
        return show;
    }

    public void refreshAd() {
        if (loading) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastLoadedTime > 40 * 60 * 1000L) {
            createAd();
            requestAd();
        } else if (!interstitial.isLoaded()) {
            createAd();
            requestAd();
        }
    }

    private void requestAd() {
        try {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitial.loadAd(builder.build());
            loading = true;
        } catch (Throwable t) {
            // loading stays false here, so the next call tries again with the new ad.
            createAd();
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        loading = false;
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        loading = false;
        lastLoadedTime = System.currentTimeMillis();
    }
}
