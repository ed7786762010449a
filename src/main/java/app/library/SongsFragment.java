/*
 * Lists the songs returned by SongActions.loadSongs in a RecyclerView and starts playback of a
 * tapped song through the shared PlayerManager queue. onCreateView finds the RecyclerView,
 * initViews sets up the layout manager, listeners and SearchView, and setupSongs loads and binds
 * the songs. While the player title still shows its default text, setupSongs also makes the loaded
 * songs the queue and fills the player views from the first song. The rename and list-change
 * callbacks reload the songs and bind a new adapter, and search text filters that adapter.
 */
package app.library;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.RequestBuilder;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapter.ArtistSongAdapter;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.helper.ActivityHelper;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import player.Activitys.MainActivity;
import player.Services.SongService;

/***************
 * Description : fragment to display all songs in a RecyclerView
 */
public class SongsFragment extends Fragment implements ItemClickListener2, SearchView.OnQueryTextListener, ItemClickListener {
    /**
     * Public static, so each instance shares the list view, adapter and songs, and other classes
     * can reach them.
     */
    public static RecyclerView songRecyclerView;
    public static ArtistSongAdapter songAdapter;
    public static ArrayList<Song> songs;
    SongActions util;
    ItemClickListener2 listener;
    ItemClickListener itemListener;
    SearchView searchView;
    MenuItem searchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // searchView is created in initViews, so this relies on onCreateView having run first;
        // otherwise searchView is still null here.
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
        View view = inflater.inflate(R.layout.fragment_songs, container, false);

        songRecyclerView = view.findViewById(R.id.rv_songlist);
        initViews();
        setupSongs();
        return view;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public void initViews() {
        // get song utility class instance
        util = new SongActions(getActivity());
        // reference to song clicked listener
        listener = this;
        itemListener = this;
        new ActivityHelper(getActivity());
        // initialize the song list;
        songs = new ArrayList<Song>();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        songRecyclerView.setLayoutManager(llm);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayouts.
        songRecyclerView.setHasFixedSize(true);
        // Built with the action bar's themed context so it matches the toolbar; the cast needs the
        // host to be MainActivity.
        searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
    }

    public void setupSongs() {
        // get songs
        songs = util.loadSongs(getActivity(), PlayerUi.nameTab);
        // create new song adapter
        songAdapter = new ArtistSongAdapter(getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter(songAdapter);
        // Only while the title equals the song_name resource is the loaded list made the queue and
        // the first song shown. With no songs, the queue is still set to the empty list,
        // songs.get(0) throws, and the catch leaves the player views unchanged.
        if (PlayerUi.titleText.getText().equals(getResources().getString(R.string.song_name))) {
            // save current song list
            PlayerManager.getInstance().setSongList(songs);
            PlayerManager.getInstance().setCurrentList(songs);
            try {
                PlayerUi.titleText.setText(songs.get(0).getTitle());
                PlayerUi.songTitleLabel.setText(songs.get(0).getTitle());
                PlayerUi.artistText.setText(songs.get(0).getArtist());
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri trackUri = ContentUris.withAppendedId(sArtworkUri, songs.get(0).getAlbumId());
                com.bumptech.glide.Glide.with(getContext()).load(trackUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(PlayerUi.miniPlayerArt);
                com.bumptech.glide.Glide.with(getContext()).load(trackUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(PlayerUi.circleAlbumArt);
                // A third request loads the art as a Bitmap so it can be blurred with
                // SongActions.blurBitmap before it is set on the background view.
                RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(getContext())
                        .asBitmap();
                requestBuilder.load(trackUri);
                requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(getContext(), resource));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the tabbed ViewPager is hidden, the toolbar shows an up arrow that calls
        // onBackPressed; otherwise the drawer icon comes back and the up listener is cleared.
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
    }

    @Override
    public void onItemRenamed(int position, String oldName, String newName) {
        // Refreshes the old adapter, reloads the songs, and applies the rename in memory to every
        // song whose title equals oldName, so two songs titled Intro would both get newName. A new
        // adapter is then built on the edited list.
        songAdapter.refresh();
        songs = util.loadSongs(getActivity(), PlayerUi.nameTab);
        for (int i = 0; i < songs.size(); i++) {
            if (oldName.equals(songs.get(i).getTitle())) {
                songs.get(i).setTitle(newName);
            }
        }
        songAdapter = new ArtistSongAdapter(getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter(songAdapter);
    }

    @Override
    public void onSongClick(ArrayList<Song> songs, int position) {
        // A tap here always selects song-list mode and turns album and playlist modes off.
        PlayerManager.getInstance().setSongListMode(true);
        PlayerManager.getInstance().setAlbumMode(false);
        PlayerManager.getInstance().setPlaylistMode(false);
        PlayerManager.getInstance().setCurrentListName("songList");
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent songServiceIntent = new Intent(getActivity(), SongService.class);
        getActivity().startService(songServiceIntent);
        PlayerControls.sendStatusMessage(getActivity().getResources().getString(R.string.play));
        // save song queue
        PlayerManager.getInstance().setSongList(songs);
        // The tapped list becomes both the queue and the current list.
        PlayerManager.getInstance().setCurrentList(songs);
        PlayerManager.getInstance().setPlaying(true);
        // Runs after setSongList, because it reads the queue just stored.
        util.setupPlayerView(PlayerManager.getInstance().getSongList(), position);
        // Plays PlayerUi.currentSongIndex, which setupPlayerView has just set, instead of the raw
        // position.
        util.playSong(PlayerUi.currentSongIndex, PlayerManager.getInstance().getSongList());
    }

    @Override
    public void onListChanged(int position) {
        // restoreBrowse is called on the old adapter before it is replaced by one built on the
        // reloaded songs.
        songAdapter.restoreBrowse();
        songs = util.loadSongs(getActivity(), PlayerUi.nameTab);
        songAdapter = new ArtistSongAdapter(getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter(songAdapter);
        SongActions.refreshLists();
    }
}
