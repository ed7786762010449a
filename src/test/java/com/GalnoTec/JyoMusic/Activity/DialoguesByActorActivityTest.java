/*
 * Drives the actor-dialogue screen through Robolectric against a database the shared setup builds
 * before each test, polling the main looper while real background tasks answer. One test picks an
 * actor from the list, checks the dialogues shown against what the database stored for that actor,
 * scrolls to the end to ask for a further page, opens a dialogue as a page and goes back to the
 * search panel. The other two check the offline path, where an actor name passed in the intent
 * shows only locally kept rows, and that a cached actor list whose stored update date is past the
 * expiry is fetched again.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;
import app.core.data.model.ParcelItem;

/** Dialogues by actor: the actors with dialogue counts, an actor's dialogues, and one opened as a page. */
@RunWith(RobolectricTestRunner.class)
public class DialoguesByActorActivityTest {

    /**
     * Every DatabaseHelper here is built on this context, so the tests read the same database the
     * activity writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDatabase() throws Exception {
        // Runs before each test because the screens read tables that only the setup task creates;
        // it blocks until that task reports it is done.
        DialoguesTestSupport.setUpDatabase();
    }

    @Test
    public void pickedActorShowsTheirDialoguesAndOpensOne() throws Exception {
        DialoguesByActorActivity activity = Robolectric.buildActivity(DialoguesByActorActivity.class).setup().get();
        // The actor list arrives from a background task, so the test polls until the adapter
        // exists and holds more than one entry before reading from it.
        DialoguesTestSupport.waitFor(() -> activity.actorAdapter != null && activity.actorAdapter.getCount() > 1);
        // More than one actor count row in the database shows the fetched list was stored as well
        // as shown.
        assertTrue(new DatabaseHelper(app).getCountRecords("ActorByDialogues").size() > 1);
        int position = 0;
        // The loop has no upper bound, so it relies on the named actor being somewhere in the
        // list.
        while (!activity.actorAdapter.getListItem(position).getName().equals("Arjun Mehra")) {
            position++;
        }
        // The row is clicked through the list view itself, passing the found index as both
        // position and id, as a real tap would reach the item click handler.
        activity.pinnedHeaderListView.performItemClick(null, position, position);
        // Choosing an actor builds the dialogue list asynchronously, so the test waits for its
        // adapter.
        DialoguesTestSupport.waitFor(() -> activity.dialogueAdapter != null);

        assertEquals(View.VISIBLE, activity.ll_main.getVisibility());
        assertEquals("Arjun Mehra's Dialogues", activity.tv_header.getText().toString());
        int shown = activity.dialogueAdapter.getCount();
        assertTrue(shown > 0);
        // The shown count must equal what the database holds for the actor, which proves the
        // fetched dialogues were stored before being shown.
        assertEquals(shown, new DatabaseHelper(app).getDialoguesByActor("Arjun Mehra").size());
        // the end of the list asks for the next page (the server has no more)
        activity.lv_dialogues.setSelection(shown);
        // Selecting past the last row makes the list ask for more; the flag is set asynchronously,
        // so the test polls for it before asserting.
        DialoguesTestSupport.waitFor(() -> activity.isLoading);
        assertTrue(activity.isLoading);

        // Row 1 is built fresh from the adapter and clicked; the started intent must carry that
        // position, the header text as the category and the whole parcelled list.
        activity.dialogueAdapter.getView(1, null, activity.lv_dialogues).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("Selected_position", -1));
        assertEquals("Arjun Mehra's Dialogues", page.getStringExtra("Selected_category"));
        ArrayList<ParcelItem> dialogues = page.getParcelableArrayListExtra("Parcel_key_of_intent");
        // Index 1 of the parcelled list is the clicked row, and its star field must name the
        // chosen actor.
        assertTrue(dialogues.get(1).getStar().contains("Arjun Mehra"));

        // Back from the dialogue view returns to the search panel instead of leaving the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.ll_search.getVisibility());
    }

    @Test
    public void profileNameOfflineShowsTheKeptDialogues() throws Exception {
        // A dialogue kept locally for the actor, inserted before going offline so the database is
        // the only place the activity can find it.
        new DatabaseHelper(app).insertDialog(88, 2, "Kept Movie", "Kept hindi", "Kept english", "Kavya Rao", "Emotional", "", "");
        // Clearing the active network makes the activity take its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The actor name in the intent skips the actor list and opens that actor's dialogues
        // directly.
        DialoguesByActorActivity activity = Robolectric.buildActivity(DialoguesByActorActivity.class,
                new Intent(app, DialoguesByActorActivity.class).putExtra("Actor_name", "Kavya Rao")).setup().get();

        assertEquals(View.VISIBLE, activity.ll_main.getVisibility());
        assertEquals("Kavya Rao's Dialogues", activity.tv_header.getText().toString());
        // Exactly one row: the inserted dialogue and nothing fetched.
        assertEquals(1, activity.dialogueAdapter.getCount());
        assertEquals("Kept english", activity.dialogueAdapter.getItem(0).getDialogueText());
    }

    @Test
    public void expiredActorListIsFetchedAgainOnline() throws Exception {
        DatabaseHelper database = new DatabaseHelper(app);
        for (String name : new String[]{"Arjun Mehra", "Kavya Rao", "Rohan Das", "Meera Kapoor"}) {
            // Four count rows kept under the actor type, each keyed by its name's length; the name
            // the test later waits for is not among them.
            database.insertCountRecord(name.length(), name, -1, 1, 1, "null", "null", "", "", "ActorByDialogues");
        }
        // Marks the actor list as cached, so only the age check can cause it to be fetched again.
        PreferenceHelper.setDialogueActorsCached(app, true);
        // Three days beyond the expiry window; for example, with an expiry of 7 days the stored
        // time lies 10 days back.
        long stored = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(Constant.CACHE_EXPIRY_DAYS + 3);
        // The three-letter year pattern still formats the full year, because SimpleDateFormat
        // prints a full year for any letter count other than two.
        PreferenceHelper.setDialoguesUpdateDate(app, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date(stored)));

        DialoguesByActorActivity activity = Robolectric.buildActivity(DialoguesByActorActivity.class).setup().get();
        // A name absent from the four kept rows can only appear if the list was fetched again.
        DialoguesTestSupport.waitFor(() -> shows(activity, "Anaya Singh"));
        assertTrue(shows(activity, "Anaya Singh"));
    }

    /**
     * Scans the actor adapter for an exact name match and returns false while the adapter is still
     * null, so it can serve as a wait condition before the list loads.
     */
    private static boolean shows(DialoguesByActorActivity activity, String name) {
        for (int i = 0; activity.actorAdapter != null && i < activity.actorAdapter.getCount(); i++) {
            if (activity.actorAdapter.getListItem(i).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
