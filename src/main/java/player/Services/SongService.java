/*
 * Drives playback on the shared MediaPlayer from PlayerManager and mirrors its state into the
 * PlayerUi statics, an ongoing foreground notification and, where remote control is enabled, a
 * RemoteControlClient for lock-screen controls. onCreate plays PlayerUi.currentSongIndex and
 * installs a completion listener that either repeats the song or advances to the next.
 * onStartCommand fills the queue if it is empty, registers media buttons, publishes metadata,
 * builds the notification and installs two Handlers in PlaybackState. notifyHandler rebuilds the
 * notification; statusHandler applies "play" and "pause" messages. Notification buttons broadcast
 * to one MediaButtonReceiver registered on the application context. onDestroy stops the player,
 * unregisters that receiver and tears down the sleep timer through Sleep_Timer_Service's statics.
 */
package player.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.GalnoTec.JyoMusic.R;

import app.dialogs.PlaybackState;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;

import app.model.PlayerManager;
import app.model.Song;
import app.helper.ActivityHelper;

import java.io.IOException;
import java.util.Timer;

import player.Activitys.MainActivity;
import player.Reciever.MediaButtonReceiver;

public class SongService extends Service {


    /**
     * Set in onCreate from an SDK check; it gates each use of remoteClient in this class.
     */
    private static boolean remoteControlEnabled;
    /**
     * When false, only the collapsed notification view is filled and the expanded one is left off.
     */
    private static boolean bigViewEnabled;
    AudioManager audioManager;
    private ComponentName mediaButtonComponent;
    PlayerControls playlistNavigator;
    SongActions mediaUtils;
    Notification notification;
    String albumName;
    String songTitle;
    RemoteControlClient remoteClient;
    /**
     * Shared static manager, created lazily by getNotificationManager.
     */
    public static NotificationManager notificationManager;
    NotificationManager notifManager;
    RemoteViews collapsedViews;
    MediaButtonReceiver mediaButtonReceiver;
    RemoteViews expandedViews;
    /**
     * One id is used for startForeground, notify and cancel, so each rebuild replaces the same
     * notification.
     */
    int notificationId = 111;
    /**
     * The notification's button actions are registered once; the notification itself is rebuilt
     * on every change.
     */
    boolean actionsRegistered;

