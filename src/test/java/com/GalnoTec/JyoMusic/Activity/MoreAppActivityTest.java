/*
 * Tests the more-apps grid over tables created in each test. The first test waits for seven apps
 * from the server, checks they were stored and that the first card starts a view intent for its
 * store page. The second grants storage permission on a screen started offline, restores the
 * network, seeds three kept apps and checks that the grid grows to seven within the same adapter.
 * The third denies the permission and follows the dialog's positive button to this app's details
 * settings.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @Test
    public void theGridComesFromTheServerIsStoredAndACardOpensTheStorePage() {
        HomeTestSupport.setUpDatabase();
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = moreApps.findViewById(R.id.rv_more_app);
        // Seven apps, both shown in the grid and stored in the database.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        assertEquals(7, new DatabaseHelper(moreApps).getMoreApps().size());

        // Measure and layout create the view holders, so position 0 can be found and clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent targets the store page for the first app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.more.quicknotes", store.getDataString());
    }

    @Test
    public void aNextPageIsAddedToTheSameGridAndAGrantBeforeAnyAppIsShownIsKept() {
        HomeTestSupport.setUpDatabase();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline start.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppActivity empty = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // Request code 123 with a granted write-storage result, sent straight to the activity; the
        // flag must be set even though no app is shown.
        empty.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(true, empty.storageGranted);
        shadowOf(cm).setActiveNetworkInfo(online);

        // three apps kept from before: the next page starts after them
        DatabaseHelper db = new DatabaseHelper(empty);
        // Three apps with ids 901 to 903 kept locally, so the next page the screen asks for starts
        // after them.
        for (int i = 1; i <= 3; i++) {
            db.insertMoreApp(900 + i, "", "Kept " + i, "com.example.kept" + i, "", "", "", "", "");
        }
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).create().start().resume().get();
        RecyclerView grid = moreApps.findViewById(R.id.rv_more_app);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        // The same adapter instance after loading shows the next page was added to it rather than
        // replacing it.
        assertEquals(first, grid.getAdapter());
    }

    @Test
    public void aPermanentlyRefusedStoragePermissionLeadsToTheAppSettings() {
        HomeTestSupport.setUpDatabase();
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // A denied result; the screen answers with an alert dialog.
        moreApps.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the button click run before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Started for a result; the intent opens this app's details settings through a package
        // URI.
        Intent settings = shadowOf(moreApps).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.GalnoTec.JyoMusic", settings.getDataString());
    }
}
