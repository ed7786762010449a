/*
 * Bundles the app's song helpers: playlist pick and create dialogs, rename, delete and details
 * dialogs, MediaStore loading and sorting, album-art loading and blurring, and starting playback
 * with a self-repeating progress updater. Most methods work through shared static state: the
 * PlayerManager singleton's media player and list name, PlayerUi's views and fields, and the
 * fragments' static adapters and song lists. playSong and setupPlayerView fill PlayerUi's duration
 * and progress, then post progressUpdater on PlayerUi.progressHandler, and that runnable keeps the
 * views in step. showPlaylistPicker can hand off to showNewPlaylistDialog, and
 * showRenameSongDialog passes its Done button to RenameClickListener. The dialog methods take a
 * Context argument, while a few instance methods use the stored one.
 */
package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import app.adapter.PlaylistAdapter;
import app.library.AlbumFragment;
import app.library.ArtistFragment;
import app.library.PlaylistFragment;
import app.library.SongsFragment;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import database.PlaylistDatabase;
import player.Activitys.MainActivity;

/**
 * This class is used to maintain some operations like adding and showing
 * playlists, deleting songs, blurring songs album arts and other things as well.
 */
public class SongActions {

    /**
     * Only dpToPixels, the Glide loads in setupPlayerView and isNetworkConnected use this field;
     * every other method that needs a Context takes one as an argument.
     */
    Context context;
    public SongActions(Context context){
        this.context = context;
    }

