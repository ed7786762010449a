/*
 * Stand-in for the Facebook Audience Network SDK (5.x API), which cannot be had here.
 * Only the members the app calls. Nothing is shown: every load reports "no fill" to its listener
 * on the main thread.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
