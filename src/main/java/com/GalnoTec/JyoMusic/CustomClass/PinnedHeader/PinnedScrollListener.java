package com.GalnoTec.JyoMusic.CustomClass.PinnedHeader;

/**
 * Scroll positions of a PinnedHeaderListView, passed on by its adapter so a screen can page in
 * more rows when the end of the list is reached.
 */
public interface PinnedScrollListener {
    void onPinnedScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
