/*
 * Turns player broadcasts into PlayerControls calls, both the action strings declared here and
 * Intent.ACTION_MEDIA_BUTTON key events. Media-button intents are handled first and return early;
 * any other action is matched against the constants. Play/pause checks whether the shared
 * PlayerManager media player is playing and does the opposite. The stop key and ACTION_DELETE both
 * go through close, which clears the playing flag, stops SongService and cancels the notification
 * by NOTIFICATION_ID.
 */
package player.Reciever;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.dialogs.PlayerControls;
import app.model.PlayerManager;
import player.Services.SongService;

/**
 * Carries out the player notification's buttons (the "com.wots.player.*" actions SongService
 * registers) and the headset / lock-screen media keys.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * The action strings onReceive matches; a sender must use exactly these values for its intent
     * to reach a case.
     */
    public static final String ACTION_PREVIOUS = "com.wots.player.previous";
    public static final String ACTION_PAUSE = "com.wots.player.pause";
    public static final String ACTION_NEXT = "com.wots.player.next";
    public static final String ACTION_PLAY = "com.wots.player.play";
    public static final String ACTION_DELETE = "com.wots.player.delete";
    /**
     * SongService posts its notification under this id.
     */
    private static final int NOTIFICATION_ID = 111;

    public String getReceiverClassName() {
        return MediaButtonReceiver.class.getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Without this check the string switch below would throw a NullPointerException on a
        // missing action.
        if (action == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // One key press arrives as a down event and an up event; acting only on ACTION_DOWN
            // makes each press trigger a single command.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // The headset hook and the play/pause key toggle: they pause when the shared
                    // player is playing and play otherwise.
                    if (PlayerManager.getInstance().getMediaPlayer().isPlaying()) {
                        PlayerControls.pause(context);
                    } else {
                        new PlayerControls(context).play(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    new PlayerControls(context).play(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    PlayerControls.pause(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    new PlayerControls(context).next(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    new PlayerControls(context).previous(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    close(context);
                    break;
            }
            // Media-button intents stop here, so key codes not listed above are ignored and never
            // reach the action switch.
            return;
        }
        // An action matching none of the constants falls through and does nothing.
        switch (action) {
            case ACTION_PREVIOUS:
                new PlayerControls(context).previous(context);
                break;
            case ACTION_PAUSE:
                PlayerControls.pause(context);
                break;
            case ACTION_NEXT:
                new PlayerControls(context).next(context);
                break;
            case ACTION_PLAY:
                new PlayerControls(context).play(context);
                break;
            case ACTION_DELETE:
                close(context);
                break;
        }
    }

    /**
     * The close button: playback stops with the service and the notification goes away.
     */
    private void close(Context context) {
        PlayerManager.getInstance().setPlaying(false);
        context.stopService(new Intent(context, SongService.class));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
