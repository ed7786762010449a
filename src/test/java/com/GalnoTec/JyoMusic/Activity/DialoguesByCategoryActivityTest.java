/*
 * Exercises the category and movie-name group screens, which share one activity base, by finding a
 * group's row, reading the count it shows and clicking its cards or pages button. The helper open
 * ties those steps together and leaves the shown count in a field that each test compares with the
 * parcelled dialogues in the started intent. The offline test seeds one category group and one
 * dialogue, removes the network and expects exactly that dialogue.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ads.prefs.DatabaseHelper;
import app.core.data.model.ParcelItem;

/**
 * Dialogues by category and by movie name: the groups from the server, one opened as cards or
 * pages with its dialogues; offline, the groups and dialogues the database keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DialoguesByCategoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDatabase() throws Exception {
        // Before each test, the setup task creates the tables the group screens read.
        DialoguesTestSupport.setUpDatabase();
    }

    /**
     * Builds each row anew and matches the prefix "Name (" so a longer name such as "Comedy Gold
     * (3)" is not taken for "Comedy"; returns null while the adapter is missing or the group is
     * absent.
     */
    private static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_group_name)).getText().toString().startsWith(text + " (")) {
                return row;
            }
        }
        return null;
    }

    /** The dialogue count a group's row shows, "Name (n)". */
    private int shownCount;

    /**
     * Takes the base activity or a subclass such as the movie-name screen; waits for the group's
     * row, reads its count, clicks the given button, then waits for an activity to start.
     */
    private Intent open(Class<? extends DialoguesByCategoryActivity> screen, String group, int button) throws Exception {
        DialoguesByCategoryActivity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.lv_dialogue_groups);
        DialoguesTestSupport.waitFor(() -> row(list, group) != null);
        String text = ((TextView) row(list, group).findViewById(R.id.tv_group_name)).getText().toString();
        // Cuts the digits between the name plus " (" and the closing parenthesis: for "Comedy
        // (12)" the start is 6 + 2 = 8 and the end 11 - 1 = 10, giving "12".
        shownCount = Integer.parseInt(text.substring(group.length() + 2, text.length() - 1));
        // The row is looked up again because the adapter returns a fresh view on each call.
        row(list, group).findViewById(button).performClick();
        // Peeking leaves the intent queued, so the following get returns that same intent.
        DialoguesTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void categoryFromTheServerOpensAsCards() throws Exception {
        Intent cards = open(DialoguesByCategoryActivity.class, "Comedy", R.id.btn_cards);
        assertEquals(SwipeStackActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("Comedy", cards.getStringExtra("Selected_category"));
        ArrayList<ParcelItem> dialogues = cards.getParcelableArrayListExtra("Parcel_key_of_intent");
        // The number of parcelled dialogues must match the count the row displayed, and every one
        // must belong to the clicked category.
        assertEquals(shownCount, dialogues.size());
        for (ParcelItem dialogue : dialogues) {
            assertEquals("Comedy", dialogue.getCategory());
        }
        // The same count in the database shows the fetched dialogues were stored.
        assertEquals(shownCount, new DatabaseHelper(app).getDialoguesByCategory("Comedy").size());
    }

    @Test
    public void movieFromTheServerOpensAsPages() throws Exception {
        // The movie list comes in pages; this one is past the first.
        Intent pages = open(DialoguesByMovieNameActivity.class, "Iron Monsoon", R.id.btn_pages);
        assertEquals(ViewPagerActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("Iron Monsoon", pages.getStringExtra("Selected_category"));
        ArrayList<ParcelItem> dialogues = pages.getParcelableArrayListExtra("Parcel_key_of_intent");
        // The pages screen gets as many dialogues as the row showed, each from the clicked movie.
        assertEquals(shownCount, dialogues.size());
        for (ParcelItem dialogue : dialogues) {
            assertEquals("Iron Monsoon", dialogue.getMovieName());
        }
    }

    @Test
    public void offlineShowsWhatTheDatabaseKeeps() throws Exception {
        DatabaseHelper database = new DatabaseHelper(app);
        // A kept category group, so the offline group list has a row named "Emotional" to click.
        database.insertCountRecord(0, "Emotional", 0, 1, 0, "null", "null", "", "", "DialogueCategory");
        database.insertDialog(77, 1, "Kept Movie", "Kept hindi", "Kept english", "Kept Star", "Emotional", "", "");
        // The network is removed only after seeding, so the activity can rely on nothing but the
        // database.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent pages = open(DialoguesByCategoryActivity.class, "Emotional", R.id.btn_pages);
        ArrayList<ParcelItem> dialogues = pages.getParcelableArrayListExtra("Parcel_key_of_intent");
        // Only the one dialogue inserted above is parcelled.
        assertEquals(1, dialogues.size());
        assertEquals("Kept english", dialogues.get(0).getDialogueText());
    }
}
