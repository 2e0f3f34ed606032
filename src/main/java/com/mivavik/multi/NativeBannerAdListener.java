package com.mivavik.multi;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.Parallelspaces.easyclones.R;
import com.google.android.gms.ads.AdListener;

final class NativeBannerAdListener extends AdListener {
    final TopActivity activity;

    NativeBannerAdListener(TopActivity activity) {
        this.activity = activity;
    }

    /**
     * Same inflation path as TopBannerAdListener. Whichever ad loads first creates the container.
     */
    public final void onAdLoaded() {
        if (activity.adContainer == null) {
            activity.adContainer = ((ViewStub) activity.findViewById(R.id.main_ad_stub)).inflate();
            activity.adContainer.setVisibility(View.INVISIBLE);
            activity.nativeBannerContainer = (ViewGroup) activity.adContainer.findViewById(R.id.main_native_banner);
            activity.adCloseButton = activity.findViewById(R.id.main_ad_close);
            activity.adCloseButton.setOnClickListener(activity);
        }
        if (activity.nativeBannerContainer != null && activity.nativeAd != null) {
            try {
                activity.nativeBannerContainer.removeAllViews();
                // Reads nativeAd at load time, which is the AdView that onResume created most
                // recently.
                activity.nativeBannerContainer.addView(activity.nativeAd);
                activity.adContainer.setVisibility(View.VISIBLE);
                // Recorded only after the ad is placed. onResume uses this time to allow a reload
                // after one minute.
                activity.adShown = true;
                activity.lastAdShownTime = System.currentTimeMillis();
            } catch (Throwable e) {
            }
        }
    }
}
