package player.Activitys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.dialogs.PlaybackState;
import app.dialogs.PlayerUi;
import app.model.PlayerManager;
import app.sync.DbSetupTask;
import player.Services.SongService;

/**
 * The phone's music for the player tests: MP3 files written to external storage and the MediaStore
 * rows for them, answered by this provider registered for the "media" authority.
 */
public class MusicLibrary extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_display_name", "_data", "title", "artist", "album",
            "album_id", "year", "duration", "is_music", "mime_type", "is_ringtone"};
    final List<ContentValues> rows = new ArrayList<>();
    long nextId = 1;
    /** Set to make insert answer null, as a media store that rejects the row does. */
    boolean refuseInserts;
    /** Every cursor handed out, so a test can see that the app closed them. */
    final List<Cursor> cursors = new ArrayList<>();

    /** Fresh player state, storage permission granted, and an empty library. */
    public static MusicLibrary install() throws Exception {
        Field instance = PlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a fresh process: FileProvider keeps the storage roots of the first lookup
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PlayerUi.currentSongIndex = 0;
        PlayerUi.currentPosition = PlayerUi.totalDuration = 0;
        PlaybackState.queue = new ArrayList<>();
        PlaybackState.queueIndex = 0;
        PlaybackState.paused = false;
        PlaybackState.statusHandler = PlaybackState.notifyHandler = null;
        Application app = RuntimeEnvironment.getApplication();
        // the splash's first-start step, which comes before the player screen
        final boolean[] ready = {false};
        DbSetupTask setup = new DbSetupTask(app);
        setup.listener = () -> ready[0] = true;
        setup.execute();
        waitFor(() -> ready[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A device's player answers getDuration() with 0 before its first song; Robolectric's
        // needs some media info for that.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        shadowOf(PlayerManager.getInstance().getMediaPlayer()).doSetDataSource(none);
        return Robolectric.setupContentProvider(MusicLibrary.class, "media");
    }

    /** Writes a short silent MP3 and its MediaStore row; the player can play it for 3 minutes. */
    public File addSong(String title, String artist, String album, long albumId) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File file = new File(dir, title.replace(' ', '_') + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // MPEG-1 layer 3 frames, 128 kb/s at 44100 Hz
            byte[] frame = new byte[417];
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, frame, 0, 4);
            for (int i = 0; i < 40; i++) {
                out.write(frame);
            }
        }
        Object[] values = {nextId++, file.getName(), file.getAbsolutePath(), title, artist, album,
                albumId, "2020", 180000, 1, "audio/mpeg", 0};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], String.valueOf(values[i]));
        }
        rows.add(row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        return file;
    }

    /** The library most tests use: three songs by two artists on two albums. */
    public static MusicLibrary withThreeSongs() throws Exception {
        MusicLibrary library = install();
        library.addSong("Beta Song", "Ann", "Blue", 1);
        library.addSong("Alpha Song", "Bob", "Red", 2);
        library.addSong("Gamma Song", "Ann", "Blue", 1);
        return library;
    }

    /** Lays the list out and clicks a view of one row. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** The system lists the player's service as running once it was started. */
    public static void serviceRunning(Context context) {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, SongService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (up to 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private boolean matches(ContentValues row, Uri uri, String selection, String[] args) {
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            return row.getAsLong("_id") == ContentUris.parseId(uri);
        }
        if (selection == null) {
            return true;
        }
        if (selection.contains("is_music")) {
            return row.getAsInteger("is_music") != 0 && "audio/mpeg".equals(row.getAsString("mime_type"));
        }
        String column = selection.substring(0, selection.indexOf('=')).trim();
        return args[0].equals(row.getAsString(column));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, args)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            final String key = sortOrder.split(" ")[0];
            Comparator<ContentValues> order = Comparator.comparing(
                    r -> String.valueOf(r.getAsString(key)), String.CASE_INSENSITIVE_ORDER);
            found.sort(sortOrder.endsWith("DESC") ? order.reversed() : order);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (refuseInserts) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        rows.add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        rows.removeIf(row -> matches(row, uri, selection, args));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, args)) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }
}
