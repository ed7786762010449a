/*
 * Carries out the player's play, pause, next, previous and shuffle actions on the single media
 * player held by PlayerManager, and mirrors each result in the static views of PlayerUi. next and
 * previous step PlaybackState.queueIndex and PlayerUi.currentSongIndex with wrap-around. They then
 * call playSong to load and start the chosen track, and updateSongInfo to refresh title, artist
 * and album art. The seek arc and bar show progress from progressUpdater, posted on
 * PlayerUi.progressHandler, and status strings go out as messages on PlaybackState.statusHandler.
 * The PlayerUi views must be set before any action runs, since none of them is null-checked here.
 */
package app.dialogs;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.model.PlayerManager;
import player.Services.SongService;

public class PlayerControls {

    /**
     * Reschedules itself every 100 ms on PlayerUi.progressHandler, so one run keeps the display
     * updating until it is removed from that handler. Each call that posts it starts another
     * chain.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Position and duration are both in milliseconds, and playSong or play set the arc and
            // bar maximum to totalDuration, so the raw position can be used as the progress value
            // directly.
            PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
            PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);

            // Worked example: totalDuration 185000 and currentPosition 60000 leave 125000 ms,
            // which gives 2 minutes and 125 - 120 = 5 seconds, shown as "2 : 5 Sec"; seconds are
            // not zero-padded.
            double remainingTime = PlayerUi.totalDuration - PlayerUi.currentPosition;
            PlayerUi.remainingTimeText.setText(String.format("%d : %d Sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) remainingTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) remainingTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingTime))
            ));
            // Total length uses the same minutes-and-leftover-seconds split; it is reformatted on
            // every tick although totalDuration changes only in playSong and play.
            PlayerUi.durationText.setText(String.format("%d : %d Sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) PlayerUi.totalDuration),
                    TimeUnit.MILLISECONDS.toSeconds((long) PlayerUi.totalDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) PlayerUi.totalDuration))
            ));
            PlayerUi.progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Requests a SongService start and reports the localized pause string, then pauses the media
     * player and swaps both the icon pair and the button pair to their play state. progressUpdater
     * stays posted, so the display keeps polling the paused, unchanging position.
     */
    public static void pause(Context context) {
        context.startService(new Intent(context, SongService.class));
        sendStatusMessage(context.getResources().getString(R.string.pause));
        PlayerManager.getInstance().setPlaying(false);
        PlayerManager.getInstance().getMediaPlayer().pause();
        PlaybackState.paused = true;
        PlayerUi.pauseIcon.setVisibility(View.GONE);
        PlayerUi.playIcon.setVisibility(View.VISIBLE);
        PlayerUi.playButton.setVisibility(View.VISIBLE);
        PlayerUi.pauseButton.setVisibility(View.GONE);
        SongActions.refreshLists();
        Log.e(logTag, "pauseControl: ");
    }

    static String logTag = "Controls";

    /**
     * Posts the text as a message with what 0 and the string as obj. Any exception, such as a null
     * statusHandler before it has been assigned, is swallowed and the message is simply dropped,
     * so callers never fail here.
     */
    public static void sendStatusMessage(String message) {
        Message msg;
        try {
            msg = PlaybackState.statusHandler.obtainMessage(0, message);
            PlaybackState.statusHandler.sendMessage(msg);
        } catch (Exception ignored) {
        }
    }

    /**
     * The context is accepted but ignored; instances hold no state beyond progressUpdater, so
     * every instance reads and writes the same static fields.
     */
    public PlayerControls(Context context) {
    }

