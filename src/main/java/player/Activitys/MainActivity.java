/*
 * Runs the music player's main screen: a tabbed library of songs, artists, albums and playlists, a
 * sliding-up player panel, a navigation drawer, banner ads, and interstitial ads from AdMob and
 * Facebook's network. Playback state is shared through the PlayerManager singleton and the static
 * views and counters in PlayerUi, which initViews fills and setupViews wires; playSong drives the
 * MediaPlayer, and each caller keeps PlayerUi.currentSongIndex in step itself. onCreate must run
 * initViews before setupViews and the ad setup. A stored sequence string picks which ad network
 * goes first and whether a failure falls back to the other one. A back press on the Songs tab goes
 * through showInterstitialAd with trigger 12, and the ad listeners then open the exit dialog,
 * whose exit button calls the default back handling.
 */
package player.Activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.Activity.MoreAppActivity;
import com.GalnoTec.JyoMusic.Activity.NavigationDrawerActivity;
import com.GalnoTec.JyoMusic.Activity.SettingActivity;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.LoadingDialog;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.lyrics.core.model.AppEntry;
import ads.prefs.AdPreferences;
import ads.prefs.DatabaseHelper;

import app.adapter.ArtistSongAdapter;
import app.adapter.TabPagerAdapter;
import app.dialogs.PlaybackState;
import app.dialogs.PlayerControls;
import app.dialogs.PlayerUi;
import app.dialogs.SongActions;
import app.helper.ActivityHelper;
import app.library.AlbumFragment;
import app.library.ArtistFragment;
import app.library.PlaylistFragment;
import app.library.SongsFragment;
import app.listener.ItemClickListener;
import app.listener.ItemClickListener2;
import app.model.PlayerManager;
import app.model.Song;
import app.rating.AppRater;

import database.PlaylistDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import player.CustomViews.SeekArc;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The activity is its own drawer listener and its own song click listener, and it hands itself to
 * ArtistSongAdapter through selectionListener and itemClickListener.
 */
public class MainActivity extends AppCompatActivity implements ItemClickListener2, NavigationView.OnNavigationItemSelectedListener, ItemClickListener {
    /**
     * These fields are static so other classes can reach them. initViews, onCreateOptionsMenu and
     * the setting button assign them, and each run replaces them, so they always point at the
     * latest screen.
     */
    public static TabLayout tabLayout;
    public static SlidingUpPanelLayout slidingPanel;
    /**
     * This is null until onCreateOptionsMenu runs, and it is replaced whenever
     * invalidateOptionsMenu rebuilds the menu. The page listener, the panel listener and the back
     * handler all call it.
     */
    public static MenuItem searchMenuItem;
    public static ActionBarDrawerToggle drawerToggle;
    public static ArtistSongAdapter songListAdapter;
    /**
     * initViews creates it with the sleep timer layout. The drawer's timer item shows it, and
     * onDestroy dismisses it.
     */
    public static Dialog timerDialog;
    AlbumFragment albumsFragment;
    ArtistFragment artistsFragment;
    PlaylistFragment playlistsFragment;
    SongsFragment songsFragment;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ImageView equalizerButton;
    TextView versionText;
    ActivityHelper updateChecker;
    SongActions playerHelper;
    String TAG = MainActivity.class.getName();
    /**
     * Both hold this activity once initViews runs, and the setting button passes them to the
     * ArtistSongAdapter it creates.
     */
    ItemClickListener2 selectionListener;
    ItemClickListener itemClickListener;
    Context appContext;
    Menu navMenu;
    /**
     * createAdmobInterAd replaces this instance after each closed ad, so a listener set on the old
     * instance does not carry over to the new one.
     */
    private InterstitialAd admobInterstitial;
    /**
     * Every loadFbInterAd call replaces this instance. That is why each caller runs
     * setupFbAdListener after the load, so the listener lands on the instance that is loading.
     */
    com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Trigger passed to the last showInterstitialAd. The ad listeners compare it with the exit
     * trigger.
     */
    int adTrigger;
    LoadingDialog loadingDialog;
    TabPagerAdapter pagerAdapter;
    /**
     * setupViews reads this list from dataStore. pickRandomApps shuffles and trims this same list,
     * so once the exit dialog has been built it holds at most six entries.
     */
    ArrayList<AppEntry> moreApps;
    DatabaseHelper dataStore;
    LinearLayout bannerContainer;
    /**
     * This is true while the song list opened by the setting button replaces the tabs, and the
     * panel listener then keeps the search item hidden after a collapse. Every back press clears
     * it.
     */
    boolean isSearching = false;
    AppRater appRater;
    private RewardedAd rewardedAd;

    /**
     * This loads into the existing instance. The result is shown only if setupAdmobAdListener's
     * listener is attached when the load completes.
     */
    private void loadAdmobInterAd() {
        Log.d(TAG, "LoadAdmob_inter_ad: ");
        AdRequest request = new AdRequest.Builder()
                .build();
        admobInterstitial.loadAd(request);
    }

    /**
     * A new instance is built on every call, which drops any listener on the old one, and the new
     * instance starts loading at once.
     */
    private void loadFbInterAd() {
        Log.d(TAG, "LoadFb_inter_ad: ");
        fbInterstitial = new com.facebook.ads.InterstitialAd(appContext, AdPreferences.getFbInterId(appContext));
        fbInterstitial.loadAd();
    }

    /**
     * The fresh instance gets the unit id but no listener and no load. In onAdClosed,
     * loadAdmobInterAd follows it.
     */
    private void createAdmobInterAd() {
        admobInterstitial = null;
        admobInterstitial = new InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(AdPreferences.getAdMobInterId(appContext));
    }

