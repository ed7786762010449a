package app.dialogs;

import android.app.ProgressDialog;

/**
 * Notifies the listener, renames playlist rows found by the old title, then closes the progress
 * and edit dialogs.
 */
class RenameDoneTask implements Runnable {
    final RenameClickListener outer;
    final String newName;
    final ProgressDialog progressDialog;

    RenameDoneTask(RenameClickListener renameClickListener, String str, ProgressDialog progressDialog) {
        outer=renameClickListener;
        newName=str;
        this.progressDialog=progressDialog;
    }

    @Override
    public void run() {
        this.outer.listener.onItemRenamed(this.outer.position, this.outer.oldName, this.newName);
        this.outer.db.renameSong(this.newName, this.outer.oldName);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.outer.editDialog.dismiss();
    }
}
