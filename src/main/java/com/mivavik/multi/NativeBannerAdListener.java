/*
 * Puts a loaded medium-rectangle ad into TopActivity's overlay container and records when it was
 * shown, which onResume uses to decide whether to request another.
 */
package com.mivavik.multi;

import android.view.View;
import android.view.ViewStub;

import com.Parallelspaces.easyclones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class NativeBannerAdListener extends AdListener {
    final TopActivity activity;
    final AdView adView;

    NativeBannerAdListener(TopActivity activity, AdView view) {
        this.activity = activity;
        adView = view;
    }

    public final void onAdLoaded() {
        // Whichever ad listener loads first inflates the ViewStub; a stub inflates only once, so
        // later loads reuse the saved views, and the container stays invisible until an ad is
        // placed.
        if (activity.adContainer == null) {
            activity.adContainer = ((ViewStub) activity.findViewById(R.id.main_ad_stub)).inflate();
            activity.adContainer.setVisibility(View.INVISIBLE);
            activity.nativeBannerContainer = activity.adContainer.findViewById(R.id.main_native_banner);
            // Looked up from the activity, whose hierarchy now includes the inflated stub.
            activity.adCloseButton = activity.findViewById(R.id.main_ad_close);
            activity.adCloseButton.setOnClickListener(activity);
        }
        if (activity.nativeBannerContainer != null && adView != null) {
            try {
                activity.nativeBannerContainer.removeAllViews();
                // Places the AdView whose load this is; onResume destroys the ones it replaces.
                activity.nativeBannerContainer.addView(adView);
                activity.adContainer.setVisibility(View.VISIBLE);
                activity.adShown = true;
                activity.lastAdShownTime = System.currentTimeMillis();
            } catch (Throwable e) {
            }
        }
    }
}
