/*
 * Lets the user make the song file named by the launching intent's "path" extra the phone's
 * default ringtone. onCreate keeps that path in a field, shows only the file name, and wires the
 * button to saveAsRingtone, which reads the same field. saveAsRingtone looks up the file's
 * MediaStore row by absolute path and flags it as a ringtone, updating the row or inserting one
 * when none matches. It then hands that row's URI to RingtoneManager and closes the screen.
 */
package player.Activitys;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.GalnoTec.JyoMusic.R;

import java.io.File;

/**
 * Ringtone maker: shows the song given in the "path" extra and makes that file the phone's
 * default ringtone.
 */
public class RingtoneMaker_Activity extends AppCompatActivity {
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_maker);
        path = getIntent().getStringExtra("path");
        TextView nameText = findViewById(R.id.tv_ringtone_name);
        Button saveButton = findViewById(R.id.btn_save_ringtone);
        // Only the last path segment is shown, e.g. /sdcard/Music/song.mp3 shows as song.mp3. A
        // missing extra gives an empty label, because new File(null) would throw.
        nameText.setText(path == null ? "" : new File(path).getName());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsRingtone();
            }
        });
    }

    /**
     * Uses the file's media row when there is one, otherwise adds a row for it, and sets that row
     * as the default ringtone.
     */
    void saveAsRingtone() {
        File file = new File(path);
        // A missing file ends here with a toast and the screen stays open, so neither MediaStore
        // nor the ringtone setting changes.
        if (!file.exists()) {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Picks the internal or external audio collection that matches where the path lives; the
        // query, the insert and the update all use this URI.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri ringtoneUri = null;
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            // Appending the first match's row id to the collection URI addresses that one row;
            // with no match ringtoneUri stays null and the insert branch below runs.
            if (cursor.moveToFirst()) {
                ringtoneUri = Uri.withAppendedPath(contentUri, String.valueOf(cursor.getLong(0)));
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // Only a new row needs its path, title and MIME type; an existing row just gets
        // IS_RINGTONE set through the update.
        if (ringtoneUri == null) {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            ringtoneUri = getContentResolver().insert(contentUri, values);
        } else {
            getContentResolver().update(ringtoneUri, values, null, null);
        }
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        Toast.makeText(this, "Ringtone is changed successfully", Toast.LENGTH_SHORT).show();
        finish();
    }
}
