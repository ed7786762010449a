/*
 * Completes a song rename on the UI thread once RenameClickListener's delay ends. It reads that
 * listener's fields for the position, old title, database and edit dialog.
 */
package app.dialogs;

import android.app.ProgressDialog;

class RenameDoneTask implements Runnable {
    final RenameClickListener renameListener;
    final String newName;
    final ProgressDialog progressDialog;

    RenameDoneTask(RenameClickListener renameClickListener, String newName, ProgressDialog progressDialog) {
        renameListener=renameClickListener;
        this.newName=newName;
        this.progressDialog=progressDialog;
    }

    @Override
    public void run() {
        // The listener and the database both find the song by its old title.
        this.renameListener.listener.onItemRenamed(this.renameListener.position, this.renameListener.oldName, this.newName);
        this.renameListener.db.renameSong(this.newName, this.renameListener.oldName);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.renameListener.editDialog.dismiss();
    }
}
