/*
 * Binds song rows into a RecyclerView list: each row gets text, album art from the MediaStore
 * album-art URI and a playing indicator for the current song. Row taps and popup-menu actions go
 * to the listeners, the song-action helper, the playlist database and the shared PlayerUi and
 * MainActivity views. loadArtist and loadAlbum open a detail screen: they hide the tabs and pager,
 * show the scrolling layout and install a child SongAdapter holding only the matching library
 * songs. restoreState and refreshState reopen that detail from the browse mode and name stored in
 * PlayerManager. The filter narrows rows by title, artist or album text and passes the same query
 * on to the child adapter.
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
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.helper.ActivityHelper;
import app.library.AlbumFragment;
import app.library.ArtistFragment;
import app.library.PlaylistFragment;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;

import java.io.File;
import java.util.ArrayList;

import player.Activitys.MainActivity;
import player.Activitys.RingtoneMaker_Activity;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements Filterable {

	Context context;
	/**
	 * The list currently displayed and indexed by position; the filter replaces it with its
	 * result, and removing a playlist song edits it in place.
	 */
	ArrayList<Song> songs;
	ArrayList<Song> artistSongs;
	ArrayList<Song> albumSongs;
	private SongFilter filter;
	LayoutInflater inflater;
	/**
	 * Adapter installed by the latest loadArtist or loadAlbum call; publishResults forwards each
	 * query to it when it is set.
	 */
	SongAdapter childAdapter;
	/**
	 * Holds the list given to the constructor, so every query searches the full set rather than
	 * the previous result; it starts as the same list object as songs.
	 */
	private ArrayList<Song> allSongs;
	/**
	 * Selects the playlist popup menu, which is the one carrying the remove-from-playlist action.
	 */
	boolean playlistMode;
	ItemClickListener2 songActions;
	ItemClickListener playlistActions;
	PlaylistDatabase playlistDb;
	SongActions songHelper;
	/**
	 * Animation of the last bound row whose id matched the current song; it is shared by all rows,
	 * and before any such row binds it is null, so the start/stop call in onBindViewHolder ends in
	 * its catch block.
	 */
	AnimationDrawable playingAnimation;

	/**
	 * songActions receives row taps and rename callbacks; playlistActions goes to delete
	 * confirmation and is handed on to every child adapter.
	 */
	public SongAdapter(Context context, ArrayList<Song> songs, ItemClickListener2 songActions, boolean isPlaylistMode, ItemClickListener playlistActions) {
		this.context = context;
		this.songs = songs;
		this.allSongs = songs;
		playlistMode = isPlaylistMode;
		this.songActions = songActions;
		this.playlistActions = playlistActions;
		inflater = LayoutInflater.from(context);
		new ActivityHelper(context);
		playlistDb = new PlaylistDatabase(context);
		songHelper = new SongActions(context);
	}

	/**
	 * Opens the artist detail. The artists-tab list is split into runs of equal artist, and when a
	 * run matches, the screen switches to the scrolling layout, every name-tab song by that artist
	 * is collected and the run's first album art becomes the background. Grouping depends on list
	 * order: artists A,A,B,A give groups [A,A],[B],[A].
	 */
	public void loadArtist(final String artistName) {
		ArrayList<ArrayList<Song>> artistGroups = new ArrayList<>();
		ArrayList<Song> temp;
		ArrayList<Song> newlist = songHelper.loadSongs(context, PlayerUi.artistsTab);
		if (newlist.size() > 0) {
			temp = new ArrayList<>();
			// group consecutive songs that share the same artist
			for (int i = 0; i < newlist.size(); i++) {

				// A new group starts when the artist differs from the first song of the current
				// group; the i != 0 test keeps the empty starting list from being read.
				if (i != 0 && !temp.get(0).getArtist().equals(newlist.get(i).getArtist())) {
					artistGroups.add(temp);
					temp = new ArrayList<>();
				}
				temp.add(newlist.get(i));

				// The last song closes the final group, because no later artist change would add
				// it.
				if (i + 1 == newlist.size())
					artistGroups.add(temp);
			}
		}

		PlayerUi.titleLabel.setText(artistName);
		// Rebuilt on each call so restoreState can check its size afterwards; it stays empty when
		// no group matches the name.
		artistSongs = new ArrayList<>();

		for (int i = 0; i < artistGroups.size(); i++) {
			if (artistName.equals(artistGroups.get(i).get(0).getArtist())) {

				MainActivity.tabLayout.setVisibility(View.GONE);
				PlayerUi.songList.setVisibility(View.GONE);
				PlayerUi.viewPager.setVisibility(View.GONE);
				PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

				ArrayList<Song> librarySongs = songHelper.loadSongs(context, PlayerUi.nameTab);
				for (int j = 0; j < librarySongs.size(); j++) {
					if (artistName.equals(librarySongs.get(j).getArtist())) {
						artistSongs.add(librarySongs.get(j));
					}
				}

				Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), artistGroups.get(i).get(0).getAlbumId());

				Glide
						.with(context)
						.load(uri)
						.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
						.into(PlayerUi.backgroundImage);
			}
		}

		// Created even when artistSongs is empty, and outside playlist mode, so detail rows get
		// the main popup menu.
		childAdapter = new SongAdapter(context, artistSongs, songActions, false, playlistActions);
		PlayerUi.songRecyclerView.setAdapter(childAdapter);
		PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
	}

	/**
	 * Reopens the artist or album detail recorded in PlayerManager, only while the scrolling
	 * layout is visible. An empty stored name means no detail was open and returns early. If the
	 * reload finds no songs, e.g. no library song carries the stored album name, MainActivity is
	 * restarted in a new, cleared task.
	 */
	public void restoreState() {
		if (PlayerUi.scrollingLayout.getVisibility() == View.VISIBLE) {
			if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.album_name))) {
				if (PlayerManager.getInstance().getAlbumName().equals(""))
					return;

				loadAlbum(PlayerManager.getInstance().getAlbumName());
				if (albumSongs.size() <= 0) {
					Intent reset = new Intent(context, MainActivity.class);
					reset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(reset);
				}
			} else if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.artist_name))) {
				if (PlayerManager.getInstance().getArtistName().equals(""))
					return;

				loadArtist(PlayerManager.getInstance().getArtistName());
				if (artistSongs.size() <= 0) {
					Intent reset = new Intent(context, MainActivity.class);
					reset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(reset);
				}
			}
		}
	}

	/**
	 * Same reload as restoreState but with no restart when the list comes back empty, so an empty
	 * detail list is left on screen.
	 */
	public final void refreshState() {
		if (PlayerUi.scrollingLayout.getVisibility() == View.VISIBLE) {
			if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.album_name))) {
				if (PlayerManager.getInstance().getAlbumName().equals(""))
					return;

				loadAlbum(PlayerManager.getInstance().getAlbumName());
			} else if (PlayerManager.getInstance().getBrowseMode().equals(context.getResources().getString(R.string.artist_name))) {
				if (PlayerManager.getInstance().getArtistName().equals(""))
					return;

				loadArtist(PlayerManager.getInstance().getArtistName());
			}
		}
	}

	@Override
	public void onBindViewHolder(final SongViewHolder holder, final int position) {
		// Fills one row and wires its handlers; the listeners capture this position and holder.
		holder.songName.setText(songs.get(position).getTitle());
		holder.albumName.setText(songs.get(position).getAlbum());
		holder.artistName.setText(songs.get(position).getArtist());

		Uri uri;
		// While the player is idle every row shows album art; otherwise only the row whose id
		// equals the current song id flips to its play-icon child. Each art load also targets the
		// shared background image, so the art of the last bound row ends up there.
		if (PlayerManager.getInstance().isIdle()) {
			uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
			Glide
					.with(context)
					.load(uri)
					.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
					.into(holder.albumArt);
			uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
			Glide
					.with(context)
					.load(uri)
					.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
					.into(PlayerUi.backgroundImage);
		} else {
			if (PlayerManager.getInstance().getCurrentSongId() == songs.get(position).getId()) {
				holder.flipper.setDisplayedChild(1);
				holder.playIcon.setBackgroundResource(R.drawable.ic_play_bar);
				// The cast requires ic_play_bar to be an animation-list drawable.
				playingAnimation = (AnimationDrawable) holder.playIcon.getBackground();
			} else {
				uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
				Glide
						.with(context)
						.load(uri)
						.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
						.into(holder.albumArt);
				uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(position).getAlbumId());
				Glide
						.with(context)
						.load(uri)
						.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
						.into(PlayerUi.backgroundImage);
			}
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the whole visible list and the index; the current id is then
				// set here and notifyDataSetChanged rebinds all rows so the indicator moves to
				// this one.
				songActions.onSongClick(songs, position);

				holder.flipper.setDisplayedChild(1);
				PlayerManager.getInstance().setCurrentSongId(songs.get(position).getId());
				notifyDataSetChanged();
			}
		});

		// The shared animation runs while the play button is hidden and stops while it is visible.
		final int playVisibility = PlayerUi.playButton.getVisibility();

		try {
			if (playVisibility == View.VISIBLE) {
				playingAnimation.stop();
			} else {
				playingAnimation.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.optionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(context, v);
				// Playlist mode uses its own menu, which holds the remove-from-playlist item.
				if (!playlistMode)
					popup.getMenuInflater().inflate(R.menu.main_pop_up_menu, popup.getMenu());
				else
					popup.getMenuInflater().inflate(R.menu.playlist_song_list_popup, popup.getMenu());

				popup.show();

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.add_playlist:
								songHelper.showPlaylistPicker(position, context, playlistDb, songs);
								break;
							case R.id.del_p_song:
								// Removal is keyed by the song's title and playlist name, then the
								// row leaves the local list; when the last one goes, the tabs and
								// pager return with the first tab selected.
								playlistDb.removeSongFromPlaylist(songs.get(position).getTitle(), songs.get(position).getPlaylistName());
								songs.remove(position);
								notifyDataSetChanged();
								if (songs.size() == 0) {
									MainActivity.tabLayout.setVisibility(View.VISIBLE);
									PlayerUi.songList.setVisibility(View.GONE);
									PlayerUi.viewPager.setVisibility(View.VISIBLE);
									PlayerUi.scrollingLayout.setVisibility(View.GONE);
									MainActivity.tabLayout.getTabAt(0).select();
								}
								break;
							case R.id.delete:
								songHelper.confirmDeleteSong(context, songs, position, playlistDb, playlistActions);
								break;
							case R.id.detail:
								songHelper.showSongDetails(context, position, songs);
								break;
							case R.id.go_album:
								// Recording the browse mode and album name while clearing the
								// artist name lets restoreState and refreshState reopen this album
								// later.
								loadAlbum(songs.get(position).getAlbum());
								PlayerManager.getInstance().setBrowseMode(context.getResources().getString(R.string.album_name));
								PlayerManager.getInstance().setLastBrowseMode(context.getResources().getString(R.string.album_name));
								PlayerManager.getInstance().setAlbumName(songs.get(position).getAlbum());
								PlayerManager.getInstance().setArtistName("");
								break;
							case R.id.go_artist:
								// Same as the album case, with the artist name stored and the
								// album name cleared.
								loadArtist(songs.get(position).getArtist());
								PlayerManager.getInstance().setBrowseMode(context.getResources().getString(R.string.artist_name));
								PlayerManager.getInstance().setLastBrowseMode(context.getResources().getString(R.string.artist_name));
								PlayerManager.getInstance().setArtistName(songs.get(position).getArtist());
								PlayerManager.getInstance().setAlbumName("");
								break;
							case R.id.rename:
								songHelper.showRenameSongDialog(position, context, songs, songActions, playlistDb);
								break;
							case R.id.ringtone:
								// without the write-settings permission, show the panel that asks for it
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (!Settings.System.canWrite(context)) {
										MainActivity.slidingPanel.setPanelHeight(0);
										PlayerUi.writeSettingLayout.setVisibility(View.VISIBLE);
										MainActivity.tabLayout.setVisibility(View.GONE);
										PlayerUi.viewPager.setVisibility(View.GONE);
										PlayerUi.songList.setVisibility(View.GONE);
										PlayerUi.scrollingLayout.setVisibility(View.GONE);
										PlayerUi.goToSettingButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												songHelper.requestWriteSettings(context);
											}
										});
										PlayerUi.exitText.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												System.exit(0);
											}
										});
									}
								}

								// Checked again so the dialog opens only when write-settings
								// access is already held; otherwise the permission panel shown
								// above stays up. Below Android M no check is made.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (!Settings.System.canWrite(context)) {
										break;
									}
								}
								showRingtoneDialog(songs, position);

								break;
							case R.id.share:
								// Shares only when the file exists on disk, through the app's
								// FileProvider authority, granting read access to the receiving
								// app.
								String path = songs.get(position).getPath();
								File file = new File(path);
								if (file.exists()) {
									Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.GalnoTec.JyoMusic.provider", file);
									Intent share = new Intent(Intent.ACTION_SEND);
									share.putExtra(Intent.EXTRA_STREAM, uri);
									share.setType("audio/*");
									share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									context.startActivity(Intent.createChooser(share, "Share audio File"));
								}
								break;
						}
						return true;
					}
				});
			}
		});

		// A non-recyclable holder is never reused for another position, so the position and holder
		// captured by the listeners stay tied to this row.
		holder.setIsRecyclable(false);
	}

	@Override
	public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching, as RecyclerView adds the view itself.
		View view = inflater.inflate(R.layout.songs_adapter_helper, parent, false);
		return new SongViewHolder(view);
	}

	/**
	 * Caches the row's views once per holder so binding avoids repeated lookups.
	 */
	public class SongViewHolder extends RecyclerView.ViewHolder {

		private TextView songName, albumName, artistName;
		private ImageView albumArt, playIcon;
		private LinearLayout itemLayout;
		private RelativeLayout optionsLayout;
		private ViewFlipper flipper;

		public SongViewHolder(View itemView) {
			super(itemView);
			songName = itemView.findViewById(R.id.tv_song_name);
			albumName = itemView.findViewById(R.id.tv_album_name);
			artistName = itemView.findViewById(R.id.tv_artist_name);
			albumArt = itemView.findViewById(R.id.iv_song);
			itemLayout = itemView.findViewById(R.id.lv_songlist_adapter);
			optionsLayout = itemView.findViewById(R.id.rl_option_pop_up);
			playIcon = itemView.findViewById(R.id.iv_play_column);
			flipper = itemView.findViewById(R.id.view_fliper);
		}
	}

	/**
	 * Offers three choices for one song: set it as the default ringtone, open the trimmer, or
	 * cancel. The list and index are passed in, so the index must belong to that list.
	 */
	public void showRingtoneDialog(final ArrayList<Song> songs, final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_ringtone);

		CardView cutRingtone = dialog.findViewById(R.id.rd_cv_cut_ring);
		CardView defaultSong = dialog.findViewById(R.id.rd_cv_def_song);
		CardView cancel = dialog.findViewById(R.id.rd_cv_cancel);

		defaultSong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = songs.get(position).getPath();

				File songFile = new File(path);

				// The entry is flagged as ringtone, notification, alarm and music at once,
				// together with path, title, size and duration.
				ContentValues contentValues = new ContentValues();

				contentValues.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
				contentValues.put(MediaStore.MediaColumns.TITLE, songs.get(position).getTitle());
				contentValues.put(MediaStore.MediaColumns.SIZE, songFile.length());
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				contentValues.put(MediaStore.Audio.Media.DURATION, songs.get(position).getDuration());
				contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
				contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);

				// Chooses the audio table that matches the file's path.
				Uri tableUri = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());

				// The song's own media entry is updated, so it keeps its id; an entry is inserted
				// only when the song has none. That entry's URI is set as the default ringtone.
				Uri ringtoneUri = ContentUris.withAppendedId(tableUri, songs.get(position).getId());
				if (context.getContentResolver().update(ringtoneUri, contentValues, null, null) == 0) {
					ringtoneUri = context.getContentResolver().insert(tableUri, contentValues);
				}
				// Null means neither the update nor the insert produced an entry, so the default
				// ringtone is left unchanged.
				if (ringtoneUri == null) {
					Toast.makeText(context, "Ringtone could not be changed", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return;
				}

				RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);

				String[] paths = new String[]{songFile.toString()};
				String[] types = new String[]{"audio/*"};

				// The file is rescanned so the media database reflects it; no completion callback
				// is used.
				MediaScannerConnection.scanFile(context, paths, types, null);

				Toast.makeText(context, "Ringtone is changed successfully", Toast.LENGTH_SHORT).show();

				dialog.dismiss();
			}
		});

		cutRingtone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared PlayerUi.ringtoneSongs list is reduced to this one song before the trimmer
				// starts. The path also travels as the "path" extra.
				PlayerUi.ringtoneSongs.clear();
				PlayerUi.ringtoneSongs.add(songs.get(position));

				Intent goRingTrim = new Intent(context, RingtoneMaker_Activity.class);
				goRingTrim.putExtra("path", songs.get(position).getPath());
				context.startActivity(goRingTrim);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public int getItemCount() {
		return songs.size();
	}

	@Override
	public Filter getFilter() {
		// The filter searches this adapter's own songs; an open artist or album detail is
		// filtered by its own child adapter.
		if (filter == null) {
			// Created on first request and reused afterwards.
			filter = new SongFilter();
		}
		return filter;
	}

	private class SongFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint must be a String; it is trimmed first, so a query of only spaces
			// counts as empty and returns the whole list.
			constraint = ((String) constraint).trim();
			FilterResults results = new FilterResults();
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Song> filterList = new ArrayList<Song>();
				for (int i = 0; i < allSongs.size(); i++) {
					// Case-insensitive substring match on title, artist or album; e.g. "lov"
					// matches a song whose album is "Lovers".
					if (allSongs.get(i).getTitle().toUpperCase().contains(constraint.toString().toUpperCase())
							|| allSongs.get(i).getArtist().toUpperCase().contains(constraint.toString().toUpperCase())
							|| allSongs.get(i).getAlbum().toUpperCase().contains(constraint.toString().toUpperCase())) {
						filterList.add(allSongs.get(i));
					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = allSongs.size();
				results.values = allSongs;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// An empty result is dropped, so a query matching nothing leaves the previous rows
			// showing. A non-empty result is also written into the static song lists of the
			// artist, album and playlist fragments.
			if (((ArrayList<Song>) results.values).size() != 0) {
				songs = (ArrayList<Song>) results.values;
				ArtistFragment.artistSongs = (ArrayList<Song>) results.values;
				AlbumFragment.albumSongs = (ArrayList<Song>) results.values;
				PlaylistFragment.playlistSongs = (ArrayList<Song>) results.values;
				if (childAdapter != null) {
					// Forwarding the query makes an open detail list narrow along with this list.
					childAdapter.getFilter().filter(constraint);
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Album version of loadArtist: the albums-tab list is split into runs of equal album name, and
	 * a matching run switches to the detail layout, collects every name-tab song on that album and
	 * uses the run's first album art as the background.
	 */
	public void loadAlbum(final String albumName) {
		ArrayList<ArrayList<Song>> albumGroups = new ArrayList<>();
		ArrayList<Song> temp;
		ArrayList<Song> newlist = songHelper.loadSongs(context, PlayerUi.albumsTab);
		if (newlist.size() > 0) {
			temp = new ArrayList<>();
			// group consecutive songs that share the same album
			for (int i = 0; i < newlist.size(); i++) {

				// A new group starts when the album differs from the first song of the current
				// group; the i != 0 test skips the empty starting list.
				if (i != 0 && !temp.get(0).getAlbum().equals(newlist.get(i).getAlbum())) {
					albumGroups.add(temp);
					temp = new ArrayList<>();
				}
				temp.add(newlist.get(i));

				// The final group is added here, since no later album change would close it.
				if (i + 1 == newlist.size())
					albumGroups.add(temp);
			}
		}

		PlayerUi.titleLabel.setText(albumName);
		// Rebuilt on each call so restoreState can test whether anything matched.
		albumSongs = new ArrayList<>();

		for (int i = 0; i < albumGroups.size(); i++) {
			if (albumName.equals(albumGroups.get(i).get(0).getAlbum())) {

				MainActivity.tabLayout.setVisibility(View.GONE);
				PlayerUi.songList.setVisibility(View.GONE);
				PlayerUi.viewPager.setVisibility(View.GONE);
				PlayerUi.scrollingLayout.setVisibility(View.VISIBLE);

				ArrayList<Song> librarySongs = songHelper.loadSongs(context, PlayerUi.nameTab);
				for (int j = 0; j < librarySongs.size(); j++) {
					if (albumName.equals(librarySongs.get(j).getAlbum())) {
						albumSongs.add(librarySongs.get(j));
					}
				}

				Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumGroups.get(i).get(0).getAlbumId());

				Glide
						.with(context)
						.load(uri)
						.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
						.into(PlayerUi.backgroundImage);
			}
		}

		// The child adapter replaces the detail list's adapter, and a parallax behavior is added
		// to the scrolling layout on every call.
		childAdapter = new SongAdapter(context, albumSongs, songActions, false, playlistActions);
		PlayerUi.songRecyclerView.setAdapter(childAdapter);
		PlayerUi.scrollingLayout.addBehavior(PlayerUi.scrollingContainer, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
	}
}
