/*
 * Handles the Done button of the rename-song dialog. It takes the trimmed name and shows a
 * blocking progress dialog. It then rewrites the song file's tag through jaudiotagger and posts
 * RenameDoneTask to finish the change. SongActions.showRenameSongDialog builds it with the dialog,
 * list, position and old title. RenameDoneTask reads those same fields after the delay, so they
 * must keep the values given here.
 */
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
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes the new title into the file's tag and rewrites album and artist with the values the list
 * holds. It then asks the media scanner to reread the file and, 2000 ms later, hands off to
 * RenameDoneTask. A file that cannot be read or written closes the progress dialog and renames
 * nothing.
 */
class RenameClickListener implements View.OnClickListener {
    /**
     * These fields are package-visible because RenameDoneTask reads listener, position, oldName,
     * db and editDialog from this object after the delay.
     */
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
        // A name that is empty after trim makes the click do nothing at all, so the edit dialog
        // stays open.
        final String newName = nameText.getText().toString().trim();
        if (!newName.matches("")) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Editing Song Name");
            progressDialog.setMessage("Please Wait...");
            // The progress dialog cannot be cancelled, so only RenameDoneTask or a failed read or
            // write closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The song is looked up at click time, so position must still point at the same song
            // in songs.
            File src = new File(((Song)songs.get(position)).getPath());
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            org.jaudiotagger.audio.AudioFile audioFile = null;
            try {
                audioFile = org.jaudiotagger.audio.AudioFileIO.read(src);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                return;
            }
            Tag tag;
            // When the file has no tag, a default one is created and attached, so untagged files
            // can still be renamed.
            tag = audioFile.getTagOrCreateAndSetDefault();
            try {
                // If any setField throws, the error is only printed, and the commit below still
                // runs with whatever fields were set before it.
                tag.setField(org.jaudiotagger.tag.FieldKey.ALBUM, ((Song)songs.get(position)).getAlbum());
                tag.setField(org.jaudiotagger.tag.FieldKey.ARTIST, ((Song)songs.get(position)).getArtist());
                tag.setField(org.jaudiotagger.tag.FieldKey.TITLE, newName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Only CannotWriteException is caught here. After a failed read or write the edit
                // dialog stays open, because it is dismissed only in RenameDoneTask.
                audioFile.commit();
            } catch (org.jaudiotagger.audio.exceptions.CannotWriteException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                return;
            }

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(src);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

            // The new Handler binds to the calling thread's looper, which is the UI thread for a
            // click. RenameDoneTask therefore runs there and can close dialogs. It waits a fixed
            // 2000 ms whether or not the scan has finished.
            new Handler().postDelayed(new RenameDoneTask(this,newName,progressDialog), 2000);
        }
    }
}
