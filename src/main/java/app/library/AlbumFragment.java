/*
 * Shows the library as a two-column grid of albums and, on a tap, replaces the tabbed view with a
 * list of that album's songs. loadAlbums splits the songs loaded for the albums tab into runs of
 * one album and stores them in albumGroups, whose indices match the grid positions. openAlbum
 * reads the run at the tapped position and copies every library song with that album name into the
 * static albumSongs. It then points PlayerUi's shared song recycler view at a new SongAdapter.
 * That adapter gets this fragment as its listeners, so its callbacks reach onSongClick,
 * onItemRenamed and onListChanged, and the search box filters both adapters.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapter.AlbumAdapter;
import app.adapter.SongAdapter;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.listeners.AlbumClickListener;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import app.helper.ActivityHelper;
import player.Activitys.MainActivity;
import player.Services.SongService;

public class AlbumFragment extends Fragment implements AlbumClickListener , ItemClickListener2,
        SearchView.OnQueryTextListener,
        ItemClickListener{

    RecyclerView recyclerView;
    AlbumAdapter gridAdapter;
    ItemClickListener2 itemClickListener;
    ItemClickListener menuListener;
    SongActions dataHelper;
    ArrayList<Song>songs;
    AlbumClickListener albumClickListener;
    /**
     * Album name taken from the last opened group; onListChanged matches library songs against it
     * to rebuild the list.
     */
    String selectedAlbum = "";
    /**
     * Static, so other classes see the open album's songs; initData replaces it with an empty list
     * each time the view is created.
     */
    public static ArrayList<Song> albumSongs;
    /**
     * One list per run of neighbouring songs with the same album, in load order; a grid position
     * indexes this list.
     */
    public static ArrayList<ArrayList<Song>>albumGroups;
    /**
     * Replaced by each openAlbum and onListChanged call; as a static field it starts null, which
     * onQueryTextChange checks for.
     */
    public static SongAdapter albumAdapter;
    MenuItem searchItem;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater menuInflater) {

        // This method inflates nothing, so the search item must already be in the menu the host
        // built.
        searchItem = menu.findItem(R.id.menusearch);
        // The action bar's themed context makes the SearchView match the toolbar; the cast means
        // the host must be a MainActivity.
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
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = view.findViewById(R.id.rv_albumView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        // initData must run first: loadAlbums uses dataHelper and appends to the albumGroups list
        // that initData empties.
        initData();
        loadAlbums();
        return view;
    }

    public void initData(){

        // The ActivityHelper instance is not kept; only its constructor's work matters here.
        dataHelper = new SongActions(getActivity());
        new ActivityHelper(getActivity());
        albumClickListener = this;
        itemClickListener = this;
        menuListener = this;
        songs = new ArrayList<>();
        albumSongs = new ArrayList<>();
        albumGroups = new ArrayList<>();
    }

    public void loadAlbums(){

        // Grouping below only merges neighbours, so one album forms one group only if loadSongs
        // returns its songs next to each other.
        songs = dataHelper.loadSongs(getActivity(), PlayerUi.albumsTab);

        // With no songs, no adapter is set and gridAdapter stays null, which onQueryTextChange
        // allows for.
        if(songs.size()>0) {

            // group consecutive songs that share the same album
            ArrayList<Song> temp = new ArrayList<>();
            // Trace for albums A, A, B: g=0 adds A; g=1 matches temp's first song and adds A; g=2
            // differs, so [A, A] is stored and [B] is begun; g reaches 3 and [B] is stored.
            int g = 0;
            while(g<songs.size()){

                // At g=0 temp is empty, so there is no first song to compare with.
                if(g!=0){

                    if(!temp.get(0).getAlbum().equals(songs.get(g).getAlbum())) {
                        albumGroups.add(temp);
                        temp = new ArrayList<>();
                    }
                }
                temp.add(songs.get(g));
                g++;
                // The last run ends without a mismatch, so it is stored once the final song is
                // added.
                if(g == songs.size()){
                    albumGroups.add(temp);
                }
            }

            gridAdapter = new AlbumAdapter(getActivity(), albumGroups, albumClickListener);
            recyclerView.setAdapter(gridAdapter);

        }
    }

    @Override
    public void openAlbum(Song song, int position) {

        // Hides the keyboard, e.g. after typing in the search field, using the focused view's
        // window token.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Hides the tabs and pager and shows the scrolling detail layout in their place.
        MainActivity.tabLayout.setVisibility(View.GONE);
        PlayerUi.songList.setVisibility(View.GONE);
        PlayerUi.viewPager.setVisibility(View.GONE);
        PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

        ArrayList<Song>albumGroup = albumGroups.get(position);
        // Songs are matched by album name alone, so runs that share a name are all collected into
        // one list.
        selectedAlbum = albumGroup.get(0).getAlbum();
        PlayerUi.titleLabel.setText(selectedAlbum);
        albumSongs = new ArrayList<>();
        ArrayList<Song>librarySongs = dataHelper.loadSongs(getActivity(), PlayerUi.nameTab);
        for(int i = 0; i<librarySongs.size(); i++){

            if(selectedAlbum.equals((librarySongs.get(i)).getAlbum())){
                albumSongs.add(librarySongs.get(i));
            }
        }
        Uri imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                albumGroups.get(position).get(0).getAlbumId());

        com.bumptech.glide.Glide.with(getActivity())
                .load(imageUri)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(PlayerUi.backgroundImage);
        albumAdapter = new SongAdapter(getActivity(), albumSongs, itemClickListener, false, menuListener);
        PlayerUi.songRecyclerView.setAdapter(albumAdapter);
        PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
        dataHelper.sortByTitle(albumSongs);
        PlayerManager.getInstance().setSearchQuery("");

        if(PlayerUi.viewPager.getVisibility() == View.GONE) {
            // Swaps the drawer icon for an up arrow whose tap calls the activity's onBackPressed.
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
        }else {
            // remove back button
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
        }
    }
    @Override
    public void onSongClick(ArrayList<Song> songs, int position){
        // Marks album mode as the only active mode, so PlayerManager treats the queue as an album
        // list.
        PlayerManager.getInstance().setCurrentListName("albumList");
        PlayerManager.getInstance().setAlbumMode(true);
        PlayerManager.getInstance().setArtistMode(false);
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
     * position indexes albumSongs. The song there gets newName as its title, and refreshState runs
     * before the redraw.
     */
    @Override
    public void onItemRenamed(int position, String oldName, String newName){

        albumSongs.get(position).setTitle(newName);
        albumAdapter.refreshState();
        albumAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false lets the SearchView run its default submit action.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // The same text filters the album grid and, once an album is open, its song list.
        if(gridAdapter != null){
            gridAdapter.getFilter().filter(newText);
        }
        if(albumAdapter != null){
            albumAdapter.getFilter().filter(newText);
        }
        // Returning false lets the SearchView show suggestions if it has any.
        return false;
    }

    @Override
    public void onListChanged(int position) {

        // Cleared in place, so the static list keeps its identity while it is refilled from the
        // library below.
        albumSongs.clear();

        ArrayList<Song>librarySongs = dataHelper.loadSongs(getActivity(), PlayerUi.nameTab);
        for(int i = 0; i<librarySongs.size(); i++){

            if(selectedAlbum.equals((librarySongs.get(i)).getAlbum())){
                albumSongs.add(librarySongs.get(i));
            }
        }
        // A new adapter is built on each change, and restoreState runs after the sort.
        albumAdapter = new SongAdapter(getActivity(), albumSongs, itemClickListener, false, menuListener);
        PlayerUi.songRecyclerView.setAdapter(albumAdapter);
        dataHelper.sortByTitle(albumSongs);
        albumAdapter.restoreState();
    }
}
