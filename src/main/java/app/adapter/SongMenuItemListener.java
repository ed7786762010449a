/*
 * Carries out the popup action picked for one song row, reaching the adapter, position and
 * callback through the SongMenuClickListener. Items hand off to SongActions, to adapter methods
 * such as loadAlbum and showRingtoneDialog, or to Android intents. After any item, the toolbar
 * switches between an up arrow and the drawer icon depending on whether the tab pager is now
 * hidden.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.GalnoTec.JyoMusic.R;

import java.io.File;

import app.dialogs.PlayerUi;
import app.model.PlayerManager;
import player.Activitys.MainActivity;

class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final SongMenuClickListener clickListener;

    SongMenuItemListener(SongMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_playlist:
                ArtistSongAdapter.songManager.showPlaylistPicker(clickListener.position, clickListener.adapter.context, clickListener.adapter.playlistDb, clickListener.adapter.songs);
                break;
            case R.id.share:
                // Sharing happens only when the file exists and otherwise does nothing; the file
                // is wrapped in a FileProvider content Uri and the receiver is granted read access
                // to it.
                String sharePath = clickListener.adapter.songs.get(clickListener.position).getPath();
                File shareFile = new File(sharePath);
                if (shareFile.exists()) {
                    Uri shareUri = FileProvider.getUriForFile(clickListener.adapter.context.getApplicationContext(), "com.GalnoTec.JyoMusic.provider", shareFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.setType("audio/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    clickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                }
                break;
            case R.id.go_album:
                // The album view is loaded first, then the mode and album name are stored so
                // restoreBrowse and refresh can rebuild it; the artist name is cleared so only one
                // of the two names is set.
                clickListener.adapter.loadAlbum(clickListener.adapter.songs.get(clickListener.position).getAlbum());
                PlayerManager.getInstance().setBrowseMode(clickListener.adapter.context.getResources().getString(R.string.album_name));
                PlayerManager.getInstance().setLastBrowseMode(clickListener.adapter.context.getResources().getString(R.string.album_name));
                PlayerManager.getInstance().setAlbumName(clickListener.adapter.songs.get(clickListener.position).getAlbum());
                PlayerManager.getInstance().setArtistName("");
                break;
            case R.id.go_artist:
                // Mirror of go_album for the artist; loadArtist does not store a browse mode
                // itself, so it is set here.
                clickListener.adapter.loadArtist(clickListener.adapter.songs.get(clickListener.position).getArtist());
                PlayerManager.getInstance().setBrowseMode(clickListener.adapter.context.getResources().getString(R.string.artist_name));
                PlayerManager.getInstance().setLastBrowseMode(clickListener.adapter.context.getResources().getString(R.string.artist_name));
                PlayerManager.getInstance().setArtistName(clickListener.adapter.songs.get(clickListener.position).getArtist());
                PlayerManager.getInstance().setAlbumName("");
                break;
            case R.id.delete:
                ArtistSongAdapter.songManager.confirmDeleteSong(clickListener.adapter.context, clickListener.adapter.songs, clickListener.position, clickListener.adapter.playlistDb, clickListener.adapter.actionHandler);
                break;
            case R.id.ringtone:
                // On API 23 and newer without write-settings permission, the lists and player
                // panel are hidden and the permission screen is shown with its grant and exit
                // buttons instead of the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(clickListener.adapter.context)) {
                        MainActivity.slidingPanel.setPanelHeight(0);
                        PlayerUi.writeSettingLayout.setVisibility(View.VISIBLE);
                        MainActivity.tabLayout.setVisibility(View.GONE);
                        PlayerUi.viewPager.setVisibility(View.GONE);
                        PlayerUi.songList.setVisibility(View.GONE);
                        PlayerUi.scrollingLayout.setVisibility(View.GONE);
                        PlayerUi.goToSettingButton.setOnClickListener(new GrantPermissionListener(this));
                        PlayerUi.exitText.setOnClickListener(new ExitClickListener(this));
                    }
                }
                // The dialog opens only before API 23 or once the permission is held, so a denied
                // user sees just the permission screen.
                if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || Settings.System.canWrite(clickListener.adapter.context)) {
                    clickListener.adapter.showRingtoneDialog(clickListener.adapter.songs, clickListener.position);
                }
                break;
            case R.id.del_p_song:
                // The playlist row is removed by song title and playlist name, then from the shown
                // list; when the last song goes, the tabs return and the first tab is selected.
                clickListener.adapter.playlistDb.removeSongFromPlaylist(clickListener.adapter.songs.get(clickListener.position).getTitle(), clickListener.adapter.songs.get(clickListener.position).getPlaylistName());
                clickListener.adapter.songs.remove(clickListener.position);
                clickListener.adapter.notifyDataSetChanged();
                if (clickListener.adapter.songs.size() == 0) {
                    MainActivity.tabLayout.setVisibility(View.VISIBLE);
                    PlayerUi.songList.setVisibility(View.GONE);
                    PlayerUi.viewPager.setVisibility(View.VISIBLE);
                    MainActivity.tabLayout.getTabAt(0).select();
                    clickListener.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.rename:
                ArtistSongAdapter.songManager.showRenameSongDialog(clickListener.position, clickListener.adapter.context, clickListener.adapter.songs, clickListener.callback, clickListener.adapter.playlistDb);
                break;
            case R.id.detail:
                ArtistSongAdapter.songManager.showSongDetails(clickListener.adapter.context, clickListener.position, clickListener.adapter.songs);
                break;
        }
        // A hidden pager means a detail or permission screen is showing, so the drawer icon
        // becomes an up arrow whose click goes back through BackClickListener; otherwise the
        // drawer returns.
        if (PlayerUi.viewPager.getVisibility() == View.GONE) {
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
            ((AppCompatActivity) clickListener.adapter.context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(new BackClickListener(this));
        } else {
            ((AppCompatActivity) clickListener.adapter.context).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
        }
        // Every click is reported as handled, including item ids not matched by any case.
        return true;
    }
}
