package ads.callback.action;

/**
 * Single-method action hook; perform() takes no arguments and returns nothing.
 */
public interface LyricsSearchFragment {
    void perform();
}
