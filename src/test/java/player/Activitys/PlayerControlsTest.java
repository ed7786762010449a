/*
 * Robolectric tests that drive the player panel of MainActivity after the first row of a
 * three-song songs tab is tapped. They check the shown title, the shared MediaPlayer's state and
 * which control views are visible. Each test clicks controls by view id and idles the main looper,
 * so posted work has run before it asserts. Playback state lives in the PlayerManager singleton
 * and in PlayerUi.currentSongIndex, which the tests read directly. Some tests also start
 * SongService by hand and make chosen song paths fail to open, to check that an unplayable song
 * leaves the player stopped rather than in the error state.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;

import app.dialogs.PlayerUi;
import app.library.SongsFragment;
import app.model.PlayerManager;
import player.CustomViews.SeekArc;
import player.Reciever.MediaButtonReceiver;
import player.Services.SongService;

/** The player panel's controls, after a song was tapped in the songs tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    MusicLibrary library;
    MainActivity activity;
    MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // The library must exist before the activity starts, so that the songs tab lists the three
        // songs.
        library = MusicLibrary.withThreeSongs();
        activity = MainActivityTest.start();
        // Tapping row 0 starts the first song by title, Alpha Song, which every test takes as its
        // starting point.
        MusicLibrary.click(MusicLibrary.row(SongsFragment.songRecyclerView, 0), R.id.lv_songlist_adapter);
        // Read after the tap; every position and playing-state assertion below goes through this
        // instance.
        player = PlayerManager.getInstance().getMediaPlayer();
        MusicLibrary.serviceRunning(activity);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.tv_song)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so that work posted by the click handler has run before the caller asserts.
        MusicLibrary.idle();
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() {
        // Index trace: 0 is Alpha, next gives 1 Beta, and two more nexts reach 2 Gamma and wrap to
        // 0 Alpha. Previous from 0 then wraps to 2 Gamma.
        assertEquals("Alpha Song", title());
        click(R.id.next);
        assertEquals("Beta Song", title());
        click(R.id.next);
        click(R.id.next);
        assertEquals("Alpha Song", title());
        click(R.id.previous);
        assertEquals("Gamma Song", title());
        assertEquals(2, PlayerUi.currentSongIndex);
        assertTrue(player.isPlaying());
    }

    @Test
    public void pauseAndPlayToggleThePlayer() {
        // Pausing shows both play controls, iv_play and play; play then resumes and brings back
        // pause.
        click(R.id.iv_pause);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        click(R.id.play);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void shuffleAndRepeatAreExclusive() {
        click(R.id.iv_shuffle_lite);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_shuffle).getVisibility());
        assertTrue(PlayerManager.getInstance().isShuffle());
        assertEquals("shuffle on", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_repeat_lite);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_repeat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_shuffle).getVisibility());
        assertTrue(PlayerManager.getInstance().isRepeat());
        click(R.id.iv_repeat);
        assertFalse(PlayerManager.getInstance().isRepeat());
    }

    @Test
    public void forwardBackwardAndTheSeekArcMoveThePosition() {
        // Each forward adds 10000 ms from 0, so two give 20000, and one backward takes it back to
        // 10000.
        click(R.id.forward);
        click(R.id.forward);
        assertEquals(20000, player.getCurrentPosition());
        click(R.id.backward);
        assertEquals(10000, player.getCurrentPosition());

        SeekArc arc = activity.findViewById(R.id.seekBar1);
        // Gives the arc a 200 by 200 size, so x=200, y=100 is the middle of its right edge.
        arc.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        // a touch on the right edge of the arc is a quarter of the song
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 100, 0));
        MusicLibrary.idle();
        // 45000 ms as a quarter of the song means the test song runs 180000 ms.
        assertEquals(45000, player.getCurrentPosition());
    }

    @Test
    public void queueListAndEqualizer() {
        // The settings button opens the queue, which holds all three songs.
        click(R.id.iv_setting);
        RecyclerView queue = activity.findViewById(R.id.lv_songlist_main);
        assertEquals(View.VISIBLE, queue.getVisibility());
        assertEquals(3, queue.getAdapter().getItemCount());
        // The equalizer is launched for a result with the system audio effect panel action.
        click(R.id.iv_equalizer);
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aSongThatCannotBeOpenedIsNotStarted() {
        // Pausing first means any later playing state comes from the steps below.
        click(R.id.iv_pause);
        // like a device's player, start() on an unprepared one puts it in the error state
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The first two songs in the player's list, Alpha and Beta, fail to open, while Gamma
        // stays readable.
        for (int i = 0; i < 2; i++) {
            String path = PlayerManager.getInstance().getSongList().get(i).getPath();
            ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        }
        // the service plays the current song when it starts
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        MusicLibrary.idle();
        // Alpha could not be opened, so the play control stays shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        click(R.id.iv_setting);
        // Row 1 of the queue is Beta, which also fails; the player must not be left in ERROR, and
        // play stays shown.
        MusicLibrary.click(MusicLibrary.row(activity.findViewById(R.id.lv_songlist_main), 1), R.id.lv_songlist_adapter);
        assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(player).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        // next plays the third song, previous goes back to the second, which does not play
        click(R.id.next);
        assertTrue(player.isPlaying());
        click(R.id.previous);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void theEndOfASongPlaysTheNextOrRepeats() {
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        // With the service started, finishing Alpha moves to Beta. With repeat on, finishing Beta
        // plays Beta again at index 1.
        shadowOf(player).invokeCompletionListener();
        MusicLibrary.idle();
        assertEquals("Beta Song", title());
        click(R.id.iv_repeat_lite);
        shadowOf(player).invokeCompletionListener();
        MusicLibrary.idle();
        assertEquals("Beta Song", title());
        assertEquals(1, PlayerUi.currentSongIndex);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theNextKeyDoesNotStartASongThatCannotBePrepared() {
        // Row 0 of the library's rows is Beta, the song after Alpha, so the next key lands on a
        // song that cannot be prepared and the player stays IDLE.
        ShadowMediaPlayer.addException(DataSource.toDataSource(library.rows.get(0).getAsString("_data")), new IOException("unreadable"));
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        new MediaButtonReceiver().onReceive(activity, new Intent(MediaButtonReceiver.ACTION_NEXT));
        MusicLibrary.idle();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void thePreviousKeyWithAnEmptySongListDoesNothing() {
        // With no songs, the previous key must neither move nor fail, so the title stays Alpha
        // Song.
        PlayerManager.getInstance().setSongList(new ArrayList<>());
        new MediaButtonReceiver().onReceive(activity, new Intent(MediaButtonReceiver.ACTION_PREVIOUS));
        MusicLibrary.idle();
        assertEquals("Alpha Song", title());
    }
}
