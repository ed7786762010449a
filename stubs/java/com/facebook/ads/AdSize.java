/*
 * Stand-in for the Facebook Audience Network SDK (5.x API), which cannot be had here.
 * Only the members the app calls. Nothing is shown: every load reports "no fill" to its listener
 * on the main thread.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
