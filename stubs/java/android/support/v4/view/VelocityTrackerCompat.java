/*
 * Stand-in for the old support library's android.support.v4.view.VelocityTrackerCompat, which the
 * served com.sothree.slidinguppanel:library:3.4.0 AAR still calls. Only the members it uses.
 */
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
