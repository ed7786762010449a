/*
 * Shows a list of songs in a RecyclerView and drives the artist and album detail screen that lives
 * in the shared static PlayerUi and MainActivity views. Each bound row shows title, album and
 * artist, and either album art loaded with Glide or a playing indicator when the row's id matches
 * PlayerManager's current song. A row tap hands the list and position to the ItemClickListener2
 * callback and records the song id in PlayerManager. The options button goes through
 * SongMenuClickListener and SongMenuItemListener, which call back into loadAlbum, loadArtist and
 * showRingtoneDialog. restoreBrowse and refresh rebuild the detail screen from the browse mode and
 * names stored in PlayerManager, and the filter pushes its results into this adapter, the nested
 * SongAdapter and static lists of the fragments.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.helper.ActivityHelper;
import app.library.AlbumFragment;
import app.library.SongsFragment;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;
import player.Activitys.MainActivity;
import player.Activitys.RingtoneMaker_Activity;

/**
 * Implements Filterable so a search query can narrow the shown songs by title, artist or album.
 */
public class ArtistSongAdapter extends RecyclerView.Adapter<ArtistSongAdapter.SongViewHolder> implements Filterable {

    Context context;
    /**
     * Songs currently displayed; getItemCount, bindSong and the menu listeners all index into this
     * list, and publishResults replaces it.
     */
    ArrayList<Song> songs;
    /**
     * Filled by loadArtist and checked by restoreBrowse to decide whether the artist still has
     * songs.
     */
    ArrayList<Song> artistSongs;
    ArrayList<Song> albumSongs;
    /**
     * Animation of the most recently bound playing row, shared by every row; it stays null until
     * some row has matched the current song.
     */
    AnimationDrawable playingAnimation;
    ItemClickListener actionHandler;
    private ItemClickListener2 callback;
   /**
    * Static so the listener classes can reach it as ArtistSongAdapter.songManager; each new
    * adapter replaces the instance.
    */
   static SongActions songManager;
    PlaylistDatabase playlistDb;
    boolean playlistMode;
    private SongFilter filter;
    /**
     * Source list for filtering; performFiltering always searches this full list, never the
     * already filtered one.
     */
    private ArrayList<Song> allSongs;

    private LayoutInflater inflater;
   /**
    * Detail-screen adapter created by loadArtist or loadAlbum; publishResults forwards the filter
    * query to it when it exists.
    */
   SongAdapter songAdapter;

