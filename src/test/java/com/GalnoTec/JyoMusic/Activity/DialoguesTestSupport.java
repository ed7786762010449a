package com.GalnoTec.JyoMusic.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import com.GalnoTec.JyoMusic.Utility.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.core.data.model.ParcelItem;
import app.sync.DbSetupTask;

/** Waiting for server answers, and the dialogues and album images the dialogue tests start from. */
final class DialoguesTestSupport {

    private DialoguesTestSupport() {
    }

    /** Runs the main looper until the condition holds (real AsyncTasks answer on it), at most 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the database's tables as the splash does at the first start. */
    static void setUpDatabase() throws InterruptedException {
        final boolean[] done = {false};
        DbSetupTask task = new DbSetupTask(RuntimeEnvironment.getApplication());
        task.listener = () -> done[0] = true;
        task.execute();
        waitFor(() -> done[0]);
    }

    /**
     * Constant's album folder is fixed when the class is first loaded, in the storage of whichever
     * test ran first: this test's external storage is pointed at that same root, and the file
     * provider's cached roots are dropped so it reads them again, as on a device where both agree.
     */
    static void useAlbumStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.ALBUM_PATH).getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static ArrayList<ParcelItem> dialogues(int count) {
        ArrayList<ParcelItem> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ParcelItem item = new ParcelItem();
            item.dialogueId = 900 + i;
            item.movieId = 1;
            item.movieName = "Movie " + i;
            item.hindi = "Hindi line " + i;
            item.english = "English line " + i;
            item.star = "Star " + i;
            item.category = "Comedy";
            items.add(item);
        }
        return items;
    }

    /** A small JPEG in the folder, last modified at the given time. */
    static File image(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