    /**
     * reset() must come first because the media player accepts a new data source only in its idle
     * state. An out-of-range index or an I/O failure is only printed, and the song is not started.
     * The caller, not this method, updates currentSongIndex.
     */
    public void playSong(int index) {
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setPrepared(false);
        try {
            // get(index) is evaluated before setDataSource, so an out-of-range index leaves the
            // player reset and unprepared. prepare() blocks until the source is ready, and
            // prepared is set true only after it returns.
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongList().get(index).getPath());
            PlayerManager.getInstance().getMediaPlayer().prepare();
            PlayerManager.getInstance().setPrepared(true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PlayerManager.getInstance().getMediaPlayer().start();
        // Duration is read only after a successful prepare, then cast to int for the arc and bar
        // maximums that progressUpdater fills.
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressHandler.postDelayed(progressUpdater, 100);
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Moves to the following track in both the queue position and the song list, then restarts
     * playback and refreshes the views. While the shuffle button is shown, the track is random
     * instead of the next one, but the queue index still advances by one.
     */
    public void next(Context context) {

        context.startService(new Intent(context, SongService.class));

        // startService is requested first and isServiceRunning is checked afterwards; if it
        // reports the service as not running, the method returns before changing any state.
        if (!SongActions.isServiceRunning(SongService.class.getName(), context)) {
            return;
        }

        if (PlayerManager.getInstance().getSongList().size() > 0) {

            // Queue position wraps to the start: with a queue of 3 and queueIndex 2, it becomes 0.
            // An empty queue gives size - 1 = -1, so queueIndex is set to 0.
            if (PlaybackState.queueIndex < (PlaybackState.queue.size() - 1)) PlaybackState.queueIndex++;
            else
                PlaybackState.queueIndex = 0;
            // notifyHandler is dereferenced without a guard, unlike statusHandler in
            // sendStatusMessage, so it must already be assigned when next runs.
            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());

            // Shuffle mode is read from the shuffle button's visibility; there is no separate
            // flag.
            if (PlayerUi.shuffleButton.getVisibility() == View.VISIBLE) {
                playRandomSong();
            } else {
                // Sequential wrap: with 5 songs and currentSongIndex 4, the else branch plays
                // index 0. The index is updated after playSong, which reads only its argument.
                if (PlayerUi.currentSongIndex < (PlayerManager.getInstance().getSongList().size() - 1)) {
                    playSong(PlayerUi.currentSongIndex + 1);
                    PlayerUi.currentSongIndex = PlayerUi.currentSongIndex + 1;
                } else {
                    playSong(0);
                    PlayerUi.currentSongIndex = 0;
                }
            }

            // Resyncs the position right after the new track has started, then posts another
            // progressUpdater run.
            PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
            PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressHandler.postDelayed(progressUpdater, 100);
            PlayerUi.seekArc.getTouchables();
            PlayerUi.seekArc.setEnabled(true);
            PlayerUi.playIcon.setVisibility(View.GONE);
            PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
            PlayerUi.playButton.setVisibility(View.GONE);
            PlayerUi.pauseButton.setVisibility(View.VISIBLE);
            updateSongInfo(context);
            // As from the player screen's buttons: the service shows a song that did not prepare
            // as paused.
            sendStatusMessage(context.getResources().getString(R.string.play));
        }
        // These steps run even when the song list is empty, so paused is cleared and the service
        // is started again either way.
        PlaybackState.paused = false;
        context.startService(new Intent(context, SongService.class));
        // Title and artist are copied from the text views that updateSongInfo just filled; with an
        // empty list they carry the previous texts.
        PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
        PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());

        try {
            // Each view gets a synchronously loaded bitmap, and the blurred view is built with
            // blurBitmap on a second load. The Glide requests queued in updateSongInfo target
            // these same views and set them again when their callbacks fire.
            PlayerUi.miniPlayerArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(context, SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId())));
            PlayerUi.circleAlbumArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        SongActions.queueCurrentList();
        Log.e(logTag, "nextControl: ");
    }

    /**
     * Resumes the player's current source without reloading it, so a song must already be
     * prepared. Unlike next and previous, it does not check the service, move the queue or change
     * currentSongIndex, and it ends with refreshLists rather than queueCurrentList.
     */
    public void play(Context context) {
        context.startService(new Intent(context, SongService.class));
        sendStatusMessage(context.getResources().getString(R.string.play));

        PlayerManager.getInstance().setPlaying(true);
        PlayerUi.playButton.setVisibility(View.GONE);
        PlayerUi.pauseButton.setVisibility(View.VISIBLE);
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);

        // Duration is read before start(), so it reflects whatever playSong last prepared.
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerManager.getInstance().getMediaPlayer().start();
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressHandler.postDelayed(progressUpdater, 100);
        PlayerUi.seekArc.getTouchables();
        PlayerUi.seekArc.setEnabled(true);
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);

        updateSongInfo(context);
        PlaybackState.paused = false;
        Log.e(logTag, "playControl: ");
        try {
            PlayerUi.miniPlayerArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(context, SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId())));
            PlayerUi.circleAlbumArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        SongActions.refreshLists();
    }

    /**
     * Picks a random index only while the shuffle button is visible; otherwise it replays the song
     * at currentSongIndex from the start.
     */
    public void playRandomSong() {
        Random random = new Random();

        if (PlayerUi.shuffleButton.getVisibility() == View.VISIBLE) {
            // nextInt((size - 1) + 1) is nextInt(size), giving 0 to size - 1; with 4 songs the
            // result is 0 to 3. An empty list makes nextInt(0) throw IllegalArgumentException,
            // which is not caught here, so callers need a non-empty list, as next checks.
            PlayerUi.currentSongIndex = random.nextInt((PlayerManager.getInstance().getSongList().size() - 1) + 1);
        }
        playSong(PlayerUi.currentSongIndex);
    }

    /**
     * Mirror of next with the steps reversed; it always steps back sequentially and ignores the
     * shuffle button.
     */
    public void previous(Context context) {

        context.startService(new Intent(context, SongService.class));

        if (!SongActions.isServiceRunning(SongService.class.getName(), context)) {
            return;
        }

        int revQueueIndex = 0;

        if (PlayerManager.getInstance().getSongList().size() > 0) {

            // Queue position wraps to the end: with queueIndex 0 and a queue of 4, revQueueIndex
            // is 4 and queueIndex becomes 3. With an empty queue and queueIndex 0, queueIndex
            // becomes -1.
            revQueueIndex = PlaybackState.queueIndex > 0 ? PlaybackState.queueIndex : PlaybackState.queue.size();
            PlaybackState.queueIndex = revQueueIndex - 1;

            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());

            if (PlayerUi.currentSongIndex > 0) {
                playSong(PlayerUi.currentSongIndex - 1);
                PlayerUi.currentSongIndex = PlayerUi.currentSongIndex - 1;

            } else {
                // Wrap to the last song: with 5 songs, index 4 is played and currentSongIndex is
                // set to 5, then to 4.
                playSong(PlayerManager.getInstance().getSongList().size() - 1);
                PlayerUi.currentSongIndex = PlayerManager.getInstance().getSongList().size();
                PlayerUi.currentSongIndex = PlayerUi.currentSongIndex - 1;
            }

            PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
            PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressHandler.postDelayed(progressUpdater, 100);
            PlayerUi.seekArc.getTouchables();
            PlayerUi.seekArc.setEnabled(true);
            PlayerUi.playIcon.setVisibility(View.GONE);
            PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
            PlayerUi.playButton.setVisibility(View.GONE);
            PlayerUi.pauseButton.setVisibility(View.VISIBLE);
            updateSongInfo(context);
            // As from the player screen's buttons: the service shows a song that did not prepare
            // as paused.
            sendStatusMessage(context.getResources().getString(R.string.play));
        }
        PlaybackState.paused = false;
        context.startService(new Intent(context, SongService.class));
        PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
        PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());

        // An empty song list throws IndexOutOfBoundsException here, which the catch below prints.
        try {
            SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId());

            PlayerUi.miniPlayerArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(context, SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId())));
            PlayerUi.circleAlbumArt.setImageBitmap(SongActions.loadAlbumArt(context, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        SongActions.queueCurrentList();
        Log.e(logTag, "previousControl: ");
    }

    /**
     * Fills the title, song title label and artist from the song at currentSongIndex, then starts
     * three asynchronous Glide loads of its album art. An out-of-range index throws at the first
     * get, before any view changes, and the exception is only printed.
     */
    public void updateSongInfo(Context context) {
        try {

            PlayerUi.titleText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
            PlayerUi.songTitleLabel.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
            PlayerUi.artistText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getArtist());

            Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                    PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId());

            RequestBuilder<Bitmap> miniArtRequest = Glide.with(context)
                    .asBitmap();
            miniArtRequest.load(albumArtUri);

            // The launcher icon is the placeholder while loading; each request delivers its bitmap
            // in onResourceReady, after this method has returned.
            miniArtRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PlayerUi.miniPlayerArt.setImageBitmap(resource);
                        }
                    });

            RequestBuilder<Bitmap> blurRequest = Glide.with(context)
                    .asBitmap();
            blurRequest.load(albumArtUri);

            blurRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Blur is applied to the loaded bitmap inside the callback, so the
                            // blurred view updates only once Glide has delivered it.
                            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(context, resource));
                        }
                    });

            RequestBuilder<Bitmap> circleArtRequest = Glide.with(context)
                    .asBitmap();
            circleArtRequest.load(albumArtUri);

            circleArtRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PlayerUi.circleAlbumArt.setImageBitmap(resource);
                        }
                    });


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

}
