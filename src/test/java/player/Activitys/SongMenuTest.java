/*
 * Robolectric tests for the popup menu on song rows: sharing, details, going to an album or
 * artist, deleting, setting a ringtone, renaming and removing from a playlist. A three-song
 * library is installed before the activity starts. Its rows list holds the media rows the app
 * reads and writes, cursors records the cursors it hands out, and refuseInserts makes it reject
 * new rows. The songs tab is sorted by title, so tab rows 0, 1 and 2 are Alpha, Beta and Gamma,
 * while the rows list holds Beta, Alpha and Gamma. Each test checks a menu item through the
 * dialogs, toasts, started intents, files and playlist database it leaves behind.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.library.SongsFragment;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;

/** The popup on each song row, opened from the songs tab (and a playlist's songs). */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    MusicLibrary library;
    MainActivity activity;
    File alpha, beta, gamma;

    @Before
    public void setUp() throws Exception {
        library = MusicLibrary.withThreeSongs();
        // The rows list is ordered Beta, Alpha, Gamma, so these three files are not read in tab
        // order.
        beta = new File(library.rows.get(0).getAsString("_data"));
        alpha = new File(library.rows.get(1).getAsString("_data"));
        gamma = new File(library.rows.get(2).getAsString("_data"));
        activity = MainActivityTest.start();
    }

    /** Opens the menu of a row of the songs tab (sorted by title) and picks an item. */
    void menu(int row, int item) {
        RecyclerView songs = SongsFragment.songRecyclerView;
        // Clicks the row's popup anchor, then picks the item from the menu that opens.
        MusicLibrary.click(MusicLibrary.row(songs, row), R.id.rl_option_pop_up);
        LibraryTabsTest.pickMenuItem(item);
    }

    String text(View view, int id) {
        return LibraryTabsTest.text(view, id);
    }

    @Test
    public void shareDetailsAndGoToAlbumOrArtist() {
        menu(0, R.id.share);
        // Share goes through a chooser; the SEND intent inside it carries a content URI under the
        // app's provider authority, not a file path.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://com.GalnoTec.JyoMusic.provider/"));
        assertTrue(stream.getPath().endsWith("Alpha_Song.mp3"));

        menu(0, R.id.detail);
        // Read from the latest dialog's window, which is the details dialog just opened.
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Format: Mp3", text(details, R.id.dt_tv_format));
        assertEquals("Bitrate: 128 kb/s", text(details, R.id.dt_tv_bitrate));
        assertEquals("Sampling rate: 44100 Hz", text(details, R.id.dt_tv_s_rate));

        View screen = activity.getWindow().getDecorView();
        // Cleared so that only cursors opened by going to the album are checked, and each of them
        // must be closed afterwards.
        library.cursors.clear();
        // Tab row 1 is Beta, whose album Blue has two songs, Beta and Gamma.
        menu(1, R.id.go_album);
        assertFalse(library.cursors.isEmpty());
        for (Cursor cursor : library.cursors) {
            assertTrue(cursor.isClosed());
        }
        assertEquals("Blue", text(screen, R.id.tv_album_artist_name));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_detail_songlist)).getAdapter().getItemCount());
        assertEquals("Album", PlayerManager.getInstance().getBrowseMode());
        // Tab row 0 is Alpha, whose artist Bob has only that song.
        menu(0, R.id.go_artist);
        assertEquals("Bob", text(screen, R.id.tv_album_artist_name));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_detail_songlist)).getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheRowAndTheFileButNotTheSongInThePlayer() {
        // Deleting Alpha is refused: confirming shows cant_del and its file stays.
        menu(0, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MusicLibrary.idle();
        assertEquals(activity.getString(R.string.cant_del), ShadowToast.getTextOfLatestToast());
        assertTrue(alpha.exists());

        // a file of the same name in another folder keeps its media row
        ContentValues other = new ContentValues(library.rows.get(2));
        // A copy of Gamma's row under a new id, pointing at a same-named file in an Other folder
        // beside Gamma's folder.
        other.put("_id", "9");
        other.put("_data", new File(gamma.getParentFile().getParentFile(), "Other/" + gamma.getName()).getAbsolutePath());
        library.rows.add(other);
        menu(2, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MusicLibrary.idle();
        // Only the deleted file's row goes, so four rows drop to three and the copy in Other
        // remains.
        assertFalse(gamma.exists());
        assertEquals(3, library.rows.size());
        assertTrue(library.rows.contains(other));
        // Alpha, Beta and the other folder's Gamma
        assertEquals(3, SongsFragment.songAdapter.getItemCount());
    }

    @Test
    public void ringtoneAsksForWriteSettingsThenSetsTheDefault() {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With write settings denied, the ringtone item shows the permission panel, and its button
        // opens the system write-settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(1, R.id.ringtone);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_write_setting).getVisibility());
        activity.findViewById(R.id.btn_go_to_setting).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        menu(1, R.id.ringtone);
        // Default song points the ringtone at Beta's existing row and marks it is_ringtone without
        // adding a row, so the ringtone URI ends with that row's id.
        LibraryTabsTest.clickInLatestDialog(R.id.rd_cv_def_song);
        // the song's own media row, which keeps its id
        ContentValues row = library.rows.get(0);
        assertEquals(3, library.rows.size());
        assertEquals(beta.getAbsolutePath(), row.getAsString("_data"));
        assertTrue(row.getAsBoolean("is_ringtone"));
        assertEquals(row.getAsString("_id"), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());

        menu(1, R.id.ringtone);
        // Cut ring hands Beta's path to the ringtone maker in the path extra.
        LibraryTabsTest.clickInLatestDialog(R.id.rd_cv_cut_ring);
        Intent maker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(beta.getAbsolutePath(), maker.getStringExtra("path"));
        // the ringtone maker makes the file the default ringtone
        RingtoneMaker_Activity screen = Robolectric.buildActivity(RingtoneMaker_Activity.class, maker).setup().get();
        assertEquals("Beta_Song.mp3", text(screen.getWindow().getDecorView(), R.id.tv_ringtone_name));
        // Cleared so the next assertion can pass only if saving sets the ringtone again.
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, null);
        screen.findViewById(R.id.btn_save_ringtone).performClick();
        assertEquals(row.getAsString("_id"), RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
        assertTrue(screen.isFinishing());

        // a song with no media row, which the media store refuses to add: the ringtone stays
        library.rows.remove(row);
        // With Beta's row gone and inserts refused, setting the ringtone fails with a toast and
        // the earlier ringtone is kept.
        library.refuseInserts = true;
        menu(1, R.id.ringtone);
        LibraryTabsTest.clickInLatestDialog(R.id.rd_cv_def_song);
        assertEquals("Ringtone could not be changed", ShadowToast.getTextOfLatestToast());
        assertEquals(row.getAsString("_id"), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
    }

    @Test
    public void renameWritesTheTitleTagAndTheListsFollow() throws Exception {
        // Puts Gamma into playlist Mix so that the rename can be checked there as well.
        new PlaylistDatabase(activity).addSongToPlaylist(new Song("Gamma Song", "Ann", "Blue", gamma.getAbsolutePath(), 1, 3), "Mix", "180000");
        menu(2, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playList_name)).setText("  ");
        // A blank title is rejected: no new dialog opens, and this one stays the latest.
        dialog.findViewById(R.id.btn_done).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ((EditText) dialog.findViewById(R.id.edt_playList_name)).setText("Omega Song");
        dialog.findViewById(R.id.btn_done).performClick();
        // Idles three seconds so that delayed work after the rename has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The title tag in the file, the playlist entry and tab row 2 all show the new name; Omega
        // still sorts after Beta.
        assertEquals("Omega Song", AudioFileIO.read(gamma).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Omega Song", new PlaylistDatabase(activity).getPlaylistSongs("Mix").get(0).getTitle());
        assertEquals("Omega Song", MainActivityTest.rowTitle(SongsFragment.songRecyclerView, 2));
    }

    @Test
    public void removeFromPlaylistDropsTheRow() {
        PlaylistDatabase db = new PlaylistDatabase(activity);
        db.addSongToPlaylist(new Song("Alpha Song", "Bob", "Red", alpha.getAbsolutePath(), 2, 2), "Mix", "180000");
        db.addSongToPlaylist(new Song("Beta Song", "Ann", "Blue", beta.getAbsolutePath(), 1, 1), "Mix", "180000");
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(3).select();
        MusicLibrary.idle();
        // Tab 3 is the playlists tab, and its row 0 is Mix.
        LibraryTabsTest.clickRow(activity.playlistsFragment.getView().findViewById(R.id.lv_playlist_fragment), 0);
        RecyclerView detail = activity.findViewById(R.id.rv_detail_songlist);
        MusicLibrary.click(MusicLibrary.row(detail, 0), R.id.rl_option_pop_up);
        // Removing Alpha from the playlist leaves Beta as its only song.
        LibraryTabsTest.pickMenuItem(R.id.del_p_song);
        assertEquals(1, detail.getAdapter().getItemCount());
        assertEquals("Beta Song", db.getPlaylistSongs("Mix").get(0).getTitle());
    }

    @Test
    public void renameOfAFileThatCannotBeReadChangesNothing() throws Exception {
        new PlaylistDatabase(activity).addSongToPlaylist(new Song("Gamma Song", "Ann", "Blue", gamma.getAbsolutePath(), 1, 3), "Mix", "180000");
        // Overwriting Gamma with three bytes leaves a file whose tags cannot be read.
        try (FileOutputStream out = new FileOutputStream(gamma)) {
            out.write(new byte[]{1, 2, 3});
        }
        menu(2, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playList_name)).setText("Omega Song");
        dialog.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog still closes, but the playlist keeps the old title.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Gamma Song", new PlaylistDatabase(activity).getPlaylistSongs("Mix").get(0).getTitle());
    }

    @Test
    public void ringtoneFromAnArtistsSongsKeepsTheSongsRowOrSaysItFailed() {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Tab row 0 is Alpha, so the detail list shows Bob's songs with Alpha first.
        menu(0, R.id.go_artist);
        RecyclerView detail = activity.findViewById(R.id.rv_detail_songlist);
        // The first pass sets the ringtone to Alpha's own row, id 2. The second pass runs after
        // that row is removed and inserts are refused, so it fails: id 2 is still the ringtone and
        // the failure toast is the latest.
        for (int attempt = 0; attempt < 2; attempt++) {
            MusicLibrary.click(MusicLibrary.row(detail, 0), R.id.rl_option_pop_up);
            LibraryTabsTest.pickMenuItem(R.id.ringtone);
            LibraryTabsTest.clickInLatestDialog(R.id.rd_cv_def_song);
            // Alpha Song's own row
            assertEquals("2", RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
            // then a song with no media row, which the media store refuses to add
            library.rows.remove(1);
            library.refuseInserts = true;
        }
        assertEquals("Ringtone could not be changed", ShadowToast.getTextOfLatestToast());
    }
}
