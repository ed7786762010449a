/*
 * Exercises the songs screen's two tabs. Tab 0 fills from the server, its toolbar search narrows
 * the list and cancelling restores it, and scrolling to its end loads another page. Tab 1 then
 * lists the songs stored meanwhile. The static helpers are shared with SongSearchActivityTest:
 * fragment finds a tab's fragment, count reads a list's size, and layout forces the list to create
 * row views.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.Fragment.Songs.OfflineSongsFragment;
import com.GalnoTec.JyoMusic.Fragment.Songs.OnlineSongsFragment;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The songs tab as the drawer starts it: tab 0 lists the server stand-in's songs (the next page
 * when scrolled to the end), the toolbar search filters the current tab, tab 1 lists the songs
 * stored meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsTabActivityTest {

    /**
     * Returns the first attached fragment of the given class and fails the test when none is
     * attached.
     */
    static <T extends Fragment> T fragment(SongsTabActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * -1 marks a list with no adapter yet, so waits such as count > 0 stay false until an adapter
     * is set.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Measures and lays out the list at a fixed 1000 by 600 px so it creates child views that can
     * be read and clicked.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
    }

    @Test
    public void listsServerSongsSearchesAndListsStoredSongs() throws Exception {
        LyricsScrollingActivityTest.setUpDatabase();
        SongsTabActivity activity = Robolectric.buildActivity(SongsTabActivity.class).setup().get();
        OnlineSongsFragment online = fragment(activity, OnlineSongsFragment.class);
        RecyclerView onlineList = online.getView().findViewById(R.id.rv_songs);
        // More than ten rows means the first page has arrived. Its size becomes the baseline all.
        LyricsScrollingActivityTest.waitFor(() -> count(onlineList) > 10);
        int all = count(onlineList);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, online.getView().findViewById(R.id.ll_search).getVisibility());
        ((EditText) online.getView().findViewById(R.id.et_search)).setText("safar");
        // The search is done once the list is non-empty but shorter than the full page.
        LyricsScrollingActivityTest.waitFor(() -> count(onlineList) > 0 && count(onlineList) < all);
        layout(onlineList);
        TextView title = onlineList.getChildAt(0).findViewById(R.id.tv_single_raw);
        assertTrue(title.getText().toString().toLowerCase().contains("safar"));
        RecyclerView.Adapter<?> adapter = onlineList.getAdapter();
        // The first and last positions differ in view type, so while filtered the list ends with a
        // row of a different kind from the song rows.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(count(onlineList) - 1));

        online.getView().findViewById(R.id.iv_search_cancel).performClick();
        // Cancelling the search restores the full, unfiltered list.
        LyricsScrollingActivityTest.waitFor(() -> count(onlineList) == all);
        // Scrolling to the last row and laying out asks for the next page, so the count grows past
        // all.
        onlineList.scrollToPosition(all - 1);
        layout(onlineList);
        LyricsScrollingActivityTest.waitFor(() -> count(onlineList) > all);

        ((ViewPager) activity.findViewById(R.id.song_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        OfflineSongsFragment offline = fragment(activity, OfflineSongsFragment.class);
        RecyclerView offlineList = offline.getView().findViewById(R.id.rv_songs);
        // The offline tab is expected to hold all rows, the size of the first page, rather than
        // the larger count after paging.
        assertEquals(all, count(offlineList));
    }
}
