package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.listener.ItemClickListener2;
import app.model.Song;
import database.PlaylistDatabase;
import h.a.d.j;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes the new title into the file's tag and rewrites album and artist with the values the list
 * holds. It then asks the media scanner to reread the file and, 2000 ms later, hands off to
 * RenameDoneTask.
 */
class RenameClickListener implements View.OnClickListener {
    final Context context;
    final EditText nameText;
    final ArrayList songs;
    final int position;
    final InputMethodManager inputManager;
    final ItemClickListener2 listener;
    final String oldName;
    final PlaylistDatabase db;
    final Dialog editDialog;

    RenameClickListener(SongActions songActions, Context context, EditText nameText, ArrayList songs, int position, InputMethodManager inputManager, ItemClickListener2 listener, String oldName, PlaylistDatabase db, Dialog dialog) {
        this.context = context;
        this.nameText = nameText;
        this.songs = songs;
        this.position = position;
        this.inputManager = inputManager;
        this.listener = listener;
        this.oldName = oldName;
        this.db = db;
        editDialog=dialog;
    }

    @Override
    public void onClick(View view) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Editing Song Name");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String newName = nameText.getText().toString().trim();
        if (!newName.matches("")) {
            File src = new File(((Song)songs.get(position)).getPath());
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            h.a.a.a audioFile = null;
            try {
                audioFile = h.a.a.b.d(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
            j tag;
            tag = audioFile.i();
            try {
                tag.c(h.a.d.c_2.ALBUM, ((Song)songs.get(position)).getAlbum());
                tag.c(h.a.d.c_2.ARTIST, ((Song)songs.get(position)).getArtist());
                tag.c(h.a.d.c_2.TITLE, newName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                audioFile.c();
            } catch (h.a.a.f.c_2 e) {
                e.printStackTrace();
            }

            // This scan request is what brings the media store entry in line with the rewritten
            // tag.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(src);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

            // Runs on a Handler bound to the looper of the thread handling the click.
            new Handler().postDelayed(new RenameDoneTask(this,newName,progressDialog), 2000);
        }
    }
}