    /**
     * songs and allSongs start as the same list object, so removing an item through songs also
     * removes it from the filter source until a filter result replaces songs.
     */
    public ArtistSongAdapter(Context context, ArrayList<Song> songs, ItemClickListener2 callback, ItemClickListener actionHandler, boolean playlistMode) {
        this.context = context;
        this.songs = songs;
        this.allSongs = songs;
        this.callback = callback;
        this.playlistMode = playlistMode;
        this.actionHandler = actionHandler;
        inflater = LayoutInflater.from(context);
        songManager = new SongActions(context);
        new ActivityHelper(context);
        playlistDb = new PlaylistDatabase(context);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.songs_adapter_helper, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        bindSong(holder, position, callback);
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Caches the views of one songs_adapter_helper row; the flipper's child 1 is the one holding
     * the playing indicator.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {

        private TextView songNameText, albumNameText, artistNameText;
        private ImageView songImage, playIcon;
        private LinearLayout songLayout;
        private RelativeLayout optionsLayout;
        private ViewFlipper flipper;

        SongViewHolder(final View itemView) {
            super(itemView);
            songNameText = itemView.findViewById(R.id.tv_song_name);
            albumNameText = itemView.findViewById(R.id.tv_album_name);
            artistNameText = itemView.findViewById(R.id.tv_artist_name);
            songImage = itemView.findViewById(R.id.iv_song);
            songLayout = itemView.findViewById(R.id.lv_songlist_adapter);
            optionsLayout = itemView.findViewById(R.id.rl_option_pop_up);
            playIcon = itemView.findViewById(R.id.iv_play_column);
            flipper = itemView.findViewById(R.id.view_fliper);
        }
    }

    /**
     * Fills one row, wires its tap and options handlers, and starts or stops the shared playing
     * animation to match the player's play button.
     */
    public void bindSong(final SongViewHolder holder, final int position, final ItemClickListener2 callback) {
        holder.songNameText.setText(songs.get(position).getTitle());
        holder.albumNameText.setText(songs.get(position).getAlbum());
        holder.artistNameText.setText(songs.get(position).getArtist());
        RequestBuilder requestBuilder;
        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options;
        // The indicator is shown only while playing and only on the row whose id equals the
        // current song id; every other case loads album art instead.
        if (PlayerManager.getInstance().isPlaying()) {
            if (PlayerManager.getInstance().getCurrentSongId() == songs.get(position).getId()) {
                holder.flipper.setDisplayedChild(1);
                holder.playIcon.setBackgroundResource(R.drawable.ic_play_bar);
                // The cast needs ic_play_bar to be an AnimationDrawable, otherwise binding the
                // playing row throws ClassCastException.
                playingAnimation = (AnimationDrawable) holder.playIcon.getBackground();
            } else {
                // Builds the MediaStore album-art Uri by appending the song's album id, for
                // example album id 42 becomes .../albumart/42; the launcher icon is the
                // placeholder while Glide loads it.
                Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
                requestBuilder = com.bumptech.glide.Glide.with(context).load(sArtworkUri);
                options = new com.bumptech.glide.request.RequestOptions();
                requestBuilder.apply(options.placeholder(R.mipmap.ic_launcher)).into(holder.songImage);
            }
        } else {
            // Same artwork load as the non-current branch, used for every row while nothing is
            // playing.
            Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
            requestBuilder = com.bumptech.glide.Glide.with(context).load(sArtworkUri);
            options = new com.bumptech.glide.request.RequestOptions();
            requestBuilder.apply(options.placeholder(R.mipmap.ic_launcher)).into(holder.songImage);
        }
        // The callback runs first, then the current id is stored, and notifyDataSetChanged rebinds
        // every row so the indicator moves to the tapped song.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongClick(songs, position);
                holder.flipper.setDisplayedChild(1);
                PlayerManager.getInstance().setCurrentSongId(songs.get(position).getId());
                notifyDataSetChanged();
            }
        });
        // A visible play button means playback is not running, so the animation stops; otherwise
        // it runs.
        int visibility = PlayerUi.playButton.getVisibility();
        try {
            if (visibility == View.VISIBLE)
                playingAnimation.stop();
            else
                playingAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures the position at bind time; that position is what the menu actions
        // later use to index songs.
        holder.optionsLayout.setOnClickListener(new SongMenuClickListener(this, position, callback));
    }

    /**
     * Switches the screen to the detail view for one artist: hides tabs and lists, collects every
     * library song by that artist into artistSongs, loads a background image and installs a new
     * SongAdapter.
     */
    public void loadArtist(String artistName) {
        ArrayList<ArrayList<Song>> artistGroups = new ArrayList<>();
        ArrayList<Song> currentList;

        // Only consecutive songs with the same artist form one group, so an artist appearing in
        // two separated runs of this list yields two groups.
        ArrayList<Song> artistList = songManager.loadSongs(context, PlayerUi.artistsTab);

        // group consecutive songs by artist
        if (artistList.size() > 0) {
            currentList = new ArrayList<>();
            for (int i = 0; i < artistList.size(); i++) {
                // The first song just opens the group; later songs either join it or, when the
                // artist differs, close it and open a new one.
                if (i != 0) {
                    if (currentList.get(0).getArtist().equals(artistList.get(i).getArtist())) {
                    } else {
                        artistGroups.add(currentList);
                        currentList = new ArrayList<>();
                    }
                }
                currentList.add(artistList.get(i));
                // The last song always closes the open group, so artists A, A, B give the groups
                // [A, A] and [B].
                if (i == (artistList.size() - 1)) {
                    artistGroups.add(currentList);
                }
            }
        }
        PlayerUi.titleLabel.setText(artistName);
        // Reset on every call so that a name with no matching group leaves the list empty, which
        // restoreBrowse treats as the artist having no songs.
        artistSongs = new ArrayList<>();
        for (int i = 0; i < artistGroups.size(); i++) {
            if (artistName.equals(artistGroups.get(i).get(0).getArtist())) {
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.GONE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

                // Matching songs come from the full library list rather than from the group
                // itself, and each matched group's first song supplies the album art for the
                // background.
                ArrayList<Song> librarySongs = songManager.loadSongs(context, PlayerUi.nameTab);
                for (int j = 0; j < librarySongs.size(); j++) {
                    if (artistName.equals(librarySongs.get(j).getArtist())) {
                        artistSongs.add(librarySongs.get(j));
                    }
                }
                Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), artistGroups.get(i).get(0).getAlbumId());
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                com.bumptech.glide.Glide.with(context).load(sArtworkUri).apply(options.placeholder(R.mipmap.ic_launcher))
                        .into(PlayerUi.backgroundImage);
            }
        }
        // The adapter is replaced even when nothing matched, in which case it shows an empty list
        // while the title still shows the requested name.
        songAdapter = new SongAdapter(context, artistSongs, callback, false, actionHandler);
        PlayerUi.songRecyclerView.setAdapter(songAdapter);
        PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
    }

    /**
     * Album counterpart of loadArtist: same consecutive grouping, keyed by album name, filling
     * albumSongs and also recording the album browse mode in PlayerManager.
     */
    public void loadAlbum(String albumName) {
        ArrayList<ArrayList<Song>> albumGroups = new ArrayList<>();
        ArrayList<Song> currentList;

        // As with artists, only adjacent songs sharing an album name end up in one group, for
        // example albums X, Y, X give three groups.
        ArrayList<Song> albumList = songManager.loadSongs(context, PlayerUi.albumsTab);

        // group consecutive songs by album
        if (albumList.size() > 0) {
            currentList = new ArrayList<>();
            for (int i = 0; i < albumList.size(); i++) {
                if (i != 0) {
                    if (currentList.get(0).getAlbum().equals(albumList.get(i).getAlbum())) {
                    } else {
                        albumGroups.add(currentList);
                        currentList = new ArrayList<>();
                    }
                }
                currentList.add(albumList.get(i));
                if (i == (albumList.size() - 1)) {
                    albumGroups.add(currentList);
                }
            }
        }
        PlayerUi.titleLabel.setText(albumName);
        albumSongs = new ArrayList<>();
        for (int i = 0; i < albumGroups.size(); i++) {
            if (albumName.equals(albumGroups.get(i).get(0).getAlbum())) {
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.GONE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

                ArrayList<Song> librarySongs = songManager.loadSongs(context, PlayerUi.nameTab);
                for (int j = 0; j < librarySongs.size(); j++) {
                    if (albumName.equals(librarySongs.get(j).getAlbum())) {
                        albumSongs.add(librarySongs.get(j));
                    }
                }
                Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumGroups.get(i).get(0).getAlbumId());
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                com.bumptech.glide.Glide.with(context).load(sArtworkUri).apply(options.placeholder(R.mipmap.ic_launcher))
                        .into(PlayerUi.backgroundImage);
            }
        }
        songAdapter = new SongAdapter(context, albumSongs, callback, false, actionHandler);
        PlayerUi.songRecyclerView.setAdapter(songAdapter);
        PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
        // Records the mode with the album_name string, which restoreBrowse and refresh compare
        // against to decide which loader to rerun.
        PlayerManager.getInstance().setBrowseMode(context.getResources().getString(R.string.album_name));
    }

    /**
     * Rebuilds the detail screen after a change, but only when it is visible; an empty stored name
     * or an unknown browse mode returns without doing anything.
     */
    public void restoreBrowse() {
        if (PlayerUi.scrollingLayout.getVisibility() == View.VISIBLE) {
            Intent intent;
            if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.album_name))) {
                if (!PlayerManager.getInstance().getAlbumName().equals("")) {
                    loadAlbum(PlayerManager.getInstance().getAlbumName());
                    // Songs remain for the album, so the rebuilt view stays; with none left, the
                    // app falls through to restart MainActivity.
                    if (albumSongs.size() > 0)
                        return;
                    intent = new Intent(context, MainActivity.class);
                } else
                    return;
            } else if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.artist_name))) {
                if (!PlayerManager.getInstance().getArtistName().equals("")) {
                    loadArtist(PlayerManager.getInstance().getArtistName());
                    if (artistSongs.size() > 0)
                        return;
                    intent = new Intent(context, MainActivity.class);
                } else
                    return;
            } else
                return;
            // NEW_TASK with CLEAR_TASK starts MainActivity as a fresh task and finishes the
            // activities already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Rebinds the rows and, if the detail view is visible, reloads it from the stored album or
     * artist name; unlike restoreBrowse it never restarts MainActivity when the list comes back
     * empty.
     */
    public void refresh() {
        notifyDataSetChanged();
        if (PlayerUi.scrollingLayout.getVisibility() == View.VISIBLE) {
            if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.album_name))) {
            if (!PlayerManager.getInstance().getAlbumName().equals(""))
                loadAlbum(PlayerManager.getInstance().getAlbumName());
            } else if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.artist_name))) {
                if (!PlayerManager.getInstance().getArtistName().equals("")) {
                    loadArtist(PlayerManager.getInstance().getArtistName());
                }
            }
        }
    }

    /**
     * Offers setting the song as default ringtone, opening the ringtone cutter, or cancelling; all
     * three dismiss the dialog.
     */
    public void showRingtoneDialog(final ArrayList<Song> songList, final int position) {
        final Dialog ringtoneDialog = new Dialog(context);
        ringtoneDialog.setContentView(R.layout.dialog_ringtone);

        CardView setDefault = ringtoneDialog.findViewById(R.id.rd_cv_def_song);
        CardView cutRing = ringtoneDialog.findViewById(R.id.rd_cv_cut_ring);
        CardView cancel = ringtoneDialog.findViewById(R.id.rd_cv_cancel);

        setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File.length returns 0 when the file is missing, so SIZE is then stored as 0.
                String sourceString = songList.get(position).getPath();
                File sourceFile = new File(sourceString);
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.DATA, sourceFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, songList.get(position).getTitle());
                values.put(MediaStore.MediaColumns.SIZE, sourceFile.length());
                // The row is flagged as ringtone, notification, alarm and music at once, so it is
                // listed in each of those pickers.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.DURATION, songList.get(position).getDuration());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                // The song's own MediaStore row is updated, so it keeps its id; a row is inserted
                // only when the song has none. That row's Uri becomes the default ringtone.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath());
                Uri newUri = ContentUris.withAppendedId(uri, songList.get(position).getId());
                if (context.getContentResolver().update(newUri, values, null, null) == 0) {
                    newUri = context.getContentResolver().insert(uri, values);
                }
                // A null Uri means the update matched no row and the insert also failed, so the
                // default ringtone is left untouched.
                if (newUri == null) {
                    Toast.makeText(context, "Ringtone could not be changed", Toast.LENGTH_SHORT).show();
                    ringtoneDialog.dismiss();
                    return;
                }
                // Writing the default ringtone needs the write-settings permission, which
                // SongMenuItemListener checks before it opens this dialog.
                RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                String[] filePath = {sourceFile.toString()};
                String[] mimeType = {"audio/*"};
                // Rescans the file so the media provider picks up the file's metadata; no
                // completion callback is passed.
                MediaScannerConnection.scanFile(context, filePath, mimeType, null);
                Toast.makeText(context, "Ringtone is changed successfully", Toast.LENGTH_SHORT).show();
                ringtoneDialog.dismiss();
            }
        });
        cutRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cutter receives the song both through the shared PlayerUi.ringtoneSongs
                // list, cleared first so it holds only this song, and through the path extra.
                PlayerUi.ringtoneSongs.clear();
                PlayerUi.ringtoneSongs.add(songList.get(position));
                Intent intent = new Intent(context, RingtoneMaker_Activity.class);
                intent.putExtra("path", songList.get(position).getPath());
                context.startActivity(intent);
                ringtoneDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringtoneDialog.dismiss();
            }
        });
        ringtoneDialog.show();
    }

    /**
     * Created on the first request and the same instance returned afterwards.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
            return filter;
        }
        return filter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    private class SongFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match tried on title, then artist, then album, so each
            // song is added at most once; "love" matches the title "Lovely Day". A blank or
            // all-space query returns the full allSongs list.
            constraint = ((String) constraint).trim();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<Song> filteredItems = new ArrayList<>();
                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    if (allSongs.get(i).getTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filteredItems.add(allSongs.get(i));
                    else if (allSongs.get(i).getArtist().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filteredItems.add(allSongs.get(i));
                    else if (allSongs.get(i).getAlbum().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filteredItems.add(allSongs.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                result.values = allSongs;
                result.count = allSongs.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A query that matches nothing is ignored and the current list stays on screen; any
            // other result becomes the shared list of this adapter, artistSongs and the two
            // fragments before the query is forwarded to the detail adapter.
            if (((ArrayList<Song>) results.values).size() != 0) {
                songs = (ArrayList<Song>) results.values;
                SongsFragment.songs = songs;
                artistSongs = songs;
                AlbumFragment.albumSongs = songs;
                if (songAdapter != null) {
                    songAdapter.getFilter().filter(constraint);
                }
                notifyDataSetChanged();
            }
        }
    }
}
