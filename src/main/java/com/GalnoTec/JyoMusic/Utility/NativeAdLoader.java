/*
 * Builds an AdLoader for one unified native ad, and when the ad arrives wraps it in a
 * UnifiedNativeAdView holding only a headline TextView, replaces the container's content with that
 * view and calls the listener with 1. The last shown ad is kept in nativeAd, so the ad from a
 * later load() destroys it first. A failed load is only logged.
 */
package com.GalnoTec.JyoMusic.Utility;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.prefs.AdPreferences;

/**
 * Loads one AdMob native ad (id AdPreferences.getAdMobNative) and shows it in the given
 * container; the listener hears of a load with ad type 1 (AdMob).
 */
public class NativeAdLoader {
    public interface AdLoadListener {
        void onLoaded(int adType);
    }

    private final Activity activity;
    private final FrameLayout container;
    private final AdLoadListener listener;
    private UnifiedNativeAd nativeAd;

    public NativeAdLoader(Activity activity, FrameLayout container, AdLoadListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void load() {
        AdLoader adLoader = new AdLoader.Builder(activity, AdPreferences.getAdMobNative(activity))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad that arrives after the activity began finishing is destroyed
                        // unshown, and the listener is not called.
                        if (activity.isFinishing()) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        // The ad shown by an earlier load() is destroyed before it is replaced.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.addView(headline);
                        // The headline view is registered as the ad's headline asset before the ad
                        // is attached to the view.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing the container first keeps it to a single ad view however many
                        // loads succeed.
                        container.removeAllViews();
                        container.addView(adView);
                        listener.onLoaded(1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure gets no retry and no listener call.
                        Log.d("_native_ad_", "onAdFailedToLoad: " + errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
