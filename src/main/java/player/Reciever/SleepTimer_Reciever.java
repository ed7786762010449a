/*
 * Runs when the sleep timer fires: it halts playback and resets the timer and play/pause controls
 * that are set. It clears PlayerManager's playing flag, pauses the shared media player if it is
 * running, sets PlaybackState.paused and stops SongService. It then puts the "set" label on the
 * timer buttons, hides the cancel layout and switches the player buttons and icons back to play.
 * Each static view is null-checked before use, and Sleep_Timer_Service is stopped last.
 */
package player.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.GalnoTec.JyoMusic.R;

import app.dialogs.PlaybackState;
import app.dialogs.PlayerUi;
import app.helper.ActivityHelper;
import app.model.PlayerManager;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;

/**
 * Fired by the sleep timer's alarm: stops the music, and puts the timer controls back to "set".
 */
public class SleepTimer_Reciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerManager.getInstance().setPlaying(false);
        // pause is called only while the player is playing, so an idle player is left as it is.
        if (PlayerManager.getInstance().getMediaPlayer().isPlaying()) {
            PlayerManager.getInstance().getMediaPlayer().pause();
        }
        PlaybackState.paused = true;
        context.stopService(new Intent(context, SongService.class));

        String setText = context.getResources().getString(R.string.t_btn_set);
        new ActivityHelper(context).setTimerButtonText(setText);
        if (Sleep_Timer_Service.setButton != null) {
            Sleep_Timer_Service.setButton.setText(setText);
        }
        if (Sleep_Timer_Service.cancelLayout != null) {
            Sleep_Timer_Service.cancelLayout.setVisibility(View.GONE);
        }
        // The player screen, when it is open, shows the play button again.
        if (PlayerUi.playButton != null && PlayerUi.pauseButton != null) {
            PlayerUi.playButton.setVisibility(View.VISIBLE);
            PlayerUi.pauseButton.setVisibility(View.GONE);
        }
        if (PlayerUi.playIcon != null && PlayerUi.pauseIcon != null) {
            PlayerUi.playIcon.setVisibility(View.VISIBLE);
            PlayerUi.pauseIcon.setVisibility(View.GONE);
        }
        context.stopService(new Intent(context, Sleep_Timer_Service.class));
    }
}
