/*
 * Lists the library's artists in a ListView and, on a tap, replaces the tabbed view with a list of
 * that artist's songs. loadArtists splits the songs loaded for the artists tab into runs of one
 * artist in artistGroups and sets up the item click listener. That listener copies every library
 * song with the tapped artist's name into the static artistSongs and shows it through PlayerUi's
 * shared song recycler view. Song taps go to onSongClick, which starts playback. A rename also
 * updates SongsFragment's static list and recycler view, and the search box filters every adapter
 * that exists.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.GalnoTec.JyoMusic.R;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapter.ArtistAdapter;
import app.adapter.ArtistSongAdapter;
import app.adapter.SongAdapter;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import app.helper.ActivityHelper;
import player.Activitys.MainActivity;
import player.Services.SongService;

    /**
 * A simple {@link Fragment} subclass.
 */
public class ArtistFragment extends Fragment implements ItemClickListener2,
    SearchView.OnQueryTextListener,
    ItemClickListener{

    /**
     * Holds the artist rows; initData clears its divider, so the view must be found before
     * initData runs.
     */
    ListView listView;
    ItemClickListener2 itemClickListener;
    ItemClickListener menuListener;
    SongActions dataHelper;
    ArtistAdapter artistAdapter;
    ArrayList<Song>songs;
    /**
     * Artist name from the last tapped row; onListChanged matches library songs against it.
     */
    String selectedArtist = "";
    /**
     * Static list of the open artist's songs; initData replaces it with an empty list on each view
     * creation.
     */
    public static ArrayList<Song> artistSongs;
    /**
     * One list per run of neighbouring songs with the same artist; a ListView position indexes it.
     */
    public static ArrayList<ArrayList<Song>> artistGroups;
    /**
     * Replaced on each artist tap and in onListChanged; as a static field it starts null.
     */
    public static SongAdapter songAdapter;
    MenuItem searchItem;
    /**
     * This is created only by rename, so onQueryTextChange checks it for null.
     */
    ArtistSongAdapter songsAdapter;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater menuInflater) {

        // This method inflates nothing, so the search item must already be in the host's menu.
        searchItem = menu.findItem(R.id.menusearch);
        // The cast means the host must be a MainActivity; the themed context makes the SearchView
        // match the toolbar.
        SearchView searchView = new SearchView(((MainActivity)getActivity())
                .getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragement_artitst, container, false);
        listView = view.findViewById(R.id.lv_artist_list);
        // initData first, since it sets up dataHelper and the empty groups list that loadArtists
        // fills.
        initData();
        loadArtists();
        return view;
    }

    public void initData(){

        dataHelper = new SongActions(getActivity());
        // The ActivityHelper instance is not kept; only its constructor's work matters here.
        new ActivityHelper(getActivity());
        songs = new ArrayList<>();
        artistSongs = new ArrayList<>();
        artistGroups = new ArrayList<>();
        itemClickListener = this;
        menuListener = this;
        listView.setDivider(null);
    }

    public void loadArtists(){

        // Songs of one artist form one group only if loadSongs returns them next to each other.
        songs = dataHelper.loadSongs(getActivity(), PlayerUi.artistsTab);

        if(songs.size()>0) {

            // group consecutive songs that share the same artist
            ArrayList<Song> temp = new ArrayList<>();
            // Trace for artists X, Y, Y: g=0 adds X; g=1 differs, so [X] is stored and [Y] is
            // begun; g=2 matches and adds Y; g reaches 3 and [Y, Y] is stored.
            int g = 0;
            while(g<songs.size()){

                // At g=0 temp is empty, so there is no first song to compare with.
                if(g!=0){

                    if(!temp.get(0).getArtist().equals(songs.get(g).getArtist())) {
                        artistGroups.add(temp);
                        temp = new ArrayList<>();
                    }
                }
                temp.add(songs.get(g));
                g++;
                // The last run ends without a mismatch, so it is stored once the final song is
                // added.
                if(g == songs.size()){
                    artistGroups.add(temp);
                }
            }

            artistAdapter = new ArtistAdapter(getActivity(), artistGroups);
            listView.setAdapter(artistAdapter);

        }

        // The listener is set even with no songs, when the list has no adapter and no rows to tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes artistGroups in list order.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Uses the tapped row's window token to hide the keyboard, rather than the focused
                // view that AlbumFragment uses.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Hides the tabs and pager and shows the scrolling detail layout in their place.
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.GONE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

                ArrayList<Song> artistGroup = artistGroups.get(position);
                // Songs are matched by artist name alone, so every run with that name contributes
                // to the list.
                selectedArtist = artistGroup.get(0).getArtist();
                PlayerUi.titleLabel.setText(selectedArtist);
                artistSongs = new ArrayList<>();
                ArrayList<Song> librarySongs = dataHelper.loadSongs(getActivity(), PlayerUi.nameTab);
                for (int i = 0; i < librarySongs.size(); i++) {

                    if (selectedArtist.equals((librarySongs.get(i)).getArtist())) {
                        artistSongs.add(librarySongs.get(i));
                    }
                }
                // The background art comes from the album id of the first song in the tapped run.
                Uri imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                        artistGroups.get(position).get(0).getAlbumId());

                com.bumptech.glide.Glide.with(getActivity())
                        .load(imageUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(PlayerUi.backgroundImage);
                songAdapter = new SongAdapter(getActivity(), artistSongs, itemClickListener, false, menuListener);
                PlayerUi.songRecyclerView.setAdapter(songAdapter);
                PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
                dataHelper.sortByTitle(artistSongs);
                PlayerManager.getInstance().setSearchQuery("");

                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    // Swaps the drawer icon for an up arrow whose tap calls the activity's
                    // onBackPressed.
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar()
                            .setDisplayHomeAsUpEnabled(true);// show back button
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Handle back navigation
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    // remove back button
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
            }
        });
    }


    @Override
    public void onSongClick(ArrayList<Song> songs, int position){
        // Marks artist mode as the only active mode, so PlayerManager treats the queue as an
        // artist list.
        PlayerManager.getInstance().setCurrentListName("artistList");
        PlayerManager.getInstance().setArtistMode(true);
        PlayerManager.getInstance().setAlbumMode(false);
        PlayerManager.getInstance().setPlaylistMode(false);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The playback service is started before the status message is sent and before playback
        // begins.
        Intent playIntent = new Intent(getActivity(), SongService.class);
        getActivity().startService(playIntent);
        PlayerControls.sendStatusMessage((getActivity()).getResources()
                .getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);
        // The same list becomes both the play list and the original queue.
        PlayerManager.getInstance().setSongList(songs);
        PlayerManager.getInstance().setOriginalQueue(songs);
        // playSong reads PlayerUi.currentSongIndex, so it runs only after setupPlayerView has been
        // given position.
        dataHelper.setupPlayerView(PlayerManager.getInstance().getSongList(), position);
        dataHelper.playSong(PlayerUi.currentSongIndex, PlayerManager.getInstance().getSongList());
    }
    /**
     * Renames the song at index position of the open artist list. It then reloads the songs tab's
     * static list and gives newName as the title of every song whose title equals oldName. Last,
     * it installs a new adapter on that tab's recycler view.
     */
    @Override
    public void onItemRenamed(int position, String oldName, String newName){
        artistSongs.get(position).setTitle(newName);
        songAdapter.refreshState();
        songAdapter.notifyDataSetChanged();
        // Reloading discards SongsFragment's previous list and its edits, so the loop below
        // reapplies the new title by matching oldName.
        SongsFragment.songs = dataHelper.loadSongs(getActivity(), PlayerUi.nameTab);

        for(int i = 0; i<SongsFragment.songs.size(); i ++){
            if(oldName.equals(SongsFragment.songs.get(i).getTitle())){
                SongsFragment.songs.get(i).setTitle(newName);
            }
        }
        // A new ArtistSongAdapter over SongsFragment's list is installed on that fragment's
        // recycler view, and its listeners are this fragment.
        songsAdapter = new ArtistSongAdapter(getActivity(), SongsFragment.songs, itemClickListener,
                menuListener, false);
        SongsFragment.songRecyclerView.setAdapter(songsAdapter);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false lets the SearchView run its default submit action.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Each adapter is filtered only once it exists: the artist list after loading,
        // songsAdapter after a rename, songAdapter after an artist is opened.
        if(artistAdapter != null){
            artistAdapter.getFilter().filter(newText);
        }
        if(songsAdapter != null){
            songsAdapter.getFilter().filter(newText);
        }
        if(songAdapter != null){
            songAdapter.getFilter().filter(newText);
        }
        // Returning false lets the SearchView show suggestions if it has any.
        return false;
    }

    @Override
    public void onListChanged(int position) {

        // Cleared in place, so the static list keeps its identity while it is refilled from the
        // library below.
        artistSongs.clear();

        ArrayList<Song>librarySongs = dataHelper.loadSongs(getActivity(), PlayerUi.nameTab);
        for(int i = 0; i<librarySongs.size(); i++){

            if(selectedArtist.equals((librarySongs.get(i)).getArtist())){
                artistSongs.add(librarySongs.get(i));
            }
        }
        // A new adapter is built on each change, and restoreState runs after the sort.
        songAdapter = new SongAdapter(getActivity(), artistSongs, itemClickListener, false, menuListener);
        PlayerUi.songRecyclerView.setAdapter(songAdapter);
        dataHelper.sortByTitle(artistSongs);
        songAdapter.restoreState();
    }
}
