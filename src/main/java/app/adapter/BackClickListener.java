/*
 * Acts as the toolbar back button for the detail and permission screens: a click calls
 * onBackPressed on the adapter's context, reached through the menu listener, which must be an
 * AppCompatActivity.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

class BackClickListener implements View.OnClickListener {
        final SongMenuItemListener menuListener;

    BackClickListener(SongMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        ((AppCompatActivity) menuListener.clickListener.adapter.context).onBackPressed();
    }
}