    /**
     * The client and receiver are created only while remoteClient is null, so repeated start
     * commands register them once; the transport flags are reapplied on every call.
     */
    private void registerMediaButton() {

        // Create a new ComponentName for our BroadcastReceiver
         mediaButtonComponent = new ComponentName( getApplicationContext(),  new MediaButtonReceiver().getReceiverClassName());

        // Try to register a new receiver (programmatically)
        try {
            if (remoteClient == null) {
                audioManager.registerMediaButtonEventReceiver( mediaButtonComponent);

                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent( mediaButtonComponent);
                IntentFilter commandFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
                // Registered on the application context; onDestroy unregisters it from that same
                // context.
                getApplicationContext().registerReceiver(mediaButtonReceiver, commandFilter);

                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteClient);
            }

            // Flags for the media transport control that this client supports.
            remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                    RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                    RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                    RemoteControlClient.FLAG_KEY_MEDIA_STOP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * editMetadata(true) starts from empty metadata, so fields from the previous song do not carry
     * over.
     */
    private void updateMetadata( Song song) {
        if (remoteClient == null)
            return;

        // Update the lockscreen controls
        RemoteControlClient.MetadataEditor editor = remoteClient.editMetadata(true);
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle());
        Bitmap albumCover = SongActions.loadAlbumArt(this, song.getAlbumId());
        if (albumCover != null) {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumCover);
        } else {
            // Without album art the launcher icon is shown, so the artwork slot is never left with
            // the previous song's cover.
            Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher
            );
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, launcherIcon);

        }

        // Nothing reaches the remote client until apply is called.
        editor.apply();
    }



    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * Always reports PLAYING; the paused state is published only by statusHandler.
     */
    private void updatePlaybackState( Song song) {

        // Publish metadata and playing state to the remote control client

        if (remoteControlEnabled) {
            updateMetadata( song);
                    // Relies on registerMediaButton having created remoteClient, which
                    // onStartCommand does just before this call.
                    remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }



    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        playlistNavigator= new PlayerControls(getApplicationContext());
        mediaUtils = new SongActions( getApplicationContext());
        new Timer();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaButtonReceiver = new MediaButtonReceiver();

        ActivityHelper helper = new ActivityHelper( getApplicationContext());

        // Both flags are fixed once per service creation, so they do not change between
        // notification rebuilds.
        bigViewEnabled = SongActions.isJellyBeanOrAbove();
        remoteControlEnabled = SongActions.isIceCreamSandwichOrAbove();
        try {

            // Runs before the completion listener is set; any failure is only logged so the
            // service still finishes creating.
            playSong(PlayerUi.currentSongIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set on the shared player once per service creation and is used for every
        // later song.
        PlayerManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {




                    // repeatButton visibility acts as the repeat flag here: when visible, the same
                    // index is replayed; otherwise playback moves to the next song.
                    if (PlayerUi.repeatButton.getVisibility() == View.VISIBLE) {
                        //loop one song
                        playSong(PlayerUi.currentSongIndex);
                    } else {

                        // Advancing goes through PlayerControls rather than playSong here.
                        playlistNavigator.next( getApplicationContext());
                    }

                    SongActions.queueCurrentList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not the branch above threw.
                SongActions.queueCurrentList();
            }
        });
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // The shared player is stopped, not released, so it stays usable by the next service
        // instance.
        if (PlayerManager.getInstance().getMediaPlayer() != null) {

            PlayerManager.getInstance().getMediaPlayer().stop();
        }
        // Marks the service as stopped in the shared PlayerManager state.
        PlayerManager.getInstance().setServiceRunning(false);
        // The receiver was registered on the application context, so it would outlive the service
        // and carry out each tap once more for every later service.
        try {
            getApplicationContext().unregisterReceiver(mediaButtonReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        // On Android O and above this also removes the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            stopSelf();
        }
        try {

            //Reset the sleep timer and its saved state
            ActivityHelper activityHelper = new ActivityHelper(this);

            // All timer cleanup sits in one try block. If the alarm was never set in this process,
            // the exception skips the remaining steps, including the label reset and stopping
            // Sleep_Timer_Service. The countdown is null after a stop in a fresh process.
            Sleep_Timer_Service.alarmManager.cancel(Sleep_Timer_Service.alarmIntent);
            if (Sleep_Timer_Service.countDownTimer != null) {
                Sleep_Timer_Service.countDownTimer.cancel();
            }
            // Resets the saved label so the next timer dialog opens in the "set" state.
            activityHelper.setTimerButtonText(getResources().getString(R.string.t_btn_set));
            Intent timerIntent = new Intent(this, Sleep_Timer_Service.class);
            stopService(timerIntent);


        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e(SongService.class.getSimpleName(),"onDestroy:  SongService");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
                    // From Android O the channel must exist before refreshNotification posts to
                    // it.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();

                    }

            // The queue is loaded from the songs tab only when it is empty; a non-empty queue is
            // kept as is.
            if ( PlaybackState.queue.size() <= 0) {


                PlaybackState.queue = mediaUtils.loadSongs( getApplicationContext(), PlayerUi.songsTab);

            }
            // An out-of-range index throws here, and the catch below then skips registration, the
            // notification and both handlers.
            Song song = PlayerManager.getInstance().getSongList().get( PlayerUi.currentSongIndex);
            if (remoteControlEnabled)
                registerMediaButton();
            updatePlaybackState( song);
            refreshNotification();
            // Both handlers are replaced on each start command, so messages reach the latest
            // service instance.
            PlaybackState.notifyHandler = new Handler( new Handler.Callback() {

                @Override
                public boolean handleMessage( Message msg) {
                    refreshNotification();
                    return false;
                }
            });
            PlaybackState.statusHandler = new Handler( new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.obj must be a String. "play" and "pause" are matched ignoring case; any
                    // other text only refreshes the notification. Callers send "play" before
                    // their playSong, so a song that could not be prepared is shown as paused.
                    String text = (String) msg.obj;

                    // With no player the message is dropped and the notification is not refreshed.
                    if (PlayerManager.getInstance().getMediaPlayer() == null) {
                        return false;
                    } else {
                        // A "play" while the player is unprepared switches the UI and the remote
                        // client to the paused state instead of starting.
                        if (text.equalsIgnoreCase("play") && !PlayerManager.getInstance().isPrepared()) {
                            PlaybackState.paused = true;
                            if (remoteControlEnabled)
                                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            PlayerManager.getInstance().setPlaying(false);
                            PlayerUi.pauseIcon.setVisibility(View.GONE);
                            PlayerUi.playIcon.setVisibility(View.VISIBLE);
                            PlayerUi.pauseButton.setVisibility(View.GONE);
                            PlayerUi.playButton.setVisibility(View.VISIBLE);
                        } else if (text.equalsIgnoreCase("play")) {
                            //Make notification controller change to pause button

                            PlaybackState.paused = false;
                            if (remoteControlEnabled)
                                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

                            // Starts the shared player directly; isPrepared was checked in the
                            // branch above, so this runs only on a prepared player.
                            PlayerManager.getInstance().getMediaPlayer().start();

                        } else if (text.equalsIgnoreCase("pause")) {
                            PlaybackState.paused = true;

                            if (remoteControlEnabled)
                                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);

                            PlayerManager.getInstance().getMediaPlayer().pause();
                        }

                        // Every message that gets past the null check rebuilds the notification,
                        // so the play and pause buttons follow PlaybackState.paused.
                        refreshNotification();
                        Log.d("TAG", "TAG Pressed: " + text);

                        return false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed from recents: the player notification and all other
        // notifications of this app are cleared.
        try {
            // notifManager is set only by the pre-O branch of refreshNotification, so the shared
            // manager is used here.
            getNotificationManager().cancel(notificationId);
            getNotificationManager().cancelAll();
            // On Android O and above the service also leaves the foreground and stops itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                stopSelf();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Reset clears the previous source, and prepared stays false until prepare succeeds, which
     * statusHandler reads to decide between start and the paused UI.
     */
    public void playSong(int songIndex) {
        // Play song
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setPrepared(false);

        try {
            // An out-of-range index or an unreadable path is logged, and the song is not started.
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongList().get(songIndex).getPath());
            // prepare is synchronous, so the next line runs only once the file is ready to play.
            PlayerManager.getInstance().getMediaPlayer().prepare();
            PlayerManager.getInstance().setPrepared(true);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Reached only after a successful prepare; the early returns above leave the player reset
        // and unprepared.
        PlayerManager.getInstance().getMediaPlayer().start();

        //Display Duration to Seekbar and Progress bar
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();

        try {
            PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
            PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        // The progress updater first runs 100 ms after start.
        PlayerUi.progressHandler.postDelayed(mediaUtils.progressUpdater, 100);

        // Switches the on-screen control to show pause while the song plays.
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);

    }

    /**
     * A minimum-importance channel with no lights, vibration or badge, and private on the lock
     * screen. Creating it again with the same ID does not add a second channel.
     */
    public void createNotificationChannel() {

            String CHANNEL_ID = "com.wots.player.Services.player_notification";
           NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Player Notification", NotificationManager.IMPORTANCE_MIN);

            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Rebuilds the whole notification from the current song and PlaybackState.paused, then posts
     * it in the foreground.
     */
    private void refreshNotification() {

        try {
            // An index outside the song list throws here and the method returns before anything is
            // posted.
            songTitle = PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle();
            albumName = PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbum();
            String artistName = PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getArtist();

            // One device brand gets alternate layouts; the view ids bound below are expected in
            // both sets.
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                collapsedViews = new RemoteViews(getPackageName(), R.layout.custom_notification_miui);
                expandedViews = new RemoteViews(getPackageName(), R.layout.big_notification_miui);
            } else {
                collapsedViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
                expandedViews = new RemoteViews(getPackageName(), R.layout.big_notification);

            }

              // From Android O a notification must name a channel; this ID matches
              // createNotificationChannel.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                // Request code 10 keeps this content intent apart from the broadcast intents,
                // which use 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 10, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notification = new Notification.Builder(getApplicationContext(), "com.wots.player.Services.player_notification")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(songTitle)
                        .setOngoing(true)
                        .setContentIntent(pendingIntent).build();
            } else {
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
                // stacking a new one.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), 0,
                        new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder builder = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(songTitle)
                        .setContentIntent(pendingIntent);
                notification = builder.build();
            }

            // this is the intent that is supposed to be called when the
            // button is clicked

            bindNotificationActions(collapsedViews);
            // Both views carry the same button intents, so the buttons work in both the collapsed
            // and expanded forms.
            bindNotificationActions(expandedViews);

            // The custom views are set on the built notification's legacy fields, replacing the
            // builder's default layout.
            notification.contentView = collapsedViews;
            if (bigViewEnabled) {
                notification.bigContentView = expandedViews;
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        try {
            long albumId = PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId();

            Bitmap albumArt = SongActions.loadAlbumArt(getApplicationContext(), albumId);

            // Falls back to the launcher icon when no album art loads, matching the lock-screen
            // metadata.
            if (albumArt != null) {
                notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                if (bigViewEnabled) {
                    notification.bigContentView
                            .setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                }
            } else {
                notification.contentView
                        .setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.ic_launcher);
                if (bigViewEnabled) {
                    notification.bigContentView
                            .setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.ic_launcher);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only one of play and pause is visible: a paused player shows play, a playing one
            // shows pause.
            if (PlaybackState.paused) {

                notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                if (bigViewEnabled) {
                    notification.bigContentView.setViewVisibility(R.id.btnPause,
                            View.GONE);
                    notification.bigContentView.setViewVisibility(R.id.btnPlay,
                            View.VISIBLE);
                }
            } else {
                notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
                if (bigViewEnabled) {
                    notification.bigContentView.setViewVisibility(R.id.btnPause,
                            View.VISIBLE);
                    notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
                }
            }

            // showing song name and album

            notification.contentView.setTextViewText(R.id.textSongName, songTitle);
            notification.contentView.setTextViewText(R.id.textAlbumName, albumName);
            if (bigViewEnabled) {
                notification.bigContentView.setTextViewText(R.id.textSongName,
                        songTitle);
                notification.bigContentView.setTextViewText(R.id.textAlbumName,
                        albumName);
            }

            // Set the notification to persistent mode
            notification.flags |= Notification.FLAG_ONGOING_EVENT;


            // Both branches make this a foreground service; below Android O the notification is
            // also posted through the manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(notificationId, notification);
            } else {
                startForeground(notificationId,
                        notification);
                notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notifManager.notify(notificationId, notification);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * All five broadcasts use request code 0 but carry different actions, so each is a distinct
     * PendingIntent and FLAG_UPDATE_CURRENT only refreshes its own.
     */
    public void bindNotificationActions(RemoteViews views) {

        PendingIntent pendingPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(MediaButtonReceiver.ACTION_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingPause = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(MediaButtonReceiver.ACTION_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingNext = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(MediaButtonReceiver.ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingPlay = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(MediaButtonReceiver.ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingDelete = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(MediaButtonReceiver.ACTION_DELETE), PendingIntent.FLAG_UPDATE_CURRENT);
        // One receiver handles all five actions. It is registered once, so one tap is carried out
        // once however often the notification is rebuilt.
        if (!actionsRegistered) {
        // The flag is set before registering, so even a rebuild started from inside a receiver
        // callback does not register again.
        actionsRegistered = true;
        IntentFilter previousFilter = new IntentFilter(MediaButtonReceiver.ACTION_PREVIOUS);
        getApplicationContext().registerReceiver(mediaButtonReceiver, previousFilter);
        IntentFilter pauseFilter = new IntentFilter(MediaButtonReceiver.ACTION_PAUSE);
        getApplicationContext().registerReceiver(mediaButtonReceiver, pauseFilter);
        IntentFilter nextFilter = new IntentFilter(MediaButtonReceiver.ACTION_NEXT);
        getApplicationContext().registerReceiver(mediaButtonReceiver, nextFilter);
        IntentFilter playFilter = new IntentFilter(MediaButtonReceiver.ACTION_PLAY);
        getApplicationContext().registerReceiver(mediaButtonReceiver, playFilter);
        IntentFilter deleteFilter = new IntentFilter(MediaButtonReceiver.ACTION_DELETE);
        getApplicationContext().registerReceiver(mediaButtonReceiver, deleteFilter);
        }

        // The ids must exist in each layout passed in, collapsed and expanded alike.
        views.setOnClickPendingIntent(R.id.btnPrevious, pendingPrevious);
        views.setOnClickPendingIntent(R.id.btnPause, pendingPause);
        views.setOnClickPendingIntent(R.id.btnNext, pendingNext);
        views.setOnClickPendingIntent(R.id.btnPlay, pendingPlay);
        views.setOnClickPendingIntent(R.id.btnDelete, pendingDelete);

    }


}
