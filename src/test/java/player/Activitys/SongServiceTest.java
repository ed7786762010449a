/*
 * Robolectric tests for SongService with a two-song library. After the first song is tapped and
 * the service started, they read its foreground notification, send its button broadcasts and feed
 * media keys to MediaButtonReceiver. Broadcasts idle the main looper, so receivers have run before
 * the player, PlayerUi.titleText or the notification is checked.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.PlayerUi;
import app.library.SongsFragment;
import app.model.PlayerManager;
import player.Reciever.MediaButtonReceiver;
import player.Services.SongService;

/** The player's service: its notification, the notification's buttons and the media keys. */
@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;
    SongService service;

    @Before
    public void setUp() throws Exception {
        MusicLibrary library = MusicLibrary.install();
        library.addSong("Alpha Song", "Bob", "Red", 2);
        library.addSong("Beta Song", "Ann", "Blue", 1);
        activity = MainActivityTest.start();
        MusicLibrary.click(MusicLibrary.row(SongsFragment.songRecyclerView, 0), R.id.lv_songlist_adapter);
        // Started after a song is chosen, so the first notification already names Alpha Song.
        service = Robolectric.buildService(SongService.class).create().startCommand(0, 1).get();
        MusicLibrary.serviceRunning(activity);
    }

    String notificationText(int id) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(app);
        // Inflates the notification's content view into a throwaway parent to read its text.
        return ((TextView) notification.contentView.apply(app, parent).findViewById(id)).getText().toString();
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        MusicLibrary.idle();
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsDrivePlayback() {
        assertEquals("Alpha Song", notificationText(R.id.textSongName));
        assertEquals("Red", notificationText(R.id.textAlbumName));

        broadcast("com.wots.player.pause");
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        broadcast("com.wots.player.play");
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        broadcast("com.wots.player.next");
        assertEquals("Beta Song", PlayerUi.titleText.getText().toString());
        assertEquals("Beta Song", notificationText(R.id.textSongName));
        broadcast("com.wots.player.previous");
        assertEquals("Alpha Song", PlayerUi.titleText.getText().toString());

        // Delete stops the service and removes notification 111.
        broadcast("com.wots.player.delete");
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(111));
    }

    @Test
    public void aTapIsCarriedOutOnceAfterTheServiceWasStartedAgain() {
        // With two songs, a receiver left over from the destroyed service would turn one next into
        // two and wrap back to Alpha; Beta shows it ran once.
        service.onDestroy();
        Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        broadcast("com.wots.player.next");
        assertEquals("Beta Song", PlayerUi.titleText.getText().toString());
    }

    @Test
    public void swipingTheAppAwayStopsTheService() {
        // Removing the task both leaves the foreground and stops the service itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void mediaKeysPlayPauseAndSkip() {
        MediaButtonReceiver receiver = new MediaButtonReceiver();
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The same intent is reused: play/pause first pauses, then resumes, and putExtra then
        // swaps the key for next.
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        receiver.onReceive(app, key);
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        receiver.onReceive(app, key);
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        receiver.onReceive(app, key);
        MusicLibrary.idle();
        assertEquals("Beta Song", PlayerUi.titleText.getText().toString());
    }
}
