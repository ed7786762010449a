/*
 * Covers the artists, albums and playlists tabs of MainActivity over the three-song library: Beta
 * and Gamma by Ann on Blue, Alpha by Bob on Red. The static helpers select a tab, click list rows,
 * pick popup-menu items and press dialog buttons. Each helper drains the main looper afterwards,
 * so the app's posted work has run before the next assertion. The playlist tests build playlists
 * through the UI or write them straight into PlaylistDatabase. They then check the tab's adapter,
 * the detail song list and the PlayerManager queue.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import app.dialogs.PlayerUi;
import app.library.SongsFragment;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;
import player.Services.SongService;

/** The artists, albums and playlists tabs, each opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    MusicLibrary library;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        library = MusicLibrary.withThreeSongs();
        activity = MainActivityTest.start();
    }

    /**
     * The index follows the tab order used below: 1 artists, 2 albums, 3 playlists.
     */
    void selectTab(int index) {
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(index).select();
        MusicLibrary.idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter and passes the position as both index and id, so
     * the list's item listener gets what a tap on that row would give it.
     */
    static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        MusicLibrary.idle();
    }

    /** Picks an item of the popup menu the last click opened. */
    static void pickMenuItem(int id) {
        // Only the most recently shown popup is used, so it must be the one the caller's last
        // click opened; its listener is called directly with the item looked up by id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        MusicLibrary.idle();
    }

    static void clickInLatestDialog(int id) {
        // Only the most recently shown dialog is searched, so callers act on dialogs in the order
        // they open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        MusicLibrary.idle();
    }

    @Test
    public void artistsAreGroupedAndOpeningOnePlaysFromItsSongs() {
        selectTab(1);
        ListView artists = activity.artistsFragment.getView().findViewById(R.id.lv_artist_list);
        ListAdapter adapter = artists.getAdapter();
        // Two artists, Ann with Beta and Gamma and Bob with Alpha; Ann comes first with a count of
        // 2.
        assertEquals(2, adapter.getCount());
        View ann = adapter.getView(0, null, artists);
        assertEquals("Ann", text(ann, R.id.tv_artist_name_));
        assertEquals("2 songs", text(ann, R.id.tv_no_song));

        // Opening Ann shows the scrolling detail layout with her songs by title: Beta, then Gamma.
        clickRow(artists, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.materialScrollingLayout).getVisibility());
        assertEquals("Ann", text(activity.findViewById(R.id.rl_scrolling), R.id.tv_album_artist_name));
        RecyclerView detail = activity.findViewById(R.id.rv_detail_songlist);
        assertEquals("Beta Song", MainActivityTest.rowTitle(detail, 0));
        assertEquals("Gamma Song", MainActivityTest.rowTitle(detail, 1));

        // Row 1 of the detail list is Gamma; the current list name becomes artistList, so the
        // queue comes from the artist and not from the Songs tab.
        MusicLibrary.click(MusicLibrary.row(detail, 1), R.id.lv_songlist_adapter);
        assertEquals("Gamma Song", PlayerUi.titleText.getText().toString());
        assertEquals("artistList", PlayerManager.getInstance().getCurrentListName());
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());

        // Back from the detail hides it and brings the tabs back.
        activity.onBackPressed();
        MusicLibrary.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.materialScrollingLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tablayout).getVisibility());
    }

    @Test
    public void albumsAreGroupedAndOpeningOneShowsItsSongs() {
        selectTab(2);
        RecyclerView albums = activity.albumsFragment.getView().findViewById(R.id.rv_albumView);
        // Blue holds Beta and Gamma, and Red holds Alpha, which gives two items with Blue first.
        assertEquals(2, albums.getAdapter().getItemCount());
        View blue = MusicLibrary.row(albums, 0);
        assertEquals("Blue", text(blue, R.id.tv_album_name_));

        blue.performClick();
        MusicLibrary.idle();
        assertEquals("Blue", text(activity.findViewById(R.id.rl_scrolling), R.id.tv_album_artist_name));
        RecyclerView detail = activity.findViewById(R.id.rv_detail_songlist);
        assertEquals(2, detail.getAdapter().getItemCount());
        assertEquals("Beta Song", MainActivityTest.rowTitle(detail, 0));
    }

    @Test
    public void playlistsAreMadeFromTheSongMenuOpenedRenamedAndDeleted() throws Exception {
        RecyclerView songs = SongsFragment.songRecyclerView;
        // Both song rows go through their option menu. Row 0 creates a playlist from the add
        // dialog. Row 1 picks the playlist that now appears in that dialog's list.
        for (int row = 0; row < 2; row++) {
            MusicLibrary.click(MusicLibrary.row(songs, row), R.id.rl_option_pop_up);
            pickMenuItem(R.id.add_playlist);
            if (row == 0) {
                clickInLatestDialog(R.id.btn_dialog_create_new);
                Dialog create = ShadowDialog.getLatestDialog();
                // With no playlist yet, the create dialog fills in the name Playlist 1.
                assertEquals("Playlist 1", text(create.getWindow().getDecorView(), R.id.edt_playList_name));
                clickInLatestDialog(R.id.btn_done);
            } else {
                ListView existing = ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist);
                clickRow(existing, 0);
            }
        }
        // Rows 0 and 1 of the songs tab are Alpha and Beta, so the playlist holds two songs.
        assertEquals(2, new PlaylistDatabase(activity).getPlaylistSongs("Playlist 1").size());
        // Beta Song's file goes away: opening the playlist drops it.
        new File(library.rows.get(0).getAsString("_data")).delete();

        selectTab(3);
        ListView playlists = activity.playlistsFragment.getView().findViewById(R.id.lv_playlist_fragment);
        assertEquals("Playlist 1", text(playlists.getAdapter().getView(0, null, playlists), R.id.tv_p_name_adapter));
        // Opening the playlist removes the missing Beta from both the detail list and the
        // database, leaving Alpha.
        clickRow(playlists, 0);
        RecyclerView detail = activity.findViewById(R.id.rv_detail_songlist);
        assertEquals(1, detail.getAdapter().getItemCount());
        assertEquals("Alpha Song", MainActivityTest.rowTitle(detail, 0));
        assertEquals(1, new PlaylistDatabase(activity).getPlaylistSongs("Playlist 1").size());
        MusicLibrary.click(MusicLibrary.row(detail, 0), R.id.lv_songlist_adapter);
        assertEquals("Alpha Song", PlayerUi.titleText.getText().toString());
        // Back returns to the playlists list so that its option menu can be opened.
        activity.onBackPressed();
        MusicLibrary.idle();

        playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.iv_p_option).performClick();
        pickMenuItem(R.id.rename_playlist);
        // Accepting the rename dialog's filled-in name turns Playlist 1 into Playlist 2.
        clickInLatestDialog(R.id.btn_done);
        assertEquals("Playlist 2", text(playlists.getAdapter().getView(0, null, playlists), R.id.tv_p_name_adapter));

        playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.iv_p_option).performClick();
        // Deleting the only playlist empties both the adapter and the database.
        pickMenuItem(R.id.del_playlist);
        assertEquals(0, playlists.getAdapter().getCount());
        assertTrue(new PlaylistDatabase(activity).getPlaylists().isEmpty());

        // The current-list card shows the play queue, which still holds Alpha, the song played
        // from the deleted playlist.
        activity.playlistsFragment.getView().findViewById(R.id.cv_current_list).performClick();
        MusicLibrary.idle();
        RecyclerView current = activity.findViewById(R.id.lv_songlist_main);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(1, current.getAdapter().getItemCount());
        assertFalse(PlayerManager.getInstance().getCurrentList().isEmpty());
    }

    @Test
    public void aPlaylistDeletedFromSearchResultsStaysGoneWhenTheSearchIsCleared() throws Exception {
        PlaylistDatabase db = new PlaylistDatabase(activity);
        Song alpha = new Song("Alpha Song", "Bob", "Red", library.rows.get(1).getAsString("_data"), 2, 2);
        db.addSongToPlaylist(alpha, "Chill", "180000");
        // Two playlists, Chill and Rock, each holding the same song.
        db.addSongToPlaylist(alpha, "Rock", "180000");
        selectTab(3);
        ListView playlists = activity.playlistsFragment.getView().findViewById(R.id.lv_playlist_fragment);
        // The filtered result is not there at once, so waitFor idles the looper until only Rock is
        // listed.
        activity.playlistsFragment.onQueryTextChange("rock");
        MusicLibrary.waitFor(() -> playlists.getAdapter().getCount() == 1);
        playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.iv_p_option).performClick();
        pickMenuItem(R.id.del_playlist);
        // Clearing the query has to rebuild the list without the deleted Rock, leaving Chill as
        // the one row.
        activity.playlistsFragment.onQueryTextChange("");
        MusicLibrary.waitFor(() -> playlists.getAdapter().getCount() > 0);
        assertEquals(1, playlists.getAdapter().getCount());
        assertEquals("Chill", text(playlists.getAdapter().getView(0, null, playlists), R.id.tv_p_name_adapter));
    }

    @Test
    public void aPlaylistSongThatCannotBePreparedIsNotStarted() throws Exception {
        // rows keeps insertion order (Beta, Alpha, Gamma), so index 1 is Alpha Song's file.
        String path = library.rows.get(1).getAsString("_data");
        new PlaylistDatabase(activity).addSongToPlaylist(new Song("Alpha Song", "Bob", "Red", path, 2, 2), "Mix", "180000");
        // From now on, setting this path on the shadow player throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        // a song played first, so the service runs and handles the "play" the tap sends
        MusicLibrary.click(MusicLibrary.row(SongsFragment.songRecyclerView, 1), R.id.lv_songlist_adapter);
        // Robolectric only records the start the first tap asks for, so the service is created and
        // started by hand.
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        selectTab(3);
        clickRow(activity.playlistsFragment.getView().findViewById(R.id.lv_playlist_fragment), 0);
        MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
        // EMULATE makes a call in a wrong state move the player to ERROR as a device would, so
        // IDLE afterwards shows that start was never tried after the failed prepare.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MusicLibrary.click(MusicLibrary.row(activity.findViewById(R.id.rv_detail_songlist), 0), R.id.lv_songlist_adapter);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        // The play button stays visible because playback never began.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void renamingAPlaylistToAnotherPlaylistsNameJoinsThem() {
        PlaylistDatabase db = new PlaylistDatabase(activity);
        db.addSongToPlaylist(new Song("Alpha Song", "Bob", "Red", library.rows.get(1).getAsString("_data"), 2, 2), "Chill", "180000");
        db.addSongToPlaylist(new Song("Gamma Song", "Ann", "Blue", library.rows.get(2).getAsString("_data"), 1, 3), "Chill", "180000");
        // Chill gets Alpha and Gamma, and Rock gets Beta.
        db.addSongToPlaylist(new Song("Beta Song", "Ann", "Blue", library.rows.get(0).getAsString("_data"), 1, 1), "Rock", "180000");
        selectTab(3);
        ListView playlists = activity.playlistsFragment.getView().findViewById(R.id.lv_playlist_fragment);
        // Chill is played, then left: its songs are the play queue
        clickRow(playlists, 0);
        MusicLibrary.click(MusicLibrary.row(activity.findViewById(R.id.rv_detail_songlist), 0), R.id.lv_songlist_adapter);
        activity.onBackPressed();
        MusicLibrary.idle();
        // Row 1 is Rock, the second playlist in the list.
        playlists.getAdapter().getView(1, null, playlists).findViewById(R.id.iv_p_option).performClick();
        pickMenuItem(R.id.rename_playlist);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_playList_name)).setText("Chill");
        // Renaming Rock to Chill merges the two, leaving one playlist with all three songs.
        clickInLatestDialog(R.id.btn_done);
        assertEquals(1, playlists.getAdapter().getCount());
        assertEquals(3, db.getPlaylistSongs("Chill").size());
        // The queue taken from Chill before the merge still has its two songs.
        assertEquals(2, PlayerManager.getInstance().getSongList().size());
    }
}
