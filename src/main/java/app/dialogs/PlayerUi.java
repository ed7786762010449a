/*
 * Static fields shared by the player screen and PlayerControls: view references, tab labels, seek
 * steps, and the current track index, position and duration. The view fields start null, and
 * PlayerControls uses them without checks.
 */
package app.dialogs;

import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.model.Song;
import jp.satorufujiwara.scrolling.MaterialScrollingLayout;

import player.CustomViews.SeekArc;

public class PlayerUi {
    public static int autoHideDelay = 5000;
    public static int snackbarDelay = 2000;
    /**
     * Index into PlayerManager's song list; next and previous wrap it within 0 to size - 1 when
     * the list is non-empty.
     */
    public static int currentSongIndex = 0;
    public static String artistsTab = "Artists";
    public static String albumsTab = "Albums";
    public static String songsTab = "Songs";
    public static String yearTab = "Year";
    public static String nameTab = "Name";
    public static MaterialScrollingLayout scrollingLayout;
    public static LinearLayout headerPanel, leftPanel, rightPanel, controlsPanel, menuPanel, footerPanel;
    public static LinearLayout sidePanel;
    public static TextView titleLabel, songTitleLabel, titleText, artistText, remainingTimeText, durationText;
    public static ImageView nextButton, prevButton, skipForwardButton, skipBackButton, shuffleButton, equalizerButton, playButton, pauseButton, repeatButton, circleAlbumArt, albumArtBlur, menuButton, shuffleIcon, repeatIcon, pauseIcon, playIcon, favoriteButton;
    public static ProgressBar progressBar;
    public static SeekArc seekArc;
    /**
     * Created when the class is loaded; a Handler built with no arguments binds to the looper of
     * that thread, which must have one, and runs progressUpdater there.
     */
    public static Handler progressHandler = new Handler();
    public static int counter = 0;
    /**
     * Milliseconds from the media player, kept as doubles and cast to int for the seek arc and
     * progress bar.
     */
    public static double currentPosition = 0;
    public static double totalDuration = 0;
    public static double savedPosition = 0;
    public static FrameLayout bottomPanel;
    public static RecyclerView songList;
    public static ArrayList<Song> ringtoneSongs;
    public static ViewPager viewPager;
    public static LinearLayout writeSettingLayout, miniPlayerLayout, titleLayout, largePlayerLayout, mediaPlayerLayout, playerButtonLayout;
    public static FrameLayout miniButtonFrame;
    public static ImageView upArrow, downArrow, miniPlayerArt, backgroundImage, shuffleLiteButton, repeatLiteButton, settingButton, previousButton, backwardButton, forwardButton;
    public static RecyclerView songRecyclerView;
    public static RelativeLayout scrollingContainer;
    public static TextView exitText;
    public static Button goToSettingButton;
    /**
     * Seek step of the forward and backward buttons, in milliseconds.
     */
    public static int forwardTime = 10000;
    public static int backwardTime = 10000;
    /**
     * Built once at class load from the external storage root; the trailing slash lets a file name
     * be appended directly.
     */
    public static final String appFolderPath = Environment.getExternalStorageDirectory()+"/.more_app_Player/";
}