    /**
     * This method allow you to show custom create playlist dialog with a
     * suggested playlist name and adding the song to that playlist in database.
     * It shows the create playlist dialog, you can rename the playlist and the
     * song will be saved to database under that name.
     *
     * @param position this is the position of the song which is to be added.
     * @param context  {@link Context}
     * @param db       {@link PlaylistDatabase}
     * @param songs    {@link ArrayList<>} an array list of type Song
     */
    public static void showNewPlaylistDialog(
            final int position, final Context context,
            final PlaylistDatabase db, final ArrayList<Song> songs) {
        // This dialog shares its layout with showRenameSongDialog; only the behaviour wired below
        // differs.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_create_new_playlist);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        final Button btnDone = dialog.findViewById(R.id.btn_done);
        final EditText nameText = dialog.findViewById(R.id.edt_playList_name);
        TextView tvDialog = dialog.findViewById(R.id.tv_p_dialog);

        tvDialog.setText(context.getResources().getString(R.string.rename_playlist));
        nameText.requestFocus();
        final InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced up here. Cancel, and Done with a non-empty name, hide it again
        // before dismissing.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        ArrayList<Song> playlists = new ArrayList<>();
        // Only the names of these rows matter; playlistContains reads nothing else.
        playlists = db.getPlaylists();
        int num = 1;

        // find the first "Playlist N" name that is not taken yet
        String name = "Playlist " + num;
        // Worked example: if "Playlist 1" and "Playlist 2" exist, num goes 1, 2, 3, the bound i <
        // num grows with it, and the loop stops at "Playlist 3". If only "Playlist 2" exists, the
        // result is "Playlist 1", because the search stops at the first free number.
        for (int i = 0; i < num; i++) {
            if (playlistContains(playlists, name)) {
                ++num;
            }
            name = "Playlist " + num;
        }

        nameText.setText(name);
        // Selecting the whole suggestion lets the first keystroke replace it.
        nameText.selectAll();
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the text is empty after trim, Done gets the inactive colour and stops taking
                // clicks; any other text restores the active colour and clicks.
                if (nameText.getText().toString().trim().matches("")) {

                    btnDone.setTextColor(Color.parseColor("#BDBDBD"));
                    btnDone.setClickable(false);
                } else {
                    btnDone.setTextColor(Color.parseColor("#000000"));
                    btnDone.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String plName = nameText.getText().toString().trim();
                // This check still matters, because the text watcher only acts once the text has
                // changed.
                if (!plName.matches("")) {
                    // Six fields are copied into a new Song. The duration is not among them, so it
                    // is passed to addSongToPlaylist separately as a string.
                    Song song = new Song(
                            songs.get(position).getTitle(),
                            songs.get(position).getArtist(),
                            songs.get(position).getAlbum(),
                            songs.get(position).getPath(),
                            songs.get(position).getAlbumId(),
                            songs.get(position).getId()
                    );
                    ArrayList<Song> playlists = new ArrayList<>();
                    // Each row pairs a song title with a playlist name. A song counts as already
                    // present only when both match. The same title may sit in several playlists,
                    // and two files with equal titles count as one.
                    playlists = db.getPlaylistSongs();

                    boolean isAlreadyExist = false;

                    for (int i = 0; i < playlists.size(); i++) {
                        if (playlists.get(i).getTitle().equals(song.getTitle())
                                && playlists.get(i).getName().equals(plName)) {
                            isAlreadyExist = true;
                        }
                    }
                    // A duplicate only shows a toast; the dialog still closes below either way.
                    if (!isAlreadyExist) {
                        db.addSongToPlaylist(song, plName,
                                String.valueOf(songs.get(position).getDuration()));
                    } else {
                        Toast.makeText(context, "Song is already exist in playlist",
                                Toast.LENGTH_SHORT).show();
                    }

                    if (view != null) {
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The match is exact and case-sensitive, and an empty list gives false.
     */
    public static boolean playlistContains(ArrayList<Song> playlists, String name) {
        for (Song pl : playlists) {
            if (pl.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isIceCreamSandwichOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Converts a fixed 59 dp to pixels, rounding half up. At density 2.0: 59 * 2 + 0.5 = 118.5,
     * cast to 118. At 1.5: 88.5 + 0.5 = 89.
     */
    public int dpToPixels() {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (59 * scale + 0.5f);
    }

    /**
     * songId is appended as the last path segment of the album-art content URI. Any exception,
     * including a null id or a missing row, is swallowed. When nothing decodes, the launcher icon
     * is returned instead.
     */
    public static Bitmap loadAlbumArt(Context context, Long songId) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            final Uri sArtworkUri =
                    Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, songId);
            ParcelFileDescriptor pfd =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                pfd.close();
            }
        } catch (Exception ignored) {
        }
        if (bm == null) {
            bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return bm;
    }

    /**
     * Reschedules itself every 100 ms on PlayerUi.progressHandler until it is removed from that
     * handler. Times show as whole minutes and leftover seconds without padding, so 125000 ms
     * gives "2 : 5 Sec".
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The position is read fresh from the shared player on each tick. The arc and the bar
            // use milliseconds, matching the max that playSong or setupPlayerView set.
            PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
            PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
            PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
            // Example: 180000 - 45500 = 134500 ms. toMinutes gives 2 and toSeconds gives 134, so
            // the text is "2 : 14 Sec". TimeUnit truncates rather than rounds.
            double remainingTime = (PlayerUi.totalDuration - PlayerUi.currentPosition);
            PlayerUi.remainingTimeText.setText(String.format("%d : %d Sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) remainingTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) remainingTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingTime))));
            PlayerUi.durationText.setText(String.format("%d : %d Sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) PlayerUi.totalDuration),
                    TimeUnit.MILLISECONDS.toSeconds((long) PlayerUi.totalDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) PlayerUi.totalDuration))));
            PlayerUi.progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * name must be the fully qualified class name of the service. Integer.MAX_VALUE asks for the
     * list without a size cap.
     */
    public static boolean isServiceRunning(String name, Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService
                : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (name.equals(runningService.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Blurs a copy of image with a radius-45 stack blur in two passes. The horizontal pass writes
     * into the r, g and b arrays, and the vertical pass writes back into pix. Each pixel keeps its
     * own alpha. The window slides one pixel at a time instead of being re-summed, so the cost per
     * pixel does not grow with the radius.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {
        float BITMAP_SCALE = 1;
        float BLUR_RADIUS = 45;

        // With a scale of 1 the size is unchanged. copy(..., true) makes a mutable bitmap, so
        // setPixels is allowed and the caller's image is not written.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        int w = outputBitmap.getWidth();
        int h = outputBitmap.getHeight();
        int[] pix = new int[w * h];
        Log.e("pix", w + " " + h + " " + pix.length);
        outputBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div = 45 + 45 + 1 = 91 taps in each window.
        int div = (int) BLUR_RADIUS + (int) BLUR_RADIUS + 1;

        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int vmin[] = new int[Math.max(w, h)];

        // divsum = ((91 + 1) >> 1)^2 = 46^2 = 2116, which is the sum of the triangle weights
        // 1..46..1. dv divides any weighted channel sum by 2116. The largest sum, 255 * 2116, fits
        // below 256 * 2116.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int temp = 256 * divsum;
        int dv[] = new int[temp];
        for (i = 0; i < temp; i++) {
            dv[i] = (i / divsum);
        }

        // stack holds the 91 window taps as RGB triples and is used as a ring buffer indexed by
        // stackpointer.
        int[][] stack = new int[div][3];

        yw = yi = 0;

        // r1 repeats the radius as an int. div2 equals div (91), and r2 = 46 is the weight of the
        // centre tap.
        int r1 = 45;
        int div2 = (r1 + r1) + 1;
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r2 = r1 + 1;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Primes the window for the first pixel of the row. Taps left of the image reuse
            // column 0, and taps past the right edge reuse column wm. Weights fall from 46 at the
            // centre to 1 at the ends. The out sums hold the left half including the centre, and
            // the in sums hold the right half.
            for (i = -r1; i <= r1; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + r1];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r2 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            // stackpointer marks the centre tap. Slot 45 was filled by i = 0.
            stackpointer = r1;

            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Subtracting the out sums lowers every left-side weight by one, which drops the
                // leftmost tap's last unit of weight.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // stackpointer + 46, taken mod 91, is the slot of the leftmost tap. It leaves the
                // out sum and is overwritten by the pixel entering on the right.
                stackstart = stackpointer - r1 + div2;
                sir = stack[stackstart % div2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // On the first row only, vmin caches the clamped column x + 46 of the entering
                // pixel. Later rows reuse it because every row has the same width.
                if (y == 0) {
                    vmin[x] = Math.min(x + r1 + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // Adding the in sums raises every right-side weight by one, including the new tap
                // at weight 1.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The next tap becomes the centre, so its values move from the in sums to the out
                // sums. This keeps the two halves split at the centre.
                stackpointer = (stackpointer + 1) % div2;
                sir = stack[(stackpointer) % div2];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                // yi walks every pixel in row-major order, while yw stays at the start of the
                // current row for the vmin lookups.
                yi++;
            }
            yw += w;
        }
        // The same sliding window runs down each column over the row-pass results, so the output
        // is blurred in both directions.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts 45 rows above the top, and Math.max(0, yp) maps those taps to row 0. yp
            // stops advancing once i reaches hm, which holds taps below the image at the last row.
            yp = -r1 * w;
            for (i = -r1; i <= r1; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + r1];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r2 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = r1;
            for (y = 0; y < h; y++) {

                // Keeps the original alpha byte and writes the averaged channels into the colour
                // bytes.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - r1 + div2;
                sir = stack[stackstart % div2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // For the vertical pass, vmin is reused to cache the row offset min(y + 46, hm) *
                // w of the entering pixel. It is computed on column 0, which overwrites the
                // row-pass values before they are needed again.
                if (x == 0) {
                    vmin[y] = Math.min(y + r2, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div2;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }

        outputBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return outputBitmap;
    }

    /**
     * Stores the id of the song at PlayerUi.currentSongIndex from the list named by
     * getCurrentListName, then calls notifyDataSetChanged() on that list's adapters. A bad index or missing list is
     * only printed. Only the default branch sets the queue active.
     */
    public static void queueCurrentList() {
        RecyclerView.Adapter adapter;
        // List names are compared exactly. Any name other than "albumList" or "artistList" takes
        // the last branch.
        if (PlayerManager.getInstance().getCurrentListName().equals("albumList")) {
            adapter = AlbumFragment.albumAdapter;
            try {
                PlayerManager.getInstance().setCurrentSongId(AlbumFragment.albumSongs.get(PlayerUi.currentSongIndex).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PlayerManager.getInstance().getCurrentListName().equals("artistList")) {
            adapter = ArtistFragment.songAdapter;
            try {
                PlayerManager.getInstance().setCurrentSongId(ArtistFragment.artistSongs.get(PlayerUi.currentSongIndex).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                PlayerManager.getInstance().setCurrentSongId(SongsFragment.songs.get(PlayerUi.currentSongIndex).getId());
            } catch (Exception e){
                e.printStackTrace();
            }
            // The queue is set active even when the id lookup above failed and was only printed.
            PlayerManager.getInstance().setQueueActive(true);
            SongsFragment.songAdapter.notifyDataSetChanged();
            adapter = PlaylistFragment.songAdapter;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // If MainActivity.songListAdapter is null, the method returns before the final notify.
            // In the other two branches, the final notify goes to the album or artist adapter.
            adapter = MainActivity.songListAdapter;
            if (adapter == null)
                return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The label resource text is wrapped in a bold tag and followed by ": ", then text is appended
     * unescaped, so any markup inside text is parsed too. For example, a "Size" label with "3.41
     * MB" renders "Size: " in bold followed by "3.41 MB".
     */
    public static Spanned boldLabel(Context context, int labelID, String text) {
        return Html.fromHtml(
                "<b>" + context.getResources().getString(labelID)
                        + ": </b>" + text
        );
    }

    /**
     * The snackbar stays until dismissed. "Go" opens this app's details page in system settings,
     * and request code 30 comes back in the activity's onActivityResult.
     */
    public static void showSettingsSnackbar(final Activity activity, String text) {
        Snackbar snackbar = Snackbar.make(activity.getWindow()
                .getDecorView()
                .findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        textView.setTypeface(Typeface.SERIF);
        snackbar.setAction("Go", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, 30);
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Notifies the same adapters that queueCurrentList picks for the current list name, but leaves
     * the song id and queue flag alone. The outer catch prints any failure, including a null
     * adapter, and stops the refresh at that point.
     */
    public static void refreshLists() {
        try {
            RecyclerView.Adapter adapter;
            if (PlayerManager.getInstance().getCurrentListName().equals("albumList")) {
                // The album and artist branches each refresh both adapters. The cross-refresh has
                // its own try, so its failure does not abort the branch.
                AlbumFragment.albumAdapter.notifyDataSetChanged();
                try {
                    ArtistFragment.songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (PlayerManager.getInstance().getCurrentListName().equals("artistList")) {
                try {
                    AlbumFragment.albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter = ArtistFragment.songAdapter;
                adapter.notifyDataSetChanged();
            } else {
                SongsFragment.songAdapter.notifyDataSetChanged();
                if (PlaylistFragment.songAdapter != null)
                    PlaylistFragment.songAdapter.notifyDataSetChanged();
                adapter = MainActivity.songListAdapter;
                if (adapter == null)
                    return;
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "OK" requests perm with requestCode, and the answer arrives in the activity's
     * onRequestPermissionsResult. Unlike showSettingsSnackbar, the action keeps its default text
     * colour.
     */
    public static void showPermissionSnackbar(final Activity activity,
                                              final int requestCode,
                                              final String[] perm,
                                              String text) {
        Snackbar snackbar = Snackbar.make(activity.getWindow()
                .getDecorView()
                .findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, perm, requestCode);
            }
        });
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        textView.setTypeface(Typeface.SERIF);
        snackbar.show();
    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive and compares UTF-16 code
     * units, so "Zebra" comes before "apple". A null title throws.
     */
    public void sortByTitle(ArrayList<Song> list) {
        Collections.sort(list, new Comparator<Song>() {
            public int compare(Song first, Song second) {
                return first.getTitle().compareTo(second.getTitle());
            }
        });
    }

    public void showPlaylistPicker(final int position,
                                   final Context context,
                                   final PlaylistDatabase db,
                                   final ArrayList<Song> songs) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_create_playlist_dialog);
        Button btnCreate = dialog.findViewById(R.id.btn_dialog_create_new);
        Button btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);
        ListView playlistView = dialog.findViewById(R.id.lv_playlist);

        ArrayList<Song> playlists = new ArrayList<>();
        playlists = db.getPlaylists();
        // With no playlists, the list view gets no adapter and shows nothing; Create and Cancel
        // still work.
        if (playlists.size() != 0) {
            playlistView.setAdapter(new PlaylistAdapter(context, playlists, false, null));
        }

        // playlistIndex maps straight into this list, because the adapter was built from it.
        final ArrayList<Song> finalPlaylists = playlists;
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int playlistIndex, long id) {
                // This copies the song the same way as showNewPlaylistDialog, with its duration
                // passed separately below.
                Song song = new Song(
                        songs.get(position).getTitle(),
                        songs.get(position).getArtist(),
                        songs.get(position).getAlbum(),
                        songs.get(position).getPath(),
                        songs.get(position).getAlbumId(),
                        songs.get(position).getId()
                );
                ArrayList<Song> playlists = new ArrayList<>();
                playlists = db.getPlaylistSongs();

                boolean isAlreadyExist = false;

                // A song counts as a duplicate when its title matches a row that also belongs to
                // the tapped playlist's name.
                for (int p = 0; p < playlists.size(); p++) {
                    if (playlists.get(p).getTitle().equals(song.getTitle())
                            && playlists.get(p).getName().equals(finalPlaylists.get(playlistIndex).getName())) {
                        isAlreadyExist = true;
                    }
                }

                if (!isAlreadyExist) {
                    db.addSongToPlaylist(song, finalPlaylists.get(playlistIndex).getName(),
                            String.valueOf(songs.get(position).getDuration()));
                } else {
                    Toast.makeText(context, "Song is already exist in playlist",
                            Toast.LENGTH_SHORT).show();
                }
                // The picker closes whether the song was added or refused.
                dialog.dismiss();
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create dialog gets the same position and list, so the playlist it creates
                // receives this song.
                SongActions.showNewPlaylistDialog(position, context, db, songs);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void confirmDeleteSong(final Context context, final ArrayList<Song> songs, final int position,
                                  final PlaylistDatabase db, final ItemClickListener delListener) {
        // The file is resolved when the dialog is built, from the song at position at that moment.
        final File file = new File(songs.get(position).getPath());
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.del_str,songs.get(position).getTitle()));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Deletion is refused when the song's title equals the title shown in the player.
                // The match is by title, not path, so any song with that title is refused.
                if (songs.get(position).getTitle().equals(
                        PlayerUi.titleText.getText().toString())) {

                    Toast.makeText(context, "" + context.getResources().getString(R.string.cant_del),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The media store row is matched by the file's full path.
                    context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media.DATA + " =?", new String[]{songs.get(position).getPath()});
                    // The playlist row is keyed by title and the song's name. A failure here is
                    // only printed, and deletion continues.
                    try {
                        db.removeSongFromPlaylist(
                                songs.get(position).getTitle(), songs.get(position).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The exists check skips a file that is already gone; the success toast below
                    // follows either way.
                    if (file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                    Toast.makeText(context, "" + context.getResources().getString(R.string.del_song), Toast.LENGTH_SHORT).show();
                    try {
                        // onListChanged gives the owner the deleted position. If it throws,
                        // MainActivity starts in a fresh task; NEW_TASK allows this from a context
                        // that is not an activity.
                        delListener.onListChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent restartIntent = new Intent(context, MainActivity.class);
                        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(restartIntent);
                        Toast.makeText(context, "" + context.getResources().getString(R.string.del_song),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Once the list is empty, MainActivity is restarted in the same way. Otherwise
                    // the method ends here.
                    if (songs.size() > 0)
                        return;

                    Intent restartIntent = new Intent(context, MainActivity.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(restartIntent);
                    Toast.makeText(context, "" + context.getResources().getString(R.string.del_song),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.setTitle("Delete Song");
        alert.show();
    }

    /**
     * Uses the same layout, focus and Done-button enabling as showNewPlaylistDialog, filled with
     * the song's current title. That title is captured as oldName before any edit, and
     * RenameDoneTask later uses it to find the database row.
     */
    public void showRenameSongDialog(final int position,
                                     final Context context, final ArrayList<Song> songs,
                                     final ItemClickListener2 listener, final PlaylistDatabase db) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_create_new_playlist);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        final Button btnDone = dialog.findViewById(R.id.btn_done);
        final EditText nameText = dialog.findViewById(R.id.edt_playList_name);
        TextView tvDialog = dialog.findViewById(R.id.tv_p_dialog);

        tvDialog.setText(context.getResources().getString(R.string.rename_playlist));
        nameText.requestFocus();
        final InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        final String oldName = songs.get(position).getTitle();
        nameText.setText(oldName);
        nameText.selectAll();
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameText.getText().toString().trim().matches("")) {

                    btnDone.setTextColor(Color.parseColor("#BDBDBD"));
                    btnDone.setClickable(false);
                } else {
                    btnDone.setTextColor(Color.parseColor("#000000"));
                    btnDone.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // RenameClickListener takes over Done. It writes the tag and asks for a rescan, then hands
        // off to RenameDoneTask, which closes this dialog.
        btnDone.setOnClickListener(new RenameClickListener(this,context, nameText, songs, position, inputManager, listener, oldName, db, dialog));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only rows that MediaStore marks as music with MIME type audio/mpeg are returned. sortMode
     * picks the order: artist, album or display name ascending, year descending, or title for any
     * other value. If the storage permission is missing, queryMediaStore requests it and the list
     * comes back empty.
     */
    public ArrayList<Song> loadSongs(Context context, String sortMode) {
        ArrayList<Song> songList = new ArrayList<>();
        queryMediaStore(context, songList, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "is_music != 0 AND mime_type= 'audio/mpeg'",
                new String[]{"_display_name", "_data", "artist", "album", "year", "duration", "album_id", "title",
                        "_id"},
                sortMode.equals(PlayerUi.artistsTab) ? "artist COLLATE LOCALIZED ASC" :
                        sortMode.equals(PlayerUi.albumsTab) ? "album COLLATE LOCALIZED ASC" :
                                sortMode.equals(PlayerUi.songsTab) ? "_display_name COLLATE LOCALIZED ASC" :
                                        sortMode.equals(PlayerUi.yearTab) ? "year COLLATE LOCALIZED DESC"
                                                : "title COLLATE LOCALIZED ASC");
        return songList;
    }

    /**
     * Starts with a fixed greeting and blank lines, then adds brand, model and release on one
     * line, as in "Device: B, Model: M, Sdk: R". The builder is returned so callers can keep
     * appending.
     */
    public StringBuilder buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("Hello Admin,\n\n\n\n");
        try {
            builder.append("Device: ")
                    .append(android.os.Build.BRAND)
                    .append(",");
            builder.append(" Model: ")
                    .append(android.os.Build.MODEL)
                    .append(",");
            builder.append(" Sdk: ")
                    .append(android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * index must be valid in songs. prepare is synchronous, so this blocks until the source is
     * ready; the progress views are then synced and progressUpdater is scheduled. A file that
     * cannot be opened or prepared is only printed, and the song is not started.
     */
    public void playSong(int index, ArrayList<Song> songs) {
        // reset returns the player to idle, which setDataSource needs. The prepared flag is
        // cleared first, so PlayerManager reports not ready until prepare succeeds.
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setPrepared(false);
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource(songs.get(index).getPath());
            PlayerManager.getInstance().getMediaPlayer().prepare();
            PlayerManager.getInstance().setPrepared(true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PlayerManager.getInstance().getMediaPlayer().start();

        // Duration and position are milliseconds cast to int. Max is set before progress, so the
        // progress bar does not clamp the new position to the old max.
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

    public void setupPlayerView(ArrayList<Song> songList, int pos) {
        // Unlike playSong, this sets no data source and never calls start. It only refreshes the
        // labels, progress, controls and art for songList at pos.
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerUi.titleText.setText(songList.get(pos).getTitle());
        PlayerUi.artistText.setText(songList.get(pos).getArtist());
        PlayerUi.songTitleLabel.setText(songList.get(pos).getTitle());
        PlayerUi.playButton.setVisibility(View.GONE);
        PlayerUi.pauseButton.setVisibility(View.VISIBLE);

        // queueCurrentList later reads this index to find the current song's id.
        PlayerUi.currentSongIndex = pos;

        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressHandler.postDelayed(progressUpdater, 100);

        PlayerUi.seekArc.getTouchables();
        PlayerUi.seekArc.setEnabled(true);

        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);

        // The same image is loaded three times: straight into the mini player view, blurred for
        // the background view, and unchanged for the circle view.
        Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart")
                , PlayerManager.getInstance().getSongList().get(pos).getAlbumId());

        com.bumptech.glide.Glide.with(context)
                .load(albumArtUri)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(PlayerUi.miniPlayerArt);

        com.bumptech.glide.RequestBuilder<Bitmap> blurRequest = com.bumptech.glide.Glide.with(context).asBitmap();
        blurRequest.load(albumArtUri);
        // A custom target receives the bitmap so it can be blurred at full size before it is
        // shown.
        blurRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                        com.bumptech.glide.request.transition.Transition<? super Bitmap> b) {
                        PlayerUi.albumArtBlur.setImageBitmap(blurBitmap(context, bitmap));
                    }
                }
        );

        com.bumptech.glide.RequestBuilder<Bitmap> circleArtRequest = com.bumptech.glide.Glide.with(context).asBitmap();
        circleArtRequest.load(albumArtUri);
        circleArtRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                        com.bumptech.glide.request.transition.Transition<? super Bitmap> b) {
                        PlayerUi.circleAlbumArt.setImageBitmap(bitmap);
                    }
                }
        );
    }

    /**
     * Divides by 1024 twice and cuts the decimal string after two places, without rounding.
     * 3579139 bytes gives "3.4133334", which becomes "3.41 MB". Math.min handles a single decimal:
     * 0 bytes gives "0.0 MB".
     */
    public String formatMegabytes(float bytes) {
        String mb = String.valueOf((bytes / 1024) / 1024);
        return mb.substring(0, Math.min(mb.length(), mb.lastIndexOf(".") + 3)) + " MB";
    }

    public void showSongDetails(Context context, int position, ArrayList<Song> songs) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_song_details);

        TextView tvPath = dialog.findViewById(R.id.dt_tv_path);
        TextView tvName = dialog.findViewById(R.id.dt_tv_name);
        TextView tvSize = dialog.findViewById(R.id.dt_tv_size);
        TextView tvFormat = dialog.findViewById(R.id.dt_tv_format);
        TextView tvLength = dialog.findViewById(R.id.dt_tv_length);
        TextView tvBitrate = dialog.findViewById(R.id.dt_tv_bitrate);
        TextView tvSamplingRate = dialog.findViewById(R.id.dt_tv_s_rate);
        Button btnOK = dialog.findViewById(R.id.dt_btn_ok);

        File file = new File(songs.get(position).getPath());

        // A failed read leaves audioFile null. The next block then throws on getAudioHeader before
        // any setText, so the dialog opens with every field as the layout left it.
        org.jaudiotagger.audio.AudioFile audioFile = null;
        try {
            audioFile = org.jaudiotagger.audio.AudioFileIO.read(file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            org.jaudiotagger.audio.AudioHeader header = audioFile.getAudioHeader();
            tvPath.setText(boldLabel(context, R.string.file_path, songs.get(position).getPath()));
            // The file name is the text after the last "/"; with no slash, lastIndexOf gives -1
            // and the whole path is used.
            tvName.setText(boldLabel(context, R.string.file_name,
                    songs.get(position).getPath().substring(songs.get(position).getPath().lastIndexOf("/") + 1)));
            tvSize.setText(boldLabel(context, R.string.size,formatMegabytes(file.length())));
            tvFormat.setText(boldLabel(context, R.string.format, header.getFormat()));
            // Length comes from the MediaStore duration in milliseconds; 215000 gives "3 min 35
            // sec".
            tvLength.setText(boldLabel(context, R.string.length,
                    String.format("%d min %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(songs.get(position).getDuration()),
                            TimeUnit.MILLISECONDS.toSeconds(songs.get(position).getDuration()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(songs.get(position).getDuration()))
                    )));
            tvBitrate.setText(boldLabel(context, R.string.bitrate,header.getBitRate()+" kb/s"));
            tvSamplingRate.setText(
                    boldLabel(context, R.string.s_rate,header.getSampleRate()+" Hz"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service or the array is missing.
     */
    public boolean isNetworkConnected() {
        boolean connected = false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }
        return connected;
    }

    public void queryMediaStore(Context context, ArrayList<Song> songs, Uri uri,
                                 String selection, String[] projection, String sortOrder) {

        // Without the write-storage permission, this requests it with code 10 and returns with
        // songs unchanged. In that case context must be an Activity, or the cast fails.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            return;
        }
        Cursor cursor = context.getContentResolver().query(uri, projection,
                selection, null, sortOrder);

        if (cursor != null) {
            // When moveToFirst is false there are no rows, and songs is left as given.
            if (cursor.moveToFirst()) {
                do {
                    // Each row is built in its own try, so a row that throws is printed and
                    // skipped while later rows still load.
                    try {
                        Song song = new Song();
                        // Columns are looked up by name, so the projection must include DATA,
                        // ARTIST, ALBUM, YEAR, DURATION, ALBUM_ID, TITLE and _ID; loadSongs passes
                        // all eight.
                        String data = cursor.getString
                                (cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                        String artist = cursor.getString
                                (cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                        String album = cursor.getString
                                (cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                        String year = cursor.getString(
                                cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR));
                        int duration = cursor.getInt(
                                cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                        long albumId = cursor.getLong(
                                cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                        String title = cursor.getString(
                                cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                        long id = cursor.getLong(
                                cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));

                        song.setPath(data);
                        song.setArtist(artist);
                        song.setAlbum(album);
                        song.setYear(year);
                        song.setDuration(duration);
                        song.setAlbumId(albumId);
                        song.setTitle(title);
                        song.setId(id);
                        songs.add(song);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed once, after the last row.
            cursor.close();
        }
    }

    /**
     * Opens the system screen where this app can be granted permission to modify system settings,
     * with request code 40. context must be an Activity for the cast.
     */
    public void requestWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, 40);
    }

    /**
     * Same in-place, case-sensitive ordering as sortByTitle, but by playlist name; a null name
     * throws.
     */
    public void sortByName(ArrayList<Song> list) {
        Collections.sort(list, new Comparator<Song>() {
            public int compare(Song first, Song second) {
                return first.getName().compareTo(second.getName());
            }
        });
    }
}
