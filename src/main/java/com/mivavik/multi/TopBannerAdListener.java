/*
 * Places a loaded standard banner in TopActivity's bannerContainer, first making sure the shared
 * ad overlay from the ViewStub exists.
 */
package com.mivavik.multi;

import android.view.View;
import android.view.ViewStub;

import com.Parallelspaces.easyclones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class TopBannerAdListener extends AdListener {
    final TopActivity activity;
    final AdView adView;

    TopBannerAdListener(TopActivity activity, AdView view) {
        this.activity = activity;
        adView = view;
    }

    public final void onAdLoaded() {
        // Same one-time stub inflation as NativeBannerAdListener; whichever listener fires first
        // does it.
        if (activity.adContainer == null) {
            activity.adContainer = ((ViewStub) activity.findViewById(R.id.main_ad_stub)).inflate();
            activity.adContainer.setVisibility(View.INVISIBLE);
            activity.nativeBannerContainer = activity.adContainer.findViewById(R.id.main_native_banner);
            activity.adCloseButton = activity.findViewById(R.id.main_ad_close);
            activity.adCloseButton.setOnClickListener(activity);
        }
        if (activity.bannerContainer != null && adView != null) {
            try {
                activity.bannerContainer.removeAllViews();
                activity.bannerContainer.addView(adView);
                // Also shows the overlay container, and any exception while attaching is ignored;
                // adShown and lastAdShownTime are left alone, so the rectangle ad's timing doesn't
                // change.
                activity.adContainer.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
            }
        }
    }
}
