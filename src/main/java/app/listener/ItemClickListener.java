package app.listener;

/**
 * Told when a list changed at a position (a song deleted, a playlist renamed), so the screen
 * reloads it.
 */
public interface ItemClickListener {
    void onListChanged(int position);
}
