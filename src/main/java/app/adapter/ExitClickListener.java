/*
 * Ends the whole process with status 0 when clicked; the menu listener argument goes unused.
 */
package app.adapter;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
        ExitClickListener(SongMenuItemListener menuListener) {
        }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
