/*
 * Shows the details of one movie passed in through the launching intent: a collapsing toolbar with
 * title, release date and genre, a rating line, a Wikipedia link and three tabbed pages for songs,
 * info and dialogues. onCreate binds the views, reads the movie and fills the screen through
 * loadMovie and setupContent, then adds a bottom banner ad when a network is connected. When the
 * intent carries no movie, the content is hidden and the ll_no_view layout is shown instead. The
 * share button appears only on the info tab and sends text built from the movie to an app chosen
 * by the user.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.MoviePagerAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.Fragment.MovieInfo.MovieDialoguesFragment;
import com.GalnoTec.JyoMusic.Fragment.MovieInfo.MovieInfoFragment;
import com.GalnoTec.JyoMusic.Fragment.MovieInfo.MovieSongFragment;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.core.data.model.Movie;
import ads.prefs.AdPreferences;
import ads.prefs.DatabaseHelper;

public class InfoScrollingActivity
        extends BaseActivity {

    /**
     * Held from loadMovie; the movie is read from its "MovieList" extra.
     */
    Intent intent;
    Movie movie;

    @BindView(R.id.vp_content_scrolling)
    ViewPager viewPager;
    @BindView(R.id.tl_info_scrolling)
    TabLayout tabLayout;
    @BindView(R.id.toolbar_scroll_activity)
    Toolbar toolbar;
    @BindView(R.id.tv_imdb_rating)
    TextView tv_imdb_rating;
    @BindView(R.id.tv_genre)
    TextView tv_genre;
    @BindView(R.id.tv_header_year)
    TextView tv_header_year;
    @BindView(R.id.tv_header_date)
    TextView tv_header_date;
    @BindView(R.id.tv_wikipedia)
    TextView tv_wikipedia;
    @BindView(R.id.collaps_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.fab_share)
    FloatingActionButton fab_share;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ll_imdb_rating)
    LinearLayout ll_imdb_rating;
    @BindView(R.id.ll_wikipedia)
    LinearLayout ll_wikipedia;
    @BindView(R.id.ll_no_view)
    LinearLayout ll_no_view;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout ll_banner_bottom;

    /**
     * Loaded from assets in loadMovie and applied to both toolbar titles and the year header.
     */
    Typeface typeface;
    AppUtils appUtils;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_scrolling);
        ButterKnife.bind(this);
        // context feeds DatabaseHelper, AppUtils and the ad views, so it must be set before
        // loadMovie.
        context = this;
        initApplication();
        loadMovie();
        // Ads are requested only when connected at creation; initAdByConfig also checks
        // connectivity itself.
        if (NetworkUtils.isConnected(context)) {
            initAdByConfig();
        }
    }

    private void loadMovie() {
        new DatabaseHelper(context);
        // This new Movie is replaced at once by the intent extra, which may be null.
        movie = new Movie();
        intent = getIntent();
        // Must be loaded before setupContent, which applies it.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        movie = intent.getParcelableExtra("MovieList");
        // Created before setupContent, which uses it to format the release date.
        appUtils = new AppUtils(context);

        setSupportActionBar(toolbar);
        try {
            // getSupportActionBar can return null, and the catch lets the screen go on without the
            // up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing extra hides the whole coordinator layout, shows ll_no_view and returns before
        // the rating code below, which reads fields of the movie.
        if (movie != null) {
            setupContent();
        } else {
            coordinatorLayout.setVisibility(View.GONE);
            ll_no_view.setVisibility(View.VISIBLE);
            return;
        }
        String imdbRating;
        // A rating "7.8" becomes "7.8/10 Imdb Rating", while "N/A" stays as it is.
        if (movie.getImdbRating().equals("N/A")) {
            imdbRating = movie.getImdbRating();
        } else {
            imdbRating = movie.getImdbRating() + "/" + "10 Imdb Rating";
        }
        SpannableString spannableString = new SpannableString(imdbRating);
        try {
            // For "7.8/10 Imdb Rating" the first span enlarges "7.8" to 1.5 times and the second
            // covers "Imdb Rating" from index 7 at normal size. For "N/A" the first span covers
            // the whole text, the second starts past the end so setSpan throws, and the catch
            // keeps only the enlarged span.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 3, 0); // set size
            spannableString.setSpan(new RelativeSizeSpan(1f), 7, imdbRating.length(), 0);// set size
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_imdb_rating.setText(spannableString);
        tv_imdb_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vac_star_red, 0, 0, 0);
    }

    private void initApplication() {
        // The cast requires the running Application to be a MyApplication, otherwise onCreate ends
        // with a ClassCastException.
        MyApplication app = (MyApplication) getApplication();
    }

    private void setupContent() {
        collapsingToolbarLayout.setTitle(movie.getTitle());
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        try {
            tv_header_year.setTypeface(typeface);
            // A release date that formatDateLong cannot handle is caught, leaving the year header
            // unset while the rest of the content still loads.
            tv_header_year.setText(appUtils.formatDateLong(movie.getReleaseDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // List separators become bullets, e.g. "Drama, Romance" shows as "Drama • Romance".
        tv_genre.setText(movie.getGenre().replace(", ", " \u2022 "));
        pagerAdapter = new MoviePagerAdapter(getSupportFragmentManager());
        MovieSongFragment songFragment = new MovieSongFragment();
        songFragment.setMovie(movie);
        MovieInfoFragment infoFragment = new MovieInfoFragment();
        infoFragment.setMovie(movie);
        MovieDialoguesFragment dialoguesFragment = new MovieDialoguesFragment();
        dialoguesFragment.setMovie(movie);
        // The order of addFragment sets the tab positions: Songs 0, Info 1, Dialogues 2; the tab
        // listener below depends on Info being at 1.
        pagerAdapter.addFragment(songFragment, "Songs");
        pagerAdapter.addFragment(infoFragment, "Info");
        pagerAdapter.addFragment(dialoguesFragment, "Dialogues");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is at least the page count, so no page is destroyed when moving between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // The Songs tab is the one selected at start, so the share button begins hidden; the
        // listener shows it only at position 1.
        fab_share.setVisibility(View.GONE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    fab_share.setVisibility(View.VISIBLE);
                } else {
                    fab_share.setVisibility(View.GONE);
                }
            }
        });


        // With a non-empty link, tapping the text opens WikiLinkActivity with the link and the
        // movie title in its extras; otherwise the text and its row are both hidden.
        if (movie.getWikiLink() != null && movie.getWikiLink().length() > 0) {
            tv_wikipedia.setVisibility(View.VISIBLE);
            tv_wikipedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WikiLinkActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("WikiLinkKey", movie.getWikiLink());
                    bundle.putString("MovieWikiLinkKey", movie.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            tv_wikipedia.setVisibility(View.GONE);
            ll_wikipedia.setVisibility(View.GONE);
        }
    }

    MoviePagerAdapter pagerAdapter;

    /**
     * Both bound buttons simply leave the screen.
     */
    @OnClick({R.id.btn_okay, R.id.iv_back_home})
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.fab_share)
    public void ShareMovieInfo() {
        String shareText = appUtils.buildMovieShareText(context, movie);
        // An empty share text hides the button instead of opening a chooser with nothing to send.
        if (shareText.length() > 0) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, "Share"));
        } else {
            fab_share.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes back; the item is still passed on to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initAdByConfig() {
        // Does nothing when ads are disabled or the network is down.
        if (appUtils.isAdsEnabled()) {
            if (!NetworkUtils.isConnected(context)) {
                return;
            } else {
                String adShowSequence = AdPreferences.getAdShowSequence(context);
                // The stored sequence picks the ad network: "1" AdMob only, "2" Facebook only, "3"
                // AdMob falling back to Facebook, "4" Facebook falling back to AdMob; any other
                // value shows no banner.
                switch (adShowSequence) {
                    case "1":
                        showAdMobBanner();
                        break;
                    case "2":
                        showFacebookBanner();
                        break;
                    case "3":
                        showAdMobBannerWithFallback();
                        break;
                    case "4":
                        showFacebookBannerWithFallback();
                        break;
                }
            }
        }
    }

    private void showFacebookBanner() {
        Log.d("_Info_scrolling_", "InitAd_f: ");
        // A 50-dp-high Facebook banner whose placement id comes from AdPreferences.
        com.facebook.ads.AdView fbBannerView = new com.facebook.ads.AdView(context,
                AdPreferences.getFbBanner(context), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ll_banner_bottom.addView(fbBannerView);
        fbBannerView.loadAd();
    }

    private void showFacebookBannerWithFallback() {
        Log.d("_Info_scrolling_", "InitAd_f_g: ");
        com.facebook.ads.AdView fbBannerView = new com.facebook.ads.AdView(context,
                AdPreferences.getFbBanner(context), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ll_banner_bottom.addView(fbBannerView);
        fbBannerView.loadAd();
        // On a load error, an AdMob banner is added after the Facebook view in the same container,
        // and the Facebook view stays in place.
        fbBannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                showAdMobBanner();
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

    private void showAdMobBanner() {
        Log.d("_Info_scrolling_", "InitAd_g: ");
        // The size and unit id are set before loadAd, as AdMob requires; the view joins the
        // container after the request has started.
        com.google.android.gms.ads.AdView admobBannerView = new com.google.android.gms.ads.AdView(context);
        admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobBannerView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequest);
        ll_banner_bottom.addView(admobBannerView);
    }

    private void showAdMobBannerWithFallback() {
        Log.d("_Info_scrolling_", "InitAd_g_f: ");
        final com.google.android.gms.ads.AdView admobBannerView = new com.google.android.gms.ads.AdView(context);
        admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobBannerView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequest);
        ll_banner_bottom.addView(admobBannerView);
        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showFacebookBanner();
                // Clearing the listener makes the Facebook fallback run at most once for this
                // banner, even if later loads also fail.
                admobBannerView.setAdListener(null);
            }
        });
    }
}
