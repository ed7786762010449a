/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19 API), which cannot be had here.
 * Only the members the app calls. Nothing is shown: every load reports "no fill" to its listener
 * on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Runs the failure report on the main thread, after the caller has finished setting up. */
    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
