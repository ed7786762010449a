/*
 * Checks MainActivity's first screen over the three-song library: the tabs, toolbar and panel, the
 * songs tab in title order, and tap-to-play through SongService and PlayerUi. It also covers
 * search by artist, the storage-permission request and a song whose file fails to prepare. setUp
 * rebuilds the library before each test. The static start and rowTitle helpers are also used by
 * DrawerTest and LibraryTabsTest.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import app.dialogs.PlayerUi;
import app.library.SongsFragment;
import app.model.PlayerManager;
import player.Services.SongService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MusicLibrary library;
    File beta;

    @Before
    public void setUp() throws Exception {
        library = MusicLibrary.withThreeSongs();
        // Beta is inserted first, so rows.get(0) is its file, while in title order it is row 1 of
        // the songs tab.
        beta = new File(library.rows.get(0).getAsString("_data"));
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, and the idle then runs
        // whatever those steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicLibrary.idle();
        return activity;
    }

    /**
     * Lays the list out through MusicLibrary.row and reads the title view of the holder at that
     * position.
     */
    static String rowTitle(RecyclerView list, int position) {
        return ((TextView) MusicLibrary.row(list, position).findViewById(R.id.tv_song_name)).getText().toString();
    }

    @Test
    public void mainScreenShowsTabsAndTheFirstSongInThePanel() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Songs", tabs.getTabAt(0).getText());
        assertEquals("PlayLists", tabs.getTabAt(3).getText());
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        // Before anything is played, the panel shows the first song by title, Alpha by Bob.
        assertEquals("Alpha Song", ((TextView) activity.findViewById(R.id.tv_song)).getText().toString());
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_artist)).getText().toString());
    }

    @Test
    public void songsTabListsByNameAndATapPlaysTheSong() {
        MainActivity activity = start();
        RecyclerView list = SongsFragment.songRecyclerView;
        // Title order is Alpha, Beta, Gamma, even though the library inserted Beta first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alpha Song", rowTitle(list, 0));
        assertEquals("Gamma Song", rowTitle(list, 2));

        // Row 1 is Beta; the tap starts SongService, which the application shadow records, and
        // plays Beta's file.
        MusicLibrary.click(MusicLibrary.row(list, 1), R.id.lv_songlist_adapter);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SongService.class.getName(), service.getComponent().getClassName());
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        // Comparing data sources shows that Beta's path was loaded, not just that its label was
        // shown.
        assertEquals(DataSource.toDataSource(beta.getAbsolutePath()), shadowOf(PlayerManager.getInstance().getMediaPlayer()).getDataSource());
        assertEquals("Beta Song", PlayerUi.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pause).getVisibility());
    }

    @Test
    public void searchFiltersTheSongsByArtist() throws Exception {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menusearch).getActionView();
        search.setQuery("bob", false);
        // The filter result appears only after the looper runs, so waitFor idles until one row is
        // left; the lower-case query still finds the artist Bob.
        MusicLibrary.waitFor(() -> SongsFragment.songAdapter.getItemCount() == 1);
        assertEquals("Alpha Song", rowTitle(SongsFragment.songRecyclerView, 0));
    }

    @Test
    public void withoutStoragePermissionTheListWaitsForTheGrant() {
        // This denial overrides the grant made by install, so the screen starts with an empty list
        // and asks for the permission with request code 10.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        assertEquals(0, SongsFragment.songAdapter.getItemCount());
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the result is delivered by hand,
        // with 0 meaning PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        MusicLibrary.idle();
        assertEquals(3, SongsFragment.songAdapter.getItemCount());
        assertEquals("Alpha Song", rowTitle(SongsFragment.songRecyclerView, 0));
    }

    @Test
    public void aSongWhoseFileCannotBePreparedIsNotStarted() {
        // Preparing Beta's file will throw, so the second tap, on row 1, cannot start it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(beta.getAbsolutePath()), new IOException("unreadable"));
        MainActivity activity = start();
        // a song played first, so the service runs and handles the "play" the next tap sends
        MusicLibrary.click(MusicLibrary.row(SongsFragment.songRecyclerView, 0), R.id.lv_songlist_adapter);
        // Started by hand, since Robolectric only records the start the first tap asks for.
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        // EMULATE makes a call in a wrong state move the player to ERROR as a device would,
        // instead of letting it pass.
        shadowOf(PlayerManager.getInstance().getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MusicLibrary.click(MusicLibrary.row(SongsFragment.songRecyclerView, 1), R.id.lv_songlist_adapter);
        // IDLE shows that start was not tried after the failed prepare, and the play button stays
        // visible instead of pause.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(PlayerManager.getInstance().getMediaPlayer()).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    }
}
