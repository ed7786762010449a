/*
 * A Robolectric test for the actor name list inside the profile tabs. It finds the list fragment
 * among the activity's fragments and waits until its adapter exists and the first load has
 * advanced the page offset to at least five. It then forces the offset back to 5 and taps retry.
 * It waits for the progress dialog to close and checks the first stored actor.
 */
package com.GalnoTec.JyoMusic.Fragment.Profile;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.GalnoTec.JyoMusic.Activity.ProfileTabActivity;
import com.GalnoTec.JyoMusic.Activity.ProfileTestSupport;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ActorNameListFragmentTest {

    @Test
    public void retryReloadsTheListFromTheFirstPage() {
        ProfileTestSupport.setUpDatabase();
        ProfileTabActivity activity = Robolectric.buildActivity(ProfileTabActivity.class).setup().get();
        ActorNameListFragment list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActorNameListFragment) {
                list = (ActorNameListFragment) fragment;
            }
        }
        // A separate final local is needed because the wait lambdas capture it, while list is
        // reassigned inside the loop.
        ActorNameListFragment names = list;
        ProfileTestSupport.waitFor(() -> names.actorAdapter != null && names.pageOffset >= 5);

        // a retry after a failed second page asks again for the first page, which replaces the table
        names.pageOffset = 5;
        ProfileTestSupport.click(names.rootView.findViewById(R.id.btn_retry));
        // The progress dialog closing marks the end of the retried load, so the database is read
        // only after that.
        ProfileTestSupport.waitFor(() -> !names.progressDialog.isShowing());
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Checking index 0 requires the table to start with the first page's rows, not rows added
        // after older ones.
        assertEquals("Anaya Singh", database.getAllActors().get(0).getName());
    }
}
