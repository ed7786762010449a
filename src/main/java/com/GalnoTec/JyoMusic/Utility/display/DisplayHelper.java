package com.GalnoTec.JyoMusic.Utility.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Works out grid column counts from the screen: a fixed count by orientation, or as many columns
 * of a given item width as fit across the screen.
 */
public class DisplayHelper {

    private DisplayMetrics displayMetrics;

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * 4 columns in portrait and 6 in landscape.
     */
    public int getSpanCount(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 6;
        }
        return 4;
    }

    /**
     * How many items of itemWidth pixels fit in width pixels, at least one.
     */
    public int getColumnCount(int width, int itemWidth) {
        if (itemWidth <= 0) {
            return 1;
        }
        return Math.max(1, width / itemWidth);
    }
}
