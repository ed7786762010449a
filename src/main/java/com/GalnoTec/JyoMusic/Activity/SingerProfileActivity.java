/*
 * Shows one singer's profile, keyed by the "Singer_name" intent extra, on a collapsing-toolbar
 * screen of cards and table rows. onCreate picks a random theme, binds the views, then
 * loadSingerData fills the screen from the local database copy. When the device is online and not
 * on a VPN, loadSingerData also starts a SingerFetchTask; its onSingerResult callback replaces the
 * cached rows and redraws the screen through populateProfile. The singer field is shared: both the
 * cache path and the network path render it, and the wiki and debut-movie clicks read it. A banner
 * ad loads on its own, in a network order picked by a stored sequence value, and back navigation
 * changes when the screen was opened from a notification.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ads.prefs.AdPreferences;
import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.common.model.CountRecord;
import app.core.common.model.SingerModel;
import app.sync.SingerFetchTask;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loadSingerData registers this activity as the fetch task's listener, so onSingerResult and
 * onSingerFetchError are called back here.
 */
public class SingerProfileActivity extends BaseActivity implements SingerFetchTask.AppTaskListener {

    /**
     * The application object, cast in initState; its app id goes with each fetch and each error
     * report.
     */
    MyApplication app;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_biography)
    TextView tv_biography;
    @BindView(R.id.tv_wiki)
    TextView tv_wiki;
    @BindView(R.id.tv_dialogues)
    TextView tv_dialogues;
    @BindView(R.id.tv_songs)
    TextView tv_songs;
    @BindView(R.id.tv_movies)
    TextView tv_movies;
    @BindView(R.id.tv_dialogue_count)
    TextView tv_dialogue_count;
    @BindView(R.id.tv_song_count)
    TextView tv_song_count;
    @BindView(R.id.tv_movie_count)
    TextView tv_movie_count;
    @BindView(R.id.tv_religion)
    TextView tv_religion;
    @BindView(R.id.tv_nationality)
    TextView tv_nationality;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_occupation)
    TextView tv_occupation;
    @BindView(R.id.tv_residence)
    TextView tv_residence;
    @BindView(R.id.tv_zodiac_sign)
    TextView tv_zodiac_sign;
    @BindView(R.id.tv_debut_movie)
    TextView tv_debut_movie;
    @BindView(R.id.tv_marital_status)
    TextView tv_marital_status;
    @BindView(R.id.tv_birth_place_header)
    TextView tv_birth_place_header;
    @BindView(R.id.tv_height_header)
    TextView tv_height_header;
    @BindView(R.id.tv_weight_header)
    TextView tv_weight_header;
    @BindView(R.id.tv_birth_name_header)
    TextView tv_birth_name_header;
    @BindView(R.id.tv_hair_color)
    TextView tv_hair_color;
    @BindView(R.id.tv_birth_name)
    TextView tv_birth_name;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_spouse)
    TextView tv_spouse;
    @BindView(R.id.tv_children)
    TextView tv_children;
    @BindView(R.id.tv_born)
    TextView tv_born;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_eye_color)
    TextView tv_eye_color;
    @BindView(R.id.tv_death_date)
    TextView tv_death_date;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.tv_born_header)
    TextView tv_born_header;
    @BindView(R.id.tv_brother)
    TextView tv_brother;
    @BindView(R.id.tv_father)
    TextView tv_father;
    @BindView(R.id.tv_mother)
    TextView tv_mother;
    @BindView(R.id.tv_sister)
    TextView tv_sister;
    @BindView(R.id.rl_profile)
    RelativeLayout rl_profile;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_wiki)
    LinearLayout ll_wiki;
    @BindView(R.id.ll_diaogues)
    LinearLayout ll_diaogues;
    @BindView(R.id.ll_songs)
    LinearLayout ll_songs;
    @BindView(R.id.ll_movies)
    LinearLayout ll_movies;
    /**
     * Set to this activity in initState; used as the context for ad views and ad preference reads.
     */
    Context context;
    AppUtils utils;
    /**
     * The profile being shown. It starts as the database row read in loadSingerData and becomes
     * the last object parsed in onSingerResult; it is null until loaded or when nothing is cached.
     */
    SingerModel singer;
    /**
     * Holds the last parsed server response and the element being copied; only onSingerResult
     * reads it.
     */
    JSONArray singerArray;
    JSONObject singerObject;
    /**
     * The key for the database lookup, the fetch task, song search and the birthday card;
     * initState replaces a null extra with two spaces.
     */
    String singerName = "";
    /**
     * True when the "isFromNotification" extra was set; onBackPressed then rebuilds the task
     * instead of simply going back.
     */
    boolean fromNotification = false;


    /**
     * A spinner shown only while a fetch runs with nothing cached; both fetch callbacks dismiss
     * it.
     */
    ProgressDialog progressDialog;
    String logTag = "_singer_profile_activity_";

    @BindView(R.id.tr_nick_name)
    TableRow tr_nick_name;

    @BindView(R.id.tr_debut_movie)
    TableRow tr_debut_movie;
    @BindView(R.id.tr_marital_status)
    TableRow tr_marital_status;
    @BindView(R.id.tr_zodiac_sign)
    TableRow tr_zodiac_sign;
    @BindView(R.id.tr_education)
    TableRow tr_education;
    @BindView(R.id.tr_nationality)
    TableRow tr_nationality;
    @BindView(R.id.tr_occupation)
    TableRow tr_occupation;
    @BindView(R.id.tr_religion)
    TableRow tr_religion;
    @BindView(R.id.tr_residence)
    TableRow tr_residence;
    @BindView(R.id.tr_birth_place_header)
    TableRow tr_birth_place_header;
    @BindView(R.id.tr_birth_name)
    TableRow tr_birth_name;
    @BindView(R.id.tr_birth_name_header)
    TableRow tr_birth_name_header;
    @BindView(R.id.tr_born_header)
    TableRow tr_born_header;
    @BindView(R.id.tr_height_header)
    TableRow tr_height_header;
    @BindView(R.id.tr_weight_header)
    TableRow tr_weight_header;
    @BindView(R.id.tr_eye_color)
    TableRow tr_eye_color;
    @BindView(R.id.tr_hair_color)
    TableRow tr_hair_color;
    @BindView(R.id.tr_height)
    TableRow tr_height;
    @BindView(R.id.tr_weight)
    TableRow tr_weight;
    @BindView(R.id.tr_brother)
    TableRow tr_brother;
    @BindView(R.id.tr_mother)
    TableRow tr_mother;
    @BindView(R.id.tr_father)
    TableRow tr_father;
    @BindView(R.id.tr_sister)
    TableRow tr_sister;
    @BindView(R.id.tr_spouse)
    TableRow tr_spouse;
    @BindView(R.id.tr_child)
    TableRow tr_child;
    @BindView(R.id.tr_death_date)
    TableRow tr_death_date;
    @BindView(R.id.cv_description)
    CardView cv_description;
    @BindView(R.id.cv_biography)
    CardView cv_biography;
    @BindView(R.id.cv_body_info)
    CardView cv_body_info;
    @BindView(R.id.cv_family_info)
    CardView cv_family_info;
    @BindView(R.id.cv_personal_info)
    CardView cv_personal_info;
    @BindView(R.id.cv_other)
    CardView cv_other;
    @BindView(R.id.ll_banner_container)
    LinearLayout ll_banner_container;
    /**
     * Local cache of singers and count records, opened in initState.
     */
    DatabaseHelper database;
    /**
     * Montserrat Medium from the app assets, applied to both the collapsed and the expanded
     * toolbar title.
     */
    Typeface typeface;

    /**
     * Reads the intent extras and builds the helpers the rest of the activity uses. It must run
     * after ButterKnife.bind because it sets up the bound toolbar and collapsing layout.
     */
    private void initState() {
        app = (MyApplication) getApplication();
        context = this;
        utils = new AppUtils(this);
        singerName = getIntent().getStringExtra("Singer_name");
        fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        database = new DatabaseHelper(this);
        // Cancelable, so the user can close the spinner with back while the fetch keeps running;
        // the callbacks call dismiss again when the fetch ends.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        toolbar.setTitle(singerName);
        // getSupportActionBar below reads the action bar installed by this call, so the order of
        // the two calls matters for enabling the up arrow.
        setSupportActionBar(toolbar);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Medium.ttf");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        // A missing extra becomes a two-space name, so later length() calls and the string
        // concatenation in loadSingerData don't hit null. The toolbar title has already been set from
        // the raw value by this point.
        if (singerName == null) {
            singerName = "  ";
        }
    }

    /**
     * Copies each field of singer into its card or row, then chooses between the info panel and
     * the no-record panel. Every getter result is used without a null check, so each must return a
     * non-null string. Cards are shown or hidden based on trimmed lengths, rows on raw lengths.
     * Rows are only ever switched on here, never off.
     */
    private void populateProfile() {
        ll_info.setVisibility(View.VISIBLE);
        // The title is replaced with the stored name, which can differ from the extra used for the
        // lookup.
        toolbar.setTitle(singer.getSingerName());
        // Description and biography cards are switched both ways, so a later call with empty text
        // hides a card an earlier call showed.
        if (singer.getDescription().length() > 0) {
            tv_description.setText(singer.getDescription());
            cv_description.setVisibility(View.VISIBLE);
        } else {
            cv_description.setVisibility(View.GONE);
        }
        if (singer.getBiography().length() > 0) {
            tv_biography.setText(singer.getBiography());
            cv_biography.setVisibility(View.VISIBLE);
        } else {
            cv_biography.setVisibility(View.GONE);
        }
        // The wiki label and its row follow whether a link exists.
        if (singer.getWikiLink().length() < 1) {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        } else {
            tv_wiki.setVisibility(View.VISIBLE);
            ll_wiki.setVisibility(View.VISIBLE);
        }

        // The number in brackets after the birth date depends on the death date. If a death date
        // exists, it is the span from birth to death via calculateYearsBetween; otherwise it is
        // the current age via calculateAge. The text is built even when the birth date is empty.
        if (singer.getDeathDate().length() > 0) {
            tv_born_header.setText(utils.reformatUsDate(singer.getDateOfBirth()) + " (" + utils.calculateYearsBetween(singer.getDateOfBirth(), singer.getDeathDate()) + ")");
        } else {
            tv_born_header.setText(utils.reformatUsDate(singer.getDateOfBirth()) + " (" + utils.calculateAge(singer.getDateOfBirth()) + ")");
        }
        // The header row is revealed only for a birth date longer than one character; otherwise
        // the row keeps its layout visibility, even though its text was set above.
        if (singer.getDateOfBirth().length() > 1) {
            tr_born_header.setVisibility(View.VISIBLE);
        }
        tv_born.setText(utils.reformatUsDate(singer.getDateOfBirth()));
        // The personal-info card shows when any one of its ten fields has non-blank text; for
        // example, a nickname alone is enough.
        if (singer.getBirthName().trim().length() > 0 ||
                singer.getNickName().trim().length() > 0 ||
                singer.getZodiacSign().trim().length() > 0 ||
                singer.getEducation().trim().length() > 0 ||
                singer.getNationality().trim().length() > 0 ||
                singer.getOccupation().trim().length() > 0 ||
                singer.getMaritalStatus().trim().length() > 0 ||
                singer.getReligion().trim().length() > 0 ||
                singer.getResidence().trim().length() > 0 ||
                singer.getDebutMovie().trim().length() > 0) {
            cv_personal_info.setVisibility(View.VISIBLE);
        } else {
            cv_personal_info.setVisibility(View.GONE);
        }

        // The birth name fills both the personal-info row and the header row.
        if (singer.getBirthName().length() > 0) {
            tv_birth_name.setText(singer.getBirthName());
            tv_birth_name_header.setText(singer.getBirthName());
            tr_birth_name.setVisibility(View.VISIBLE);
            tr_birth_name_header.setVisibility(View.VISIBLE);
        }
        if (singer.getNickName().length() > 0) {
            tv_nick_name.setText(singer.getNickName());
            tr_nick_name.setVisibility(View.VISIBLE);
        }
        if (singer.getZodiacSign().length() > 0) {
            tv_zodiac_sign.setText(singer.getZodiacSign());
            tr_zodiac_sign.setVisibility(View.VISIBLE);
        }
        if (singer.getEducation().length() > 0) {
            tv_education.setText(singer.getEducation());
            tr_education.setVisibility(View.VISIBLE);
        }
        if (singer.getNationality().length() > 0) {
            tv_nationality.setText(singer.getNationality());
            tr_nationality.setVisibility(View.VISIBLE);
        }
        if (singer.getOccupation().length() > 0) {
            tv_occupation.setText(singer.getOccupation());
            tr_occupation.setVisibility(View.VISIBLE);
        }
        // A debut movie also gets a trailing success icon and makes the row tappable. The click
        // handler reads singer at tap time, so after a refresh it opens the debut movie of the
        // latest singer.
        if (singer.getDebutMovie().length() > 0) {
            tv_debut_movie.setText(singer.getDebutMovie());
            tr_debut_movie.setVisibility(View.VISIBLE);
            tv_debut_movie.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vec_success, 0);
            tr_debut_movie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SingerProfileActivity.this, DebutMovieActivity.class);
                    intent.putExtra("Movie_name", singer.getDebutMovie());
                    startActivity(intent);
                }
            });
        }
        if (singer.getMaritalStatus().length() > 0) {
            tv_marital_status.setText(singer.getMaritalStatus());
            tr_marital_status.setVisibility(View.VISIBLE);
        }
        if (singer.getReligion().length() > 0) {
            tv_religion.setText(singer.getReligion());
            tr_religion.setVisibility(View.VISIBLE);
        }
        if (singer.getResidence().length() > 0) {
            tv_residence.setText(singer.getResidence());
            tr_residence.setVisibility(View.VISIBLE);
        }

        if (singer.getFatherName().trim().length() > 0 ||
                singer.getMotherName().trim().length() > 0 ||
                singer.getBrotherName().trim().length() > 0 ||
                singer.getSisterName().trim().length() > 0 ||
                singer.getSpouseName().trim().length() > 0 ||
                singer.getChildren().trim().length() > 0) {
            cv_family_info.setVisibility(View.VISIBLE);
        } else {
            cv_family_info.setVisibility(View.GONE);
        }

        if (singer.getFatherName().length() > 0) {
            tv_father.setText(singer.getFatherName());
            tr_father.setVisibility(View.VISIBLE);
        }

        if (singer.getMotherName().length() > 0) {
            tv_mother.setText(singer.getMotherName());
            tr_mother.setVisibility(View.VISIBLE);
        }
        if (singer.getBrotherName().length() > 0) {
            tv_brother.setText(singer.getBrotherName());
            tr_brother.setVisibility(View.VISIBLE);
        }
        if (singer.getSisterName().length() > 0) {
            tv_sister.setText(singer.getSisterName());
            tr_sister.setVisibility(View.VISIBLE);
        }
        if (singer.getSpouseName().length() > 0) {
            // Spouses are split one per line, so "A, B" becomes "A\nB"; only the exact ", "
            // separator is split.
            tv_spouse.setText(singer.getSpouseName().replace(", ", "\n"));
            tr_spouse.setVisibility(View.VISIBLE);
        }
        if (singer.getChildren().length() > 0) {
            tv_children.setText(singer.getChildren());
            tr_child.setVisibility(View.VISIBLE);
        }

        if (singer.getPlaceOfBirth().length() > 0) {
            tv_birth_place_header.setText(singer.getPlaceOfBirth());
            tr_birth_place_header.setVisibility(View.VISIBLE);
        }

        // The body card also counts the death date and the "other" text, so a record with only a
        // death date still shows this card.
        if (singer.getHeight().trim().length() > 0 ||
                singer.getWeight().trim().length() > 0 ||
                singer.getHairColor().trim().length() > 0 ||
                singer.getEyeColor().trim().length() > 0 ||
                singer.getDeathDate().trim().length() > 0 ||
                singer.getOther().trim().length() > 0) {
            cv_body_info.setVisibility(View.VISIBLE);
        } else {
            cv_body_info.setVisibility(View.GONE);
        }

        // Height and weight each fill a body-info row and a header row.
        if (singer.getHeight().length() > 0) {
            tv_height.setText(singer.getHeight());
            tv_height_header.setText(singer.getHeight());
            tr_height.setVisibility(View.VISIBLE);
            tr_height_header.setVisibility(View.VISIBLE);
        }
        if (singer.getWeight().length() > 0) {
            tv_weight.setText(singer.getWeight());
            tv_weight_header.setText(singer.getWeight());
            tr_weight.setVisibility(View.VISIBLE);
            tr_weight_header.setVisibility(View.VISIBLE);
        }
        if (singer.getHairColor().length() > 0) {
            tv_hair_color.setText(singer.getHairColor());
            tr_hair_color.setVisibility(View.VISIBLE);
        }
        if (singer.getEyeColor().length() > 0) {
            tv_eye_color.setText(singer.getEyeColor());
            tr_eye_color.setVisibility(View.VISIBLE);
        }
        if (singer.getDeathDate().length() > 0) {
            tv_death_date.setText(singer.getDeathDate());
            tr_death_date.setVisibility(View.VISIBLE);
        }

        // The "other" card is only shown here, never hidden, so in the final check it counts with
        // whatever visibility it already had.
        if (singer.getOther().length() > 0) {
            cv_other.setVisibility(View.VISIBLE);
            tv_other.setText(singer.getOther());
        }
        // When all six cards are GONE, the no-record panel replaces the info panel. This overrides
        // the VISIBLE set at the top of the method.
        if (cv_personal_info.getVisibility() == View.GONE
                && cv_family_info.getVisibility() == View.GONE
                && cv_other.getVisibility() == View.GONE
                && cv_description.getVisibility() == View.GONE
                && cv_biography.getVisibility() == View.GONE
                && cv_body_info.getVisibility() == View.GONE
        ) {
            ll_no_record.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
        } else {
            ll_no_record.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Adds a 50dp-high Facebook banner with the placement id from ad preferences. It has no
     * listener, so a failure is neither handled nor retried.
     */
    private void loadFacebookBanner() {
        Log.d(logTag, "InitAd_f: ");
        final AdView adView = new AdView(context, AdPreferences.getFbBanner(context), AdSize.BANNER_HEIGHT_50);
        ll_banner_container.addView(adView);
        adView.loadAd();
    }

    /**
     * A Facebook banner whose onError callback falls back to an AdMob banner; the listener is
     * attached after loadAd is called. On fallback the failed Facebook view stays in the container
     * next to the new AdMob view.
     */
    private void loadFacebookBannerWithFallback() {
        Log.d(logTag, "InitAd_f_g: ");
        final AdView adView = new AdView(context, AdPreferences.getFbBanner(context), AdSize.BANNER_HEIGHT_50);
        ll_banner_container.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdMobBanner();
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
     * A standard AdMob banner with the unit id from ad preferences; the view is added to the
     * container after loading starts.
     */
    private void loadAdMobBanner() {
        Log.d(logTag, "InitAd_g: ");
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ll_banner_container.addView(adView);

    }

    /**
     * An AdMob banner that falls back to a Facebook banner if it fails to load.
     */
    private void loadAdMobBannerWithFallback() {
        Log.d(logTag, "InitAd_g_f: ");
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ll_banner_container.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadFacebookBanner();
                // Clearing the listener after the fallback stops any later failure callback from
                // adding another Facebook banner.
                adView.setAdListener(null);
            }
        });


    }


    /**
     * Picks the banner strategy from the stored sequence value: "1" is AdMob only, "2" is Facebook
     * only, "3" is AdMob then Facebook on failure, and "4" is Facebook then AdMob on error. Any
     * other string loads no banner.
     */
    private void loadBannerAd() {
        // A second connectivity check, through AppUtils, on top of the NetworkUtils check in
        // onCreate.
        if (utils.isNetworkConnected()) {

            final String adType = AdPreferences.getAdShowSequence(context);
            switch (adType) {
                case "1":
                    loadAdMobBanner();
                    break;
                case "2":
                    loadFacebookBanner();
                    break;
                case "3":
                    loadAdMobBannerWithFallback();
                    break;
                case "4":
                    loadFacebookBannerWithFallback();
                    break;
            }
        }
    }

    /**
     * Fills the screen from the local cache, then refreshes it from the server when possible.
     */
    private void loadSingerData() {
        singer = database.getSinger(singerName);
        // With no usable cached row, only the wiki link is hidden here; the other cards keep their
        // layout visibility until a fetch result arrives.
        if (singer == null || singer.getSingerName() == null) {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        } else {
            populateProfile();
        }
        // The dialogue and movie sections are always hidden on this screen; only songs and the
        // wiki link are offered.
        tv_dialogues.setVisibility(View.GONE);
        tv_movies.setVisibility(View.GONE);
        ll_diaogues.setVisibility(View.GONE);
        ll_movies.setVisibility(View.GONE);
        // The label is built from the lookup name, so the two-space default gives "Songs by"
        // followed by spaces.
        tv_songs.setText("Songs by " + singerName);

        // A fetch needs a connection and a name longer than one character; the two-space default
        // from initState has length 2, so it still passes.
        if (utils.isNetworkConnected() && singerName.length() > 1) {
            // On a VPN the method shows a snackbar and returns early, so the fetch is skipped and
            // the song count below is never set.
            if (utils.isVpnConnected()) {
                utils.showSnackbar(rl_profile, getResources().getString(R.string.vpn_detected));
                return;
            } else {
                // The task reports back through onSingerResult or onSingerFetchError. execute
                // returns at once, so the code below runs before any result arrives.
                SingerFetchTask singerFetch = new SingerFetchTask(Constant.GetAppPackage(context), app.getAppId(), singerName);
                singerFetch.listener = this;
                singerFetch.execute();
                // The blocking spinner appears only when nothing is cached; with a cached row the
                // refresh runs without it.
                if (singer == null) {
                    progressDialog.show();
                } else if (singer.getSingerName() == null) {
                    progressDialog.show();
                }
            }
        } else {
            // Offline with nothing cached, a short toast explains why the screen is empty; offline
            // with a cached row, no message is shown.
            if (singer == null || singer.getSingerName() == null) {
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
        // Only the first count record is read. A song count of 12 becomes "(12)"; a count of zero,
        // or no records at all, leaves the count text unchanged.
        ArrayList<CountRecord> countRecords = database.getCountRecords("Singer", singerName);
        if (countRecords.size() > 0) {
            if (countRecords.get(0).getSongCount() > 0) {
                try {
                    tv_song_count.setText("(" + countRecords.get(0).getSongCount() + ")");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Tapping the whole songs row does the same as tapping its label.
     */
    @OnClick(R.id.ll_songs)
    public void onSongsRowClick() {
        openSongs();

    }

    @OnClick(R.id.ll_wiki)
    public void onWikiRowClick() {
        openWikiLink();

    }

    /**
     * Opens song search for this singer, passing the same name used for the lookup.
     */
    @OnClick(R.id.tv_songs)
    public void openSongs() {
        Intent intent = new Intent(SingerProfileActivity.this, SingerSongsSearchActivity.class);
        intent.putExtra("Singer_name", singerName);
        startActivity(intent);
    }

    /**
     * Opens the wiki page only when the current singer has a non-empty link, with the singer name
     * passed under "MovieWikiLinkKey". Without a link, the wiki views are hidden so the entry
     * disappears.
     */
    @OnClick(R.id.tv_wiki)
    public void openWikiLink() {
        Intent intent = new Intent(this, WikiLinkActivity.class);
        Bundle bundle = new Bundle();
        if (singer != null && singer.getWikiLink() != null && singer.getWikiLink().length() > 0) {
            bundle.putString("WikiLinkKey", singer.getWikiLink());
            bundle.putString("MovieWikiLinkKey", singer.getSingerName());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        }


    }


    /**
     * Runs when the fetch succeeds. A null result only closes the spinner and keeps whatever is
     * shown.
     */
    @Override
    public void onSingerResult(String result, int code, AdRequest2 request) {
        progressDialog.dismiss();
        if (result != null) {
            try {
                singerArray = new JSONArray(result);
                // A non-empty array replaces the cache: rows for singerName are deleted first, so
                // the inserts below do not sit next to old copies. Each element is inserted, and
                // singer ends as the last element.
                if (singerArray.length() > 0) {
                    database.deleteSinger(singerName);
                    for (int i = 0; i < singerArray.length(); i++) {
                        singerObject = singerArray.getJSONObject(i);
                        if (singerObject != null) {
                            singer = new SingerModel();
                            singer.singerId = singerObject.optInt("SingerID");
                            singer.actorType = singerObject.optString("ActorType");
                            // Some fields pass through Html.fromHtml, which turns markup and
                            // entities into plain text before storage; the rest are stored as
                            // received. optString gives an empty string for a missing key, and
                            // optInt gives 0.
                            singer.singerName = Html.fromHtml(singerObject.optString("SingerName")).toString();
                            singer.gender = singerObject.optString("Gender");
                            singer.biography = Html.fromHtml(singerObject.optString("Biography")).toString();
                            singer.wikiLink = singerObject.optString("Wiki_Link");
                            singer.birthName = Html.fromHtml(singerObject.optString("BirthName")).toString();
                            singer.nickName = Html.fromHtml(singerObject.optString("NickName")).toString();
                            singer.dateOfBirth = singerObject.optString("DateOfBirth");
                            singer.placeOfBirth = singerObject.optString("PlaceOfBirth");
                            singer.height = singerObject.optString("Height");
                            singer.weight = singerObject.optString("Weight");
                            singer.zodiacSign = singerObject.optString("ZodiacSign");
                            singer.fatherName = Html.fromHtml(singerObject.optString("FatherName")).toString();
                            singer.motherName = Html.fromHtml(singerObject.optString("MotherName")).toString();
                            singer.sisterName = Html.fromHtml(singerObject.optString("SisterName")).toString();
                            singer.brotherName = Html.fromHtml(singerObject.optString("BrotherName")).toString();
                            singer.occupation = singerObject.optString("Occupation");
                            singer.nationality = singerObject.optString("Nationality");
                            singer.debutMovie = Html.fromHtml(singerObject.optString("DebutMovie")).toString();
                            singer.residence = Html.fromHtml(singerObject.optString("Residance")).toString();
                            singer.hairColor = singerObject.optString("HairColor");
                            singer.eyeColor = singerObject.optString("EyeColor");
                            singer.maritalStatus = singerObject.optString("MaritalStatus");
                            singer.religion = singerObject.optString("Religion");
                            singer.education = Html.fromHtml(singerObject.optString("Education")).toString();
                            singer.spouseName = Html.fromHtml(singerObject.optString("SpouseName")).toString();
                            singer.children = Html.fromHtml(singerObject.optString("Children")).toString();
                            singer.other = singerObject.optString("Other");
                            singer.singerImage = singerObject.optString("SingerImage");
                            singer.description = Html.fromHtml(singerObject.optString("Description")).toString();
                            singer.deathDate = singerObject.optString("DeathDate");
                            singer.modifyDate = singerObject.optString("ModifyDate");
                            singer.entryDate = singerObject.optString("EntryDate");

                            // The insert takes thirty-four arguments by position, so their order
                            // must match DatabaseHelper.insertSinger exactly. Note that the sister
                            // name comes before the brother name here.
                            database.insertSinger(singer.singerId,
                                    singer.actorType,
                                    singer.singerName,
                                    singer.gender,
                                    singer.biography,
                                    singer.wikiLink,
                                    singer.birthName,
                                    singer.nickName,
                                    singer.dateOfBirth,
                                    singer.placeOfBirth,
                                    singer.height,
                                    singer.weight,
                                    singer.zodiacSign,
                                    singer.fatherName,
                                    singer.motherName,
                                    singer.sisterName,
                                    singer.brotherName,
                                    singer.occupation,
                                    singer.nationality,
                                    singer.debutMovie,
                                    singer.residence,
                                    singer.hairColor,
                                    singer.eyeColor,
                                    singer.maritalStatus,
                                    singer.religion,
                                    singer.education,
                                    singer.spouseName,
                                    singer.children,
                                    singer.other,
                                    singer.singerImage,
                                    singer.description,
                                    singer.deathDate,
                                    singer.modifyDate,
                                    singer.entryDate
                            );
                        }

                    }
                    // populateProfile is called once after the loop, so only the last element
                    // reaches the screen.
                    populateProfile();

                } else {
                    // An empty array shows the no-record panel. Cached rows stay, because deletion
                    // only happens for a non-empty array.
                    ll_no_record.setVisibility(View.VISIBLE);
                    ll_info.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any parse or database failure is reported under the tag "OnResultOut" with the
                // request, switches to the no-record panel and shows the exception text in a
                // toast. Rows already deleted or inserted before the failure stay that way.
                e.printStackTrace();
                ll_no_record.setVisibility(View.VISIBLE);
                utils.sendErrorReport(app.getAppId(), e.toString(), "OnResultOut", request);
                ll_info.setVisibility(View.GONE);
                Toast.makeText(this, "Error" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * On a fetch failure this closes the spinner and reports under "OnErrorFind". The user sees no
     * message, and the screen keeps what the cache provided.
     */
    @Override
    public void onSingerFetchError(String errorMsg, int code, AdRequest2 request) {
        progressDialog.dismiss();
        utils.sendErrorReport(app.getAppId(), errorMsg, "OnErrorFind", request);
    }

    /**
     * When the screen was opened from a notification, back starts NavigationDrawerActivity with
     * NEW_TASK and CLEAR_TASK, which clears the existing task before launching, then finishes this
     * screen. Otherwise back behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            Intent intent = new Intent(SingerProfileActivity.this, NavigationDrawerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Picks one of five themes at random on each creation: nextInt(5)+1 yields 1 to 5. For
     * example, 3 selects theme_three, or theme_three_dark when the stored day/night mode is 1. The
     * -1 guard keeps the current theme only if the switch misses, which cannot happen for this
     * range.
     */
    private void applyRandomTheme() {
        Random random = new Random();
        int randomNumber = random.nextInt(5) + 1;
        int appTheme = -1;
        switch (randomNumber) {
            case 1:
                appTheme = R.style.theme_one;
                if (PreferenceHelper.getDayNightMode(this) == 1) {
                    appTheme = R.style.theme_one_dark;
                }
                break;
            case 2:
                appTheme = R.style.theme_two;
                if (PreferenceHelper.getDayNightMode(this) == 1) {
                    appTheme = R.style.theme_two_dark;
                }
                break;
            case 3:
                appTheme = R.style.theme_three;
                if (PreferenceHelper.getDayNightMode(this) == 1) {
                    appTheme = R.style.theme_three_dark;
                }
                break;
            case 4:
                appTheme = R.style.theme_four;
                if (PreferenceHelper.getDayNightMode(this) == 1) {
                    appTheme = R.style.theme_four_dark;
                }
                break;
            case 5:
                appTheme = R.style.theme_five;
                if (PreferenceHelper.getDayNightMode(this) == 1) {
                    appTheme = R.style.theme_five_dark;
                }
                break;
        }
        if (appTheme != -1) {
            setTheme(appTheme);
        }
    }




  /**
   * Order matters here: the theme must be set before setContentView inflates the layout, and
   * binding must happen before initState touches the views.
   */
  @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyRandomTheme();
      setContentView(R.layout.activity_profile);
      ButterKnife.bind(this);
        // initState sets singerName, database and utils, and loadSingerData needs all three.
        initState();
        loadSingerData();

        // With no connection, the banner container is hidden so it takes up no space.
        if(NetworkUtils.isConnected(context)) {
            loadBannerAd();
        }
        else {
            ll_banner_container.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the birthday_card menu into the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.birthday_card, menu);
        return true;
    }

    /**
     * Home goes through onBackPressed, so the notification rule applies to the up arrow too. The
     * birthday card item opens BirthdayCardActivity with the singer name under "name". Both cases
     * return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int itemId = item.getItemId();
       if (itemId == android.R.id.home) {
           onBackPressed();
       }
        if (itemId == R.id.birthday_card) {
            Intent intent = new Intent(this, BirthdayCardActivity.class);
            intent.putExtra("name", singerName);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
