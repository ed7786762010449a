/*
 * Stand-in for the Facebook Audience Network SDK (5.x API), which cannot be had here.
 * Only the members the app calls. Nothing is shown: every load reports "no fill" to its listener
 * on the main thread.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
