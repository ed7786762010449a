/*
 * Shows the saved playlists from PlaylistDatabase in a ListView and opens either one playlist or
 * the player's current list in the shared PlayerUi views. onCreateView finds the views, then
 * initViews creates the helpers and database handle, and setupLists fills the list and wires the
 * two click handlers. Those handlers set playlistMode and currentListMode, and onSongClick later
 * reads them to decide which PlayerManager modes and queues to write before playback starts.
 * Search text goes to whichever of the three adapters exist. The list view, adapter and song lists
 * are public static fields, so every instance shares them and other classes can reach them.
 */
package app.library;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.GalnoTec.JyoMusic.R;

import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.adapter.ArtistSongAdapter;
import app.adapter.PlaylistAdapter;
import app.adapter.SongAdapter;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.helper.ActivityHelper;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;
import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Acts as its own ItemClickListener2, ItemClickListener and query listener; initViews stores this
 * in listener and itemListener, and those are handed to every adapter it builds.
 */
public class PlaylistFragment extends Fragment implements ItemClickListener2, SearchView.OnQueryTextListener, ItemClickListener {
    public static ListView songListView;
    public static ArtistSongAdapter songAdapter;
    /**
     * One Song per saved playlist, read through getPlaylistName; the click handler and
     * onListChanged index it by position, so it is sorted by name the same way each time it is
     * reloaded.
     */
    public static ArrayList<Song> playlists;
    /**
     * Songs of the playlist opened last; replaced on each open and pruned of entries whose files
     * are missing.
     */
    public static ArrayList<Song> playlistSongs;
    TextView titleText;
    SongActions util;
    ItemClickListener2 listener;
    ItemClickListener itemListener;
    CardView currentListCard;
    PlaylistDatabase playlistDb;
    MenuItem searchMenuItem;
    PlaylistAdapter playlistAdapter;
    SongAdapter currentAdapter;
    /**
     * playlistMode is true after a playlist is opened and false after the current list is opened;
     * currentListMode is set the other way round. onSongClick reads both.
     */
    boolean playlistMode = false;
    boolean currentListMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        // Builds the SearchView with the action bar's themed context so it takes the toolbar's
        // styling; the cast needs the host to be MainActivity with a support action bar.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        titleText = view.findViewById(R.id.tv_currunt_list);
        currentListCard = view.findViewById(R.id.cv_current_list);
        songListView = view.findViewById(R.id.lv_playlist_fragment);
        initViews();
        setupLists();
        return view;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each adapter filters on its own, and each may still be null: playlistAdapter exists only
        // if at least one playlist was found, and the other two only after their view was opened.
        // Returning false leaves the SearchView's default handling in place.
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);
        }
        if (playlistAdapter != null) {
            playlistAdapter.getFilter().filter(newText);
        }
        if (currentAdapter != null) {
            currentAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Must run after songListView has been found in onCreateView, because it sets the divider on
     * it.
     */
    public void initViews() {
        // get song utility class instance
        util = new SongActions(getActivity());
        new ActivityHelper(getActivity());
        // reference to song clicked listener
        listener = this;
        itemListener = this;
        playlistDb = new PlaylistDatabase(getActivity());
        playlists = new ArrayList<Song>();
        playlistSongs = new ArrayList<Song>();
        songListView.setDivider(null);
    }

    /**
     * With no playlists no adapter is set, so the list stays empty and playlistAdapter keeps its
     * earlier value, which is null on first creation.
     */
    public void setupLists() {
        playlists = playlistDb.getPlaylists();
        util.sortByName(playlists);
        if (playlists.size() != 0) {
            // create new playlist adapter
            playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, itemListener);
            songListView.setAdapter(playlistAdapter);
        }
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the soft keyboard, opened for example by the search field, so it does not
                // cover the playlist view that opens next.
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                playlistMode = true;
                // If the database read fails, playlistSongs keeps its earlier contents and the
                // title label is not changed, so the rest of the handler works on the last
                // playlist that was loaded.
                try {
                    playlistSongs = playlistDb.getPlaylistSongs(playlists.get(position).getPlaylistName());
                    PlayerUi.titleLabel.setText(playlists.get(position).getPlaylistName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hides the tabbed browser and shows the scrolling detail layout that holds the
                // playlist's songs.
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.GONE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);
                // drop songs whose files no longer exist
                for (int i = 0; i < playlistSongs.size(); i++) {
                    // Missing songs are removed from the database by title and playlist name as
                    // well as from memory. The i-- keeps the index on the element that moved into
                    // slot i. For example, with A, B, C and B missing, B is removed at i = 1, C
                    // moves to 1, i drops to 0 and then steps back to 1, so C is still checked.
                    if (!new File(playlistSongs.get(i).getPath()).exists()) {
                        playlistDb.removeSongFromPlaylist
                                (playlistSongs.get(i).getTitle(), playlists.get(position).getPlaylistName());
                        playlistSongs.remove(i);
                        i--;
                    }
                }
                // create new song adapter
                currentAdapter = new SongAdapter(getActivity(), playlistSongs, listener, true, itemListener);
                PlayerUi.songRecyclerView.setAdapter(currentAdapter);
                PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
                util.sortByTitle(playlistSongs);
                PlayerManager.getInstance().setQueueName("");
                // viewPager was hidden earlier in this handler, so the first branch is the one
                // reached unless something shows it again. That branch makes the toggle's click
                // call onBackPressed, and the other clears it.
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                currentListMode = false;
            }

        });
        // Shows the player's current queue in PlayerUi.songList instead of a saved playlist; the
        // adapter is rebuilt on each click from PlayerManager's current list.
        currentListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                playlistMode = false;
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.VISIBLE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                // create new adapter for the current song list
                songAdapter = new ArtistSongAdapter(getActivity(), PlayerManager.getInstance().getCurrentList(), listener, null, false);
                PlayerUi.songList.setAdapter(songAdapter);
                // The adapter is still set when the list is empty, so the view shows no rows and
                // the toast explains why.
                if (PlayerManager.getInstance().getCurrentList().size() == 0) {
                    Toast.makeText(getActivity(), "Current song list is Empty", Toast.LENGTH_SHORT).show();
                }
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                // With currentListMode true, onSongClick switches PlayerManager to song-list mode
                // instead of playlist mode.
                currentListMode = true;
            }
        });
    }

    /**
     * Reloads the playlists and, treating position as a playlist index, rebinds the song list for
     * that playlist. If no playlists are left, the adapter is not replaced and playlists.get
     * throws, which lands in the catch below.
     */
    @Override
    public void onListChanged(int position) {
        playlists = playlistDb.getPlaylists();
        util.sortByName(playlists);
        if (playlists.size() != 0) {
            // create new playlist adapter
            playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, itemListener);
            songListView.setAdapter(playlistAdapter);
        }
        try {
            playlistSongs = playlistDb.getPlaylistSongs(playlists.get(position).getPlaylistName());
            // create new song adapter
            currentAdapter = new SongAdapter(getActivity(), playlistSongs, listener, true, itemListener);
            PlayerUi.songRecyclerView.setAdapter(currentAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // position indexes the shown songs only when a song was deleted from them, and then
            // its file is gone; after a rename it is a playlist index and nothing is removed
            if (position < playlistSongs.size() && !new File(playlistSongs.get(position).getPath()).exists()) {
                playlistSongs.remove(position);
            }
            PlayerUi.songRecyclerView.removeAllViews();
        }
        // Calls restoreState on whichever adapter is current, which is the earlier one if the
        // rebuild above failed.
        if (currentAdapter != null) {
            currentAdapter.restoreState();
        }
    }

    @Override
    public void onItemRenamed(int position, String oldName, String newName) {
        // Redraws the open playlist's adapter from its own state; the database is not read again.
        currentAdapter.refreshState();
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSongClick(final ArrayList<Song> songs, final int position) {
        // currentListMode picks the player's modes: the current-list view selects song-list mode
        // and turns album and playlist modes off, while the playlist view selects playlist mode
        // and leaves album mode as it was.
        PlayerManager.getInstance().setCurrentListName("SongList");
        if (currentListMode) {
            PlayerManager.getInstance().setSongListMode(true);
            PlayerManager.getInstance().setAlbumMode(false);
            PlayerManager.getInstance().setPlaylistMode(false);
        } else {
            PlayerManager.getInstance().setSongListMode(false);
            PlayerManager.getInstance().setPlaylistMode(true);
        }
        View view = getActivity().getCurrentFocus();
        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri trackUri = ContentUris.withAppendedId(sArtworkUri, songs.get(position).getAlbumId());
            com.bumptech.glide.Glide.with(getActivity()).load(trackUri)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(PlayerUi.backgroundImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent songServiceIntent = new Intent(getActivity(), SongService.class);
        getActivity().startService(songServiceIntent);
        PlayerControls.sendStatusMessage(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);
        // Both branches store the tapped list as the queue. Only a tap in a saved playlist also
        // makes it the current list, so a tap inside the current-list view leaves the current list
        // as it was.
        if (!playlistMode) {
            // save song queue
            PlayerManager.getInstance().setSongList(songs);
        } else {
            // save song queue
            PlayerManager.getInstance().setSongList(songs);
            PlayerManager.getInstance().setCurrentList(songs);
        }
        util.setupPlayerView(PlayerManager.getInstance().getSongList(), position);
        // Plays PlayerUi.currentSongIndex, not position, so setupPlayerView has to run first.
        playSongAt(PlayerUi.currentSongIndex);
    }

    /**
     * Loads and starts the queue entry at position, then syncs the seek arc, progress bar and
     * play/pause icons. On IOException it returns after the reset with prepared left false, so the
     * UI is not updated and nothing plays.
     */
    public void playSongAt(int position) {
        // Resets first so setDataSource can be called whatever state the player was left in;
        // prepared stays false until prepare returns.
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setPrepared(false);
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongList().get(position).getPath());
            // prepare runs synchronously, so the duration read below is known once it returns.
            PlayerManager.getInstance().getMediaPlayer().prepare();
            PlayerManager.getInstance().setPrepared(true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PlayerManager.getInstance().getMediaPlayer().start();
        // Durations are in milliseconds and become the maximum of both progress widgets. For a
        // 3-minute track both maxima are 180000, and the position read just after start is close
        // to 0.
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        // Starts the repeating progress updates 100 ms from now.
        PlayerUi.progressHandler.postDelayed(util.progressUpdater, 100);
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
    }
}