    /**
     * Builds the exit dialog. Cancel closes it, exit calls the default back handling through
     * superOnBackPressed, and a three-column grid lists up to six other apps chosen by
     * pickRandomApps.
     */
    private void showExitDialog() {
        ArrayList<AppEntry> exitApps = pickRandomApps(moreApps);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rvMoreApp = dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                superOnBackPressed();
            }
        });
        rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tile is the screen width divided by 3.8, and it is one and a half times as tall as
        // it is wide. A 1080-pixel-wide screen gives 1080 / 3.8 = 284.2, cut to 284 wide, and 284
        // + 142 = 426 high.
        double exactWidth = dm.widthPixels / 3.8;
        int width = (int) exactWidth;
        int height = width + (width / 2);
        // With no entries the grid gets no adapter and stays empty, but the dialog still shows.
        if (!exitApps.isEmpty()) {
            MoreAppRvAdapter moreAppRvAdapter = new MoreAppRvAdapter(this, exitApps, true, width, height);
            rvMoreApp.setAdapter(moreAppRvAdapter);
        }
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Promotes one randomly chosen entry of moreApps and returns at once when the list is null or
     * empty. The icon comes from a file under PlayerUi.appFolderPath and stays unset when that
     * file does not exist.
     */
    private void showMoreAppDialog() {
        if (moreApps == null || moreApps.size() <= 0) {
            return;
        }

        // nextInt(size) returns 0 to size - 1, so appIndex is always a valid index. It is final so
        // the install click handler opens the same entry that the dialog shows.
        final int appIndex = new Random().nextInt(moreApps.size());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_more_app);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);
        TextView tvAppName = dialog.findViewById(R.id.tv_app_name);
        TextView tvDescription = dialog.findViewById(R.id.tv_description);
        TextView tvRating = dialog.findViewById(R.id.tv_rating);
        TextView tvInstallNow = dialog.findViewById(R.id.tv_install_now);
        TextView tvNotNow = dialog.findViewById(R.id.tv_not_now);
        ImageView ivAppIcon = dialog.findViewById(R.id.iv_aap_icon);
        tvAppName.setText(moreApps.get(appIndex).getName());
        tvDescription.setText(getString(R.string.app_description, moreApps.get(appIndex).getName()));
        File iconFile = new File(PlayerUi.appFolderPath, moreApps.get(appIndex).getIconName());
        if (iconFile.exists()) {
            ivAppIcon.setImageURI(Uri.parse(iconFile.getAbsolutePath()));
        }
        tvInstallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store address is the play_store_link string with the chosen entry's package
                // name appended.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appContext.getResources().getString(R.string.play_store_link) + moreApps.get(appIndex).getPackageName())));
                dialog.dismiss();
            }
        });
        tvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The rating text is random: nextInt(9) + 1 ranges from 1 to 9, which gives "4.1" through
        // "4.9".
        tvRating.setText("4." + (new Random().nextInt(9) + 1));
        dialog.show();

    }

    // Shuffles the list and trims it to at most six entries
    private ArrayList<AppEntry> pickRandomApps(ArrayList<AppEntry> appEntries) {
        // A null input returns a new empty list, so showExitDialog can call isEmpty without
        // checking for null.
        if (appEntries == null) {
            return new ArrayList<>();
        }
        // The shuffle works in place on the caller's list, which here is the moreApps field.
        Collections.shuffle(appEntries);
        // Each pass drops the first entry and recurses, which reshuffles, until six or fewer
        // entries remain. Nine entries take three removals to reach six, and a list of six or
        // fewer comes back shuffled but whole.
        if (appEntries.size() > 6) {
            appEntries.remove(0);
            appEntries = pickRandomApps(appEntries);
        }
        return appEntries;
    }

    /**
     * The order of addFragment sets the page indexes, so Songs is page 0, which onBackPressed
     * treats as the home tab. The four fragments and PlayerUi.viewPager must already exist, and
     * initViews creates them before calling this.
     */
    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(songsFragment, "Songs");
        pagerAdapter.addFragment(artistsFragment, "Artists");
        pagerAdapter.addFragment(albumsFragment, "Albums");
        pagerAdapter.addFragment(playlistsFragment, "PlayLists");
        PlayerUi.viewPager.setAdapter(pagerAdapter);
    }

    /**
     * A new rewarded ad is created and loaded only when there is none or the current one is not
     * loaded; a loaded ad is kept. Both load callbacks only pass through to the base class.
     */
    private void loadRewardedAd() {

        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(appContext, AdPreferences.getAdMobReward(appContext));
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    super.onRewardedAdLoaded();

                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    super.onRewardedAdFailedToLoad(errorCode);

                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    /**
     * The listener is attached only when none is set, so repeated calls from showInterstitialAd
     * and the Facebook fallback add no duplicates. It stays on this instance until onAdClosed
     * swaps in a fresh one without a listener.
     */
    private void setupAdmobAdListener() {
        if (admobInterstitial.getAdListener() == null) {
            Log.d(TAG, "Admob_inter_ad_Listener: ");
            AdListener listener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "onAdClosed: " + adTrigger);
                    loadingDialog.dismiss();
                    maybeShowExitDialog();
                    // Each AdMob ad that closes increases its stored load count in AdPreferences
                    // before the next instance is prepared.
                    AdPreferences.incrementAdMobLoadCount(appContext);
                    // createAdmobInterAd replaces the instance, so the preload and the null
                    // listener below apply to the new one. With no listener, that preload finishes
                    // without showing and waits for the next showInterstitialAd.
                    createAdmobInterAd();
                    loadAdmobInterAd();
                    admobInterstitial.setAdListener(null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(TAG, "onAdFailedToLoad: " + adTrigger);
                    // Sequence "3" means AdMob first with Facebook as the fallback, so a failed
                    // AdMob load moves on to Facebook. Under any other sequence the failure only
                    // ends the wait and goes on to the exit check.
                    if (AdPreferences.getAdShowSequence(appContext).equalsIgnoreCase("3")) {
                        // A Facebook ad that is already loaded shows at once. Otherwise a load
                        // starts behind the loading dialog, and the listener attached just after
                        // shows the ad when it arrives.
                        if (fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        } else {
                            loadFbInterAd();
                            loadingDialog.show();
                        }
                        setupFbAdListener();
                    } else {
                        loadingDialog.dismiss();
                        maybeShowExitDialog();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "onAdLoaded: " + adTrigger);
                    loadingDialog.dismiss();
                    // While this listener is attached, any completed load is shown at once. This
                    // is how a load started by showInterstitialAd becomes a display.
                    admobInterstitial.show();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };
            admobInterstitial.setAdListener(listener);
        }
    }

    // Trigger 12 is the exit request from onBackPressed
    private void maybeShowExitDialog() {
        if (adTrigger == 12) {
            showExitDialog();
        }
    }

    /**
     * Replaces any listener on the current Facebook instance. Callers run it after loadFbInterAd,
     * so the listener sits on the instance that is loading.
     */
    private void setupFbAdListener() {
        Log.d(TAG, "Fb_inter_ad_Listener: ");
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The loading dialog, shown while a load was pending, closes once the ad is on
                // screen.
                loadingDialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "onInterstitialDismissed:fb ");
                AdPreferences.incrementFbLoadCount(appContext);
                maybeShowExitDialog();
                // This preloads a new instance for the next request. Its listener is then cleared,
                // so the preload does not show itself on completion and waits for the next
                // showInterstitialAd.
                loadFbInterAd();
                fbInterstitial.setAdListener(null);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "onError:fb ");
                // Sequence "4" means Facebook first with AdMob as the fallback, and the AdMob path
                // mirrors the Facebook fallback in the AdMob listener. Any other sequence ends the
                // wait and goes on to the exit check.
                if (AdPreferences.getAdShowSequence(appContext).equalsIgnoreCase("4")) {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        loadAdmobInterAd();
                        loadingDialog.show();
                    }
                    setupAdmobAdListener();
                } else {
                    loadingDialog.dismiss();
                    maybeShowExitDialog();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows as soon as it loads, which is how a load started by showInterstitialAd gets
                // displayed.
                loadingDialog.dismiss();
                fbInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void initAds() {
        // Both interstitial instances are created before the network check. The ad listeners use
        // these fields, and showInterstitialAd skips the ad while they are null.
        admobInterstitial = new InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(AdPreferences.getAdMobInterId(appContext));
        fbInterstitial = new com.facebook.ads.InterstitialAd(appContext, AdPreferences.getFbInterId(appContext));
        // Banners also need the helper's own connection check. onCreate has already checked
        // NetworkUtils before calling this method.
        if (playerHelper.isNetworkConnected()) {
            int bannerChoice = -1;
            // Banner choice: "1" is AdMob only, "2" Facebook only, "3" AdMob then Facebook on
            // failure, and "4" Facebook then AdMob. Any other value leaves bannerChoice at -1, and
            // no banner loads.
            switch (AdPreferences.getAdShowSequence(appContext)) {
                case "1":
                    bannerChoice = 0;
                    break;
                case "2":
                    bannerChoice = 1;
                    break;
                case "3":
                    bannerChoice = 2;
                    break;
                case "4":
                    bannerChoice = 3;
                    break;
            }

            switch (bannerChoice) {
                case 0:
                    initAdmobBanner();
                    break;
                case 1:
                    initFbBanner();
                    break;
                case 2:
                    initAdmobBannerWithFallback();
                    break;
                case 3:
                    initFbBannerWithFallback();
                    break;
            }
        }
    }

    /**
     * The container is emptied first so that only one banner is ever inside it. No listener is
     * set, so a failed Facebook banner gets no fallback.
     */
    private void initFbBanner() {
        Log.d(TAG, "InitAd_f: ");
        AdView adView = new AdView(appContext, AdPreferences.getFbBanner(appContext), AdSize.BANNER_HEIGHT_50);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Works like initFbBanner, but adds a listener that switches to an AdMob banner on error.
     * initAdmobBanner sets no listener of its own, so the chain stops after one switch.
     */
    private void initFbBannerWithFallback() {
        Log.d(TAG, "InitAd_f_g: ");
        AdView adView = new AdView(appContext, AdPreferences.getFbBanner(appContext), AdSize.BANNER_HEIGHT_50);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                initAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Builds the AdMob banner and starts its load, then puts it in the container in place of any
     * earlier banner. No listener is set.
     */
    private void initAdmobBanner() {
        Log.d(TAG, "InitAd_g: ");
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(appContext);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(appContext));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
    }

    /**
     * On a failed load the AdMob banner is swapped for a Facebook one, and its listener is cleared
     * so later callbacks from this view trigger nothing more.
     */
    private void initAdmobBannerWithFallback() {
        Log.d(TAG, "InitAd_g_f: ");
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(appContext);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(appContext));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                initFbBanner();
                adView.setAdListener(null);
            }
        });
    }

    /**
     * Switches the player into plain song-list mode, clearing album and artist modes, before
     * installing the tapped list. setupPlayerView then prepares the player screen for that list
     * and position.
     */
    @Override
    public void onSongClick(ArrayList<Song> songs, int position) {
        PlayerManager.getInstance().setSongListMode(true);
        PlayerManager.getInstance().setAlbumMode(false);
        PlayerManager.getInstance().setArtistMode(false);
        PlayerControls.sendStatusMessage(getResources().getString(R.string.play));
        PlayerManager.getInstance().setSongList(songs);
        playerHelper.setupPlayerView(PlayerManager.getInstance().getSongList(), position);
        // Plays the currentSongIndex that setupPlayerView left, not position directly.
        playSong(PlayerUi.currentSongIndex);
    }

    /**
     * Plays the entry at songIndex in PlayerManager's list and leaves PlayerUi.currentSongIndex
     * alone; callers set that index themselves, before or after the call. The reset comes first so
     * the player accepts a new data source, and the prepared flag stays false until prepare
     * returns.
     */
    public void playSong(int songIndex) {
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setPrepared(false);
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongList().get(songIndex).getPath());
            // prepare blocks until the file is ready, and the duration and position below are read
            // after it. If the index is out of range or the file can't be opened, the exception is
            // logged and the song is not started.
            PlayerManager.getInstance().getMediaPlayer().prepare();
            PlayerManager.getInstance().setPrepared(true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PlayerManager.getInstance().getMediaPlayer().start();
        // The duration and position, both in milliseconds, set the range and fill of the arc and
        // the mini progress bar. The updater posted 100 ms later keeps moving them.
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
        PlayerUi.playIcon.setVisibility(View.GONE);
        PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Records the trigger first so every later listener callback and the exit check see it.
     * Sequences "1" and "3" start with AdMob, and "2" and "4" with Facebook. An unknown sequence
     * matches no case, and then neither an ad nor the exit dialog appears.
     */
    public void showInterstitialAd(int trigger) {
        adTrigger = trigger;
        if (playerHelper.isNetworkConnected() && NetworkUtils.isConnected(appContext) && admobInterstitial != null) {
            int interstitialChoice = -1;
            switch (AdPreferences.getAdShowSequence(appContext)) {
                case "1":
                    interstitialChoice = 0;
                    break;
                case "2":
                    interstitialChoice = 2;
                    break;
                case "3":
                    interstitialChoice = 1;
                    break;
                case "4":
                    interstitialChoice = 3;
                    break;
            }
            switch (interstitialChoice) {
                case 0:
                case 1:
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        loadAdmobInterAd();
                        loadingDialog.show();
                    }
                    setupAdmobAdListener();
                    break;
                case 2:
                case 3:
                    if (fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                    } else {
                        loadFbInterAd();
                        loadingDialog.show();
                    }
                    setupFbAdListener();
                    break;
            }
        } else {
            // With no network, or no interstitials because the screen started offline and
            // initAds did not run, the ad is skipped, and the exit trigger goes straight to the
            // exit dialog.
            maybeShowExitDialog();
        }
    }

    /**
     * Lets the exit dialog's button reach the default back handling, bypassing this class's
     * override and its ad flow.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemRenamed(int position, String oldName, String newName) {
    }

    /**
     * Shows the rating dialog on demand, unlike initRating, which first counts the launch and lets
     * AppRater decide.
     */
    public void rateUs() {
        appRater.showRateDialog();
    }

    /**
     * The shuffle button's visibility marks shuffle as on, and then a new index is drawn uniformly
     * from 0 to size - 1, since the expression reduces to nextInt(size). It is stored before
     * playing. With shuffle off the current index plays again. An empty list makes nextInt throw
     * IllegalArgumentException.
     */
    public void playRandomSong() {
        if (PlayerUi.shuffleButton.getVisibility() == View.VISIBLE) {
            PlayerUi.currentSongIndex = new Random().nextInt((PlayerManager.getInstance().getSongList().size() - 1) + 1);
        }
        playSong(PlayerUi.currentSongIndex);

    }

    /**
     * The launch is counted before AppRater checks whether the dialog is due, so that check sees
     * the new count.
     */
    public void initRating() {
        appRater.incrementLaunchCount();
        appRater.showRateDialogIfNeeded();
    }

    /**
     * Fills the title, the player label and the artist for currentSongIndex. It then loads the
     * album art by album id from the media store's albumart content URI three times with Glide:
     * into the mini player, blurred into the background, and into the round cover. An index
     * outside the list throws before any load starts and is only logged.
     */
    public void updateNowPlayingInfo() {
        try {
            PlayerUi.titleText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
            PlayerUi.songTitleLabel.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
            PlayerUi.artistText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getArtist());

            Uri imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId());
            RequestBuilder<Bitmap> builder = Glide.with(this)
                    .asBitmap();
            builder.load(imageUri);
            builder.apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PlayerUi.miniPlayerArt.setImageBitmap(resource);
                        }

                    });


            // The blur runs in the callback on the loaded bitmap, and the launcher icon
            // placeholder shows until then.
            RequestBuilder<Bitmap> blur = Glide.with(this)
                    .asBitmap();
            blur.load(imageUri);
            blur
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(MainActivity.this, resource));
                        }
                    });


            RequestBuilder<Bitmap> smallArtBuilder = Glide.with(this)
                    .asBitmap();
            smallArtBuilder.load(imageUri);
            smallArtBuilder.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            PlayerUi.circleAlbumArt.setImageBitmap(resource);
                        }
                    });

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 30 checks storage permission again. When it is missing, it asks with code 10,
        // whose answer arrives in onRequestPermissionsResult; when it is held, the views are
        // rebuilt at once.
        if (requestCode == 30) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                initViews();
            }
        }

        // Result 40 hides the write-setting layout and brings back the mini player, the title, the
        // tabs, the pager and the normal panel height.
        if (requestCode == 40) {
            PlayerUi.writeSettingLayout.setVisibility(View.GONE);
            PlayerUi.miniPlayerLayout.setVisibility(View.VISIBLE);
            PlayerUi.titleLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            PlayerUi.viewPager.setVisibility(View.VISIBLE);
            slidingPanel.setPanelHeight(playerHelper.dpToPixels());
        }
    }

    /**
     * Checks in order. An open drawer closes. An expanded or anchored panel, or the song list that
     * replaced the pager, collapses back to the tabs. On any tab but Songs the pager moves to
     * Songs. On Songs, the title and artist are saved and the exit ad starts with trigger 12.
     */
    @Override
    public void onBackPressed() {
        // Every back press clears search mode, hides the write-setting layout and resets the panel
        // height, whichever branch follows.
        isSearching = false;
        PlayerUi.writeSettingLayout.setVisibility(View.GONE);
        slidingPanel.setPanelHeight(playerHelper.dpToPixels());
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else if ((slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) || PlayerUi.viewPager.getVisibility() == View.GONE) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            PlayerUi.miniPlayerLayout.setVisibility(View.VISIBLE);
            PlayerUi.titleLayout.setVisibility(View.GONE);
            // This holds only when the setting button's song list had replaced the pager, and the
            // block undoes that switch.
            if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                tabLayout.setVisibility(View.VISIBLE);
                PlayerUi.viewPager.setVisibility(View.VISIBLE);
                PlayerUi.songList.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.GONE);
                searchMenuItem.setVisible(true);
                // The pager was made visible just above, so this test takes the else branch, which
                // restores the drawer icon and removes the up-arrow handler.
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(null);
                }
            }
        } else {
            // The title and artist are kept in PlayerManager so setupViews can still show them if
            // the list lookup fails later.
            PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
            PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());
            if (PlayerUi.viewPager.getCurrentItem() == 0) {
                showInterstitialAd(12);
            } else {
                PlayerUi.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * initViews must run before setupViews, which uses the views, dataStore and helpers that
     * initViews creates. The ad calls depend on appContext, which initViews also sets.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_navigation);
        initViews();
        setupViews();

        loadRewardedAd();
        if (NetworkUtils.isConnected(appContext)) {
            initAds();
        }
        // The promotion dialog needs the resource flag and both connection checks. Any exception
        // from it is logged so that startup continues.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active) && NetworkUtils.isConnected(appContext)) {
            try {
                if (playerHelper.isNetworkConnected()) {
                    showMoreAppDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This runs again after each invalidateOptionsMenu, replacing the static searchMenuItem. The
     * SearchView is fetched, but no listener is set on it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenu, menu);
        searchMenuItem = menu.findItem(R.id.menusearch);
        SearchView actionView = (SearchView) searchMenuItem.getActionView();
        return true;
    }

    /**
     * The static timerDialog was created for this activity, so it is dismissed here if it is still
     * showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerDialog != null && timerDialog.isShowing()) {
            timerDialog.dismiss();
        }
    }

    /**
     * Code 10 is the storage request for the main views, and a grant rebuilds them. Code 20 is the
     * same permission for the more-apps screen, and a grant opens it. A denial that allows a
     * rationale shows a snackbar carrying the same code; otherwise a snackbar points to the app
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10) {
            if (requestCode == 20) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MoreAppActivity.class));
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SongActions.showPermissionSnackbar(this, 20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.permission_require));
                } else {
                    SongActions.showSettingsSnackbar(this, getResources().getString(R.string.permission_intent_setting));
                }
            }
        } else {
            // An empty result array in this branch is caught and logged by the try.
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SongActions.showPermissionSnackbar(this, 10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.permission_require));
                } else {
                    SongActions.showSettingsSnackbar(this, getResources().getString(R.string.permission_intent_setting));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // toastText holds the toast and intent the activity to start. Both are acted on once after
        // the switch, and the drawer closes for every item that reaches the end.
        String toastText = null;
        int itemId = menuItem.getItemId();
        Intent intent = null;
        switch (itemId) {
            // The privacy policy, update check, Facebook page, more apps and settings items only
            // set intent, which is started after the switch.
            case R.id.menu_privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Sharing starts its chooser directly and closes the drawer itself, and intent stays
            // null for this item.
            case R.id.menu_share_app:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_str) + " " + getResources().getString(R.string.play_store_link) + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(shareIntent, " Share link!"));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_check_update:
                // An empty update package name opens the store page for this app; otherwise it
                // opens the page for the package that ActivityHelper reports.
                if (updateChecker.getUpdatePackageName().equals("")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + appContext.getPackageName()));
                    break;
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + updateChecker.getUpdatePackageName()));
                    break;
                }
            case R.id.nav_feedback:
                String deviceInfo = playerHelper.buildDeviceInfo().toString();
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getResources().getString(R.string.Send_to)));
                try {
                    // The version in the subject is the fixed number 12, the same value used in
                    // the version label and passed to AppRater.
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name) + " v" + 12);
                } catch (Exception e) {
                    e.printStackTrace();
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name));
                }
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                // With no app to handle mailto, startActivity throws, and the toast after the
                // switch explains why.
                try {
                    startActivity(feedbackIntent);
                } catch (Exception e) {
                    toastText = "No email app installed in your device.";
                }
                break;
            case R.id.nav_love_facebook:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_link)));
                break;
            case R.id.nav_lyrics_app:
                startActivity(new Intent(this, NavigationDrawerActivity.class));
                // finish closes this screen after the other activity starts, so back does not
                // return here.
                finish();
                break;
            case R.id.nav_more_app:
                // Without storage permission the item asks for it with code 20 and returns false,
                // leaving the drawer open. onRequestPermissionsResult opens the screen on a grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                    return false;
                }
                intent = new Intent(this, MoreAppActivity.class);
                break;
            case R.id.nav_rate_us:
                rateUs();
                break;
            case R.id.nav_setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.nav_shuffle:
                // Shuffle state is held in which of the two buttons is visible. Turning shuffle on
                // here also moves repeat to its lite button, because the two are kept exclusive.
                if (PlayerUi.shuffleLiteButton.getVisibility() == View.VISIBLE) {
                    PlayerUi.shuffleLiteButton.setVisibility(View.GONE);
                    PlayerUi.shuffleButton.setVisibility(View.VISIBLE);
                    PlayerManager.getInstance().setShuffle(true);
                    if (PlayerUi.repeatButton.getVisibility() == View.VISIBLE) {
                        PlayerUi.repeatButton.setVisibility(View.GONE);
                        PlayerUi.repeatLiteButton.setVisibility(View.VISIBLE);
                    }
                    toastText = "shuffle on";
                    break;
                } else {
                    toastText = "shuffle is already on";
                    break;
                }
            case R.id.nav_timer:
                // The timer service starts before its dialog shows.
                startService(new Intent(this, Sleep_Timer_Service.class));
                timerDialog.show();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        if (toastText != null) {
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Runs from onCreate and again after a storage grant. Each run rebuilds the fragments, the
     * pager adapter, the helpers and the dialogs, and reads every static PlayerUi view again. Both
     * ad SDKs are initialized at the top, before initAds creates any ad.
     */
    public void initViews() {
        appContext = this;
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(appContext);
        loadingDialog = new LoadingDialog(appContext);
        toolbar = findViewById(R.id.toolbar);
        dataStore = new DatabaseHelper(appContext);
        bannerContainer = findViewById(R.id.ll_banner_container);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        slidingPanel = findViewById(R.id.sliding_layout);
        selectionListener = this;
        itemClickListener = this;
        artistsFragment = new ArtistFragment();
        // Retained fragments keep their instances across configuration changes instead of being
        // recreated.
        artistsFragment.setRetainInstance(true);
        albumsFragment = new AlbumFragment();
        albumsFragment.setRetainInstance(true);
        songsFragment = new SongsFragment();
        songsFragment.setRetainInstance(true);
        playlistsFragment = new PlaylistFragment();
        playlistsFragment.setRetainInstance(true);
        // The pager must be assigned before setupViewPager sets its adapter and before the tabs
        // attach to it.
        PlayerUi.viewPager = findViewById(R.id.view_pager);
        setupViewPager();
        tabLayout = findViewById(R.id.tablayout);
        // The tabs take their titles from the adapter, so this call follows setupViewPager.
        tabLayout.setupWithViewPager(PlayerUi.viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#616161"), Color.parseColor("#ffffff"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#616161"));
        PlayerUi.artistText = findViewById(R.id.tv_artist);
        PlayerUi.titleText = findViewById(R.id.tv_song);
        PlayerUi.songTitleLabel = findViewById(R.id.tv_player_songname);
        PlayerUi.remainingTimeText = findViewById(R.id.duration);
        PlayerUi.durationText = findViewById(R.id.duration_total);
        PlayerUi.leftPanel = findViewById(R.id.ln_view);
        PlayerUi.miniPlayerLayout = findViewById(R.id.ln_mini_player);
        PlayerUi.miniButtonFrame = findViewById(R.id.fl_mini_btn);
        PlayerUi.titleLayout = findViewById(R.id.ln_title);
        PlayerUi.largePlayerLayout = findViewById(R.id.ln_large_player);
        PlayerUi.mediaPlayerLayout = findViewById(R.id.ln_mediaPlayer_view);
        PlayerUi.upArrow = findViewById(R.id.iv_up_arrow);
        PlayerUi.downArrow = findViewById(R.id.iv_down_arrow);
        PlayerUi.playerButtonLayout = findViewById(R.id.ln_player_btn_view);
        // The control bar gets a top-to-bottom white gradient whose alpha rises from almost clear
        // to almost opaque.
        GradientDrawable buttonsBackground = new GradientDrawable();
        buttonsBackground.setColors(new int[]{Color.parseColor("#1AFFFFFF"), Color.parseColor("#80FFFFFF"), Color.parseColor("#E6FFFFFF")});
        buttonsBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        buttonsBackground.setShape(GradientDrawable.RECTANGLE);
        PlayerUi.playerButtonLayout.setBackground(buttonsBackground);
        PlayerUi.albumArtBlur = findViewById(R.id.view_pager_imageView);
        PlayerUi.circleAlbumArt = findViewById(R.id.iv_circle);
        PlayerUi.songList = findViewById(R.id.lv_songlist_main);
        PlayerUi.miniPlayerArt = findViewById(R.id.iv_mini_player);
        PlayerUi.songRecyclerView = findViewById(R.id.rv_detail_songlist);
        PlayerUi.songRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The album/artist header fades the same way, from transparent to black.
        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setColors(new int[]{Color.parseColor("#00000000"), Color.parseColor("#AD000000"), Color.parseColor("#000000")});
        headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        headerBackground.setShape(GradientDrawable.RECTANGLE);
        PlayerUi.scrollingLayout = findViewById(R.id.materialScrollingLayout);
        PlayerUi.scrollingContainer = findViewById(R.id.rl_scrolling);
        PlayerUi.titleLabel = findViewById(R.id.tv_album_artist_name);
        PlayerUi.headerPanel = findViewById(R.id.ln_album_artist_title);
        PlayerUi.headerPanel.setBackground(headerBackground);
        PlayerUi.backgroundImage = findViewById(R.id.bgImage);
        PlayerUi.progressBar = findViewById(R.id.recordProgress_mini);
        PlayerUi.writeSettingLayout = findViewById(R.id.lv_write_setting);
        PlayerUi.goToSettingButton = findViewById(R.id.btn_go_to_setting);
        PlayerUi.exitText = findViewById(R.id.tv_exit_setting);
        PlayerUi.pauseButton = findViewById(R.id.iv_pause);
        PlayerUi.playButton = findViewById(R.id.iv_play);
        PlayerUi.repeatButton = findViewById(R.id.iv_repeat);
        PlayerUi.repeatLiteButton = findViewById(R.id.iv_repeat_lite);
        PlayerUi.shuffleButton = findViewById(R.id.iv_shuffle);
        PlayerUi.shuffleLiteButton = findViewById(R.id.iv_shuffle_lite);
        PlayerUi.settingButton = findViewById(R.id.iv_setting);
        PlayerUi.previousButton = findViewById(R.id.previous);
        PlayerUi.playIcon = findViewById(R.id.play);
        PlayerUi.pauseIcon = findViewById(R.id.pause);
        PlayerUi.backwardButton = findViewById(R.id.backward);
        PlayerUi.forwardButton = findViewById(R.id.forward);
        PlayerUi.nextButton = findViewById(R.id.next);
        equalizerButton = findViewById(R.id.iv_equalizer);
        // Every run of initViews replaces PlayerUi.ringtoneSongs with an empty list. initViews runs
        // again after a storage permission grant.
        PlayerUi.ringtoneSongs = new ArrayList<>();
        PlayerUi.seekArc = findViewById(R.id.seekBar1);
        versionText = findViewById(R.id.tv_app_version);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        PlayerUi.songList.setLayoutManager(linearLayoutManager);
        PlayerUi.songList.setHasFixedSize(true);
        // playerHelper is created after the views. showInterstitialAd, the back handler, the play
        // controls and the seek listeners read its network check, its panel height and its
        // progress updater.
        playerHelper = new SongActions(this);
        updateChecker = new ActivityHelper(this);
        // The version given to AppRater is the fixed string "12".
        appRater = new AppRater(this, getApplication().getPackageName(), getResources().getString(R.string.app_name), String.valueOf(12));
        new PlaylistDatabase(this);
        // Each run creates a new timer dialog in place of the static one.
        timerDialog = new Dialog(this);
        timerDialog.setContentView(R.layout.circular_seekbar_timer);
    }

    @Override
    public void onListChanged(int position) {
        PlayerManager.getInstance().setSongList(PlayerManager.getInstance().getSongList());
    }

    /**
     * Wires every control once, after initViews. Shuffle and repeat each show as a pair of
     * buttons, full and lite, and the visible button is the state that next, completion and
     * playRandomSong read; PlayerManager's flags are updated alongside and read back here at
     * start.
     */
    public void setupViews() {
        moreApps = dataStore.getMoreApps();
        versionText.setText("Version   "+"v"+12);
        initRating();
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();
        PlayerUi.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs closes any open search.
                searchMenuItem.collapseActionView();
            }
        });
        // Shows the current song's text. If the list or the index can't be used, it falls back to
        // the title and artist saved in PlayerManager by the back, skip and completion handlers.
        try {
            PlayerUi.titleText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
            PlayerUi.artistText.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getArtist());
            PlayerUi.songTitleLabel.setText(PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
            PlayerUi.titleText.setText(PlayerManager.getInstance().getSongTitle());
            PlayerUi.artistText.setText(PlayerManager.getInstance().getArtistName());
            PlayerUi.songTitleLabel.setText(PlayerManager.getInstance().getSongTitle());

        }

        // Any failure while loading the art is logged and skips the rest of the image views.
        try {
            PlayerUi.miniPlayerArt.setImageBitmap(SongActions.loadAlbumArt(this, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
            PlayerUi.albumArtBlur.setImageBitmap(SongActions.blurBitmap(this, SongActions.loadAlbumArt(this, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId())));
            PlayerUi.circleAlbumArt.setImageBitmap(SongActions.loadAlbumArt(this, PlayerManager.getInstance().getSongList().get(PlayerUi.currentSongIndex).getAlbumId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The arc and the bar are restored from the duration and position kept in PlayerUi, so a
        // recreated screen shows the last known progress.
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
        PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
        if (PlayerManager.getInstance().isShuffle()) {
            PlayerUi.shuffleLiteButton.setVisibility(View.GONE);
            PlayerUi.shuffleButton.setVisibility(View.VISIBLE);
        }
        // Repeat wins: it shows the full repeat button and moves shuffle to its lite button, so at
        // most one full button is visible.
        if (PlayerManager.getInstance().isRepeat()) {
            PlayerUi.repeatLiteButton.setVisibility(View.GONE);
            PlayerUi.repeatButton.setVisibility(View.VISIBLE);

            PlayerUi.shuffleButton.setVisibility(View.GONE);
            PlayerUi.shuffleLiteButton.setVisibility(View.VISIBLE);

        }
        // A playing track opens with the panel expanded and the pause controls showing; otherwise
        // the mini player and the play controls show.
        if (PlayerManager.getInstance().isPlaying()) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            PlayerUi.miniPlayerLayout.setVisibility(View.GONE);
            PlayerUi.titleLayout.setVisibility(View.VISIBLE);
            PlayerUi.playButton.setVisibility(View.GONE);
            PlayerUi.pauseButton.setVisibility(View.VISIBLE);
            PlayerUi.playIcon.setVisibility(View.GONE);
            PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
        } else {
            PlayerUi.titleLayout.setVisibility(View.GONE);
            PlayerUi.miniPlayerLayout.setVisibility(View.VISIBLE);
            PlayerUi.playButton.setVisibility(View.VISIBLE);
            PlayerUi.pauseButton.setVisibility(View.GONE);
            PlayerUi.playIcon.setVisibility(View.VISIBLE);
            PlayerUi.pauseIcon.setVisibility(View.GONE);
        }
        // Tapping the full shuffle button turns shuffle off and shows the lite button in its
        // place.
        PlayerUi.shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerUi.shuffleLiteButton.setVisibility(View.VISIBLE);
                PlayerUi.shuffleButton.setVisibility(View.GONE);
                PlayerManager.getInstance().setShuffle(false);
                Toast.makeText(MainActivity.this, "shuffle off", Toast.LENGTH_SHORT).show();
            }
        });
        // Tapping the lite shuffle button turns shuffle on and, like the drawer item, moves repeat
        // to its lite button.
        PlayerUi.shuffleLiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerUi.shuffleLiteButton.setVisibility(View.GONE);
                PlayerUi.shuffleButton.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setShuffle(true);
                if (PlayerUi.repeatButton.getVisibility() == View.VISIBLE) {
                    PlayerUi.repeatButton.setVisibility(View.GONE);
                    PlayerUi.repeatLiteButton.setVisibility(View.VISIBLE);
                }
                Toast.makeText(MainActivity.this, "shuffle on", Toast.LENGTH_SHORT).show();
            }
        });
        PlayerUi.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerUi.repeatButton.setVisibility(View.GONE);
                PlayerUi.repeatLiteButton.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setRepeat(false);
                Toast.makeText(MainActivity.this, "repeat off", Toast.LENGTH_SHORT).show();

            }
        });
        // Turning repeat on moves shuffle to its lite button, which keeps the pair exclusive.
        PlayerUi.repeatLiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerUi.repeatLiteButton.setVisibility(View.GONE);
                PlayerUi.repeatButton.setVisibility(View.VISIBLE);
                PlayerUi.shuffleButton.setVisibility(View.GONE);
                PlayerUi.shuffleLiteButton.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setRepeat(true);
                Toast.makeText(MainActivity.this, "repeat on", Toast.LENGTH_SHORT).show();

            }
        });
        // Swaps the tabs for a flat list of the current songs through a new ArtistSongAdapter,
        // marks search mode and rebuilds the menu. The pager is hidden just before the check, so
        // the up arrow replaces the drawer icon and leads to onBackPressed.
        PlayerUi.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSearching = true;
                invalidateOptionsMenu();
                tabLayout.setVisibility(View.GONE);
                PlayerUi.songList.setVisibility(View.VISIBLE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.scrollingLayout.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                songListAdapter = new ArtistSongAdapter(MainActivity.this, PlayerManager.getInstance().getSongList(), selectionListener, itemClickListener, false);
                PlayerUi.songList.setAdapter(songListAdapter);
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(null);
                }
            }
        });

        // Opens an effects panel for the player's audio session, or the hint dialog described
        // below.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open-session broadcast tells effect apps about this player's audio session
                // before the panel is requested.
                Intent effects = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerManager.getInstance().getMediaPlayer().getAudioSessionId());
                effects.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                        AudioEffect.CONTENT_TYPE_MUSIC);
                sendBroadcast(effects);
                int audioSessionId = PlayerManager.getInstance().getMediaPlayer().getAudioSessionId();
                // ERROR_BAD_VALUE means there is no usable session, and in that case nothing more
                // happens.
                if (audioSessionId != AudioEffect.ERROR_BAD_VALUE) {
                    try {
                        // MIUI has no system equalizer panel, so point the user to sound settings
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.setContentView(R.layout.layout_equalizer_hint_miui);
                            Button buttonGoToSetting = dialog.findViewById(R.id.equa_btn_goto_setting);
                            Button buttonCancel = dialog.findViewById(R.id.equa_btnCancel);
                            buttonGoToSetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });

                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // The hint dialog becomes non-cancelable once shown, so only its two
                            // buttons close it.
                            dialog.setCancelable(false);
                        } else {
                            // Opens the system effect panel for this session. If no app handles
                            // it, the exception reaches the catch and a toast shows.
                            final Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
                            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                            startActivityForResult(intent, 0);
                        }

                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.equa_not_found), Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // While the panel is expanded or anchored the toolbar hides. Otherwise it shows,
                // and the control bar gets an empty click listener that takes the taps.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    PlayerUi.playerButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Enum names are upper case, so this case-insensitive compare matches only
                // EXPANDED; every other state, ANCHORED included, takes the collapsed path below.
                if (newState.name().equalsIgnoreCase("Expanded")) {
                    PlayerUi.miniPlayerLayout.setVisibility(View.GONE);
                    PlayerUi.downArrow.setVisibility(View.VISIBLE);
                    PlayerUi.upArrow.setVisibility(View.GONE);
                    PlayerUi.titleLayout.setVisibility(View.VISIBLE);
                    searchMenuItem.setVisible(false);
                    toolbar.setVisibility(View.GONE);
                    searchMenuItem.collapseActionView();
                    return;
                }
                toolbar.setVisibility(View.VISIBLE);
                PlayerUi.downArrow.setVisibility(View.GONE);
                PlayerUi.upArrow.setVisibility(View.VISIBLE);
                PlayerUi.miniPlayerLayout.setVisibility(View.VISIBLE);
                PlayerUi.titleLayout.setVisibility(View.GONE);
                // In search mode the search item stays hidden after a collapse.
                if (!isSearching) {
                    searchMenuItem.setVisible(true);
                } else {
                    searchMenuItem.setVisible(false);
                }
            }
        });
        PlayerUi.seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // Stopping the updater keeps it from overwriting the arc while the finger drags
                // it.
                PlayerUi.progressHandler.removeCallbacks(playerHelper.progressUpdater);
                // The remaining time shows as minutes and leftover seconds: 135000 ms gives 2
                // minutes and 135 - 120 = 15 seconds, shown as "2 : 15 Sec".
                double remainingTime = PlayerUi.totalDuration - PlayerUi.currentPosition;
                PlayerUi.remainingTimeText.setText(String.format("%d : %d Sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) remainingTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) remainingTime)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingTime))
                ));
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
            }
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                final double remainingTime = PlayerUi.totalDuration - PlayerUi.currentPosition;
                PlayerUi.progressHandler.removeCallbacks(playerHelper.progressUpdater);
                PlayerUi.remainingTimeText.setText(String.format("%d : %d Sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) remainingTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) remainingTime)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingTime))
                ));
                // The seek uses counter, the last progress reported by onProgressChanged, so it
                // goes to where the arc was released.
                PlayerManager.getInstance().getMediaPlayer().seekTo(PlayerUi.counter);
                PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                PlayerUi.counter = progress;
            }

        });

        // Play starts SongService, sends the play status, resumes the MediaPlayer from where it
        // stopped and restarts the progress updater 100 ms later. It does not load a new source;
        // playSong does that.
        PlayerUi.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                PlayerUi.playButton.setVisibility(View.GONE);
                PlayerUi.pauseButton.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();
                PlayerUi.playIcon.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
                PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.playIcon.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
                SongActions.refreshLists();
            }
        });

        // Pause sends the pause status, clears the playing flag, pauses the player and swaps both
        // the large buttons and the mini icons.
        PlayerUi.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                PlayerUi.playButton.setVisibility(View.VISIBLE);
                PlayerUi.pauseButton.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.GONE);
                PlayerUi.playIcon.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().getMediaPlayer().pause();
                SongActions.refreshLists();
            }
        });

        // The mini player's play icon follows the same steps as the large play button.
        PlayerUi.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                PlayerUi.playButton.setVisibility(View.GONE);
                PlayerUi.pauseButton.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
                PlayerUi.progressBar.setMax((int) PlayerUi.totalDuration);
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.playIcon.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
                SongActions.refreshLists();

            }
        });

        // The mini pause icon matches the large pause button.
        PlayerUi.pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                PlayerManager.getInstance().getMediaPlayer().pause();
                PlayerUi.pauseIcon.setVisibility(View.GONE);
                PlayerUi.playIcon.setVisibility(View.VISIBLE);
                PlayerUi.playButton.setVisibility(View.VISIBLE);
                PlayerUi.pauseButton.setVisibility(View.GONE);
                SongActions.refreshLists();
            }
        });

        // Seeks forward by forwardTime only when the result stays within the track; near the end
        // the tap is ignored, not clamped. currentPosition moves with the seek, so the next tap
        // starts from it.
        PlayerUi.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((PlayerUi.currentPosition + PlayerUi.forwardTime) <= PlayerUi.totalDuration) {
                    PlayerUi.currentPosition += PlayerUi.forwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) PlayerUi.currentPosition);
                }
            }
        });
        // Seeks back by backwardTime only when the result stays above savedPosition; otherwise the
        // tap does nothing.
        PlayerUi.backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((PlayerUi.currentPosition - PlayerUi.backwardTime) > PlayerUi.savedPosition) {
                    PlayerUi.currentPosition -= PlayerUi.backwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) PlayerUi.currentPosition);
                }
            }
        });

        // Starts SongService and returns if the service is not reported running yet. It moves
        // PlaybackState's queue index forward, wrapping from the last entry to 0, then picks the
        // song: random under shuffle, else the next index, wrapping to 0. With five songs at index
        // 4 it plays index 0 and stores 0.
        PlayerUi.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.play));
                if (!SongActions.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }

                if (PlayerManager.getInstance().getSongList().size() > 0) {

                    int queueIndex = PlaybackState.queueIndex;
                    int lastQueueIndex = PlaybackState.queue.size() - 1;

                    // A failure while posting to notifyHandler is logged, and the song still
                    // changes below.
                    try {
                        if (queueIndex < lastQueueIndex) {
                            PlaybackState.queueIndex++;
                            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());
                        } else {
                            PlaybackState.queueIndex = 0;
                            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (PlayerUi.shuffleButton.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                } else if (PlayerUi.currentSongIndex < PlayerManager.getInstance().getSongList().size() - 1) {
                    playSong(PlayerUi.currentSongIndex + 1);
                    PlayerUi.currentSongIndex = PlayerUi.currentSongIndex + 1;
                } else {
                    playSong(0);
                    PlayerUi.currentSongIndex = 0;
                }

                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.playIcon.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
                PlayerUi.playButton.setVisibility(View.GONE);
                PlayerUi.pauseButton.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
                PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());
                SongActions.queueCurrentList();
            }
        });
        // Previous mirrors next for the queue, wrapping from 0 to the last entry, but it has no
        // shuffle branch.
        PlayerUi.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerControls.sendStatusMessage(getResources().getString(R.string.play));
                if (!SongActions.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }

                if (PlayerManager.getInstance().getSongList().size() > 0) {
                    int queueIndex = PlaybackState.queueIndex;

                    try {
                        if (queueIndex > 0) {
                            PlaybackState.queueIndex = queueIndex - 1;
                            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());
                        } else {
                            PlaybackState.queueIndex = PlaybackState.queue.size() - 1;
                            PlaybackState.notifyHandler.sendMessage(PlaybackState.notifyHandler.obtainMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // nextIndex ends one past the target, and the line after subtracts one. At index 3
                // it plays 2 and stores 2; at index 0 with five songs it plays 4, sets nextIndex
                // to 5 and stores 4.
                int index = PlayerUi.currentSongIndex;
                int nextIndex;
                if (index > 0) {
                    playSong(index - 1);
                    nextIndex = PlayerUi.currentSongIndex;
                } else {
                    playSong(PlayerManager.getInstance().getSongList().size() - 1);
                    nextIndex = PlayerManager.getInstance().getSongList().size();
                }
                PlayerUi.currentSongIndex = nextIndex - 1;

                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressBar.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(playerHelper.progressUpdater, 100);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.playIcon.setVisibility(View.GONE);
                PlayerUi.pauseIcon.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
                PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());
                SongActions.queueCurrentList();
            }
        });
        // When a track ends, the next one is chosen in order: shuffle plays a random song, repeat
        // plays the same index again, and otherwise the next index plays, wrapping to 0 after the
        // last. The now-playing text and art refresh, and the title and artist are saved before
        // SongActions.queueCurrentList runs.
        PlayerManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                startService(new Intent(MainActivity.this, SongService.class));
                if (PlayerUi.shuffleButton.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                    updateNowPlayingInfo();
                } else if (PlayerUi.repeatButton.getVisibility() == View.VISIBLE) {
                    playSong(PlayerUi.currentSongIndex);
                } else if (PlayerUi.currentSongIndex < PlayerManager.getInstance().getSongList().size() - 1) {
                    playSong(PlayerUi.currentSongIndex + 1);
                    PlayerUi.currentSongIndex = PlayerUi.currentSongIndex + 1;
                } else {
                    playSong(0);
                    PlayerUi.currentSongIndex = 0;
                }

                try {
                    updateNowPlayingInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayerManager.getInstance().setSongTitle(PlayerUi.titleText.getText().toString());
                PlayerManager.getInstance().setArtistName(PlayerUi.artistText.getText().toString());
                SongActions.queueCurrentList();
            }
        });
        // Drawer entries turned off by resource flags are hidden here, using navMenu as read
        // earlier in this method.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navMenu.findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navMenu.findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_love_facebook)) {
            navMenu.findItem(R.id.nav_love_facebook).setVisible(false);
        }
    }
}
