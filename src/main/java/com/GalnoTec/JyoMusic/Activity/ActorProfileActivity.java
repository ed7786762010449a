/*
 * Shows an actor's profile screen. It reads the actor name from the launching intent and first
 * renders whatever the local database holds for that name. When the device is online and not on a
 * VPN, it runs ActorFetchTask, whose callback replaces the stored rows and renders the profile
 * again. populateProfile shows each card or table row only for non-empty fields, and shows a
 * no-record panel when every card is hidden. A banner ad is added to a container, chosen by a
 * stored sequence preference, with optional fallback between AdMob and Facebook when a load fails.
 * Taps open related screens, each given the same actor name.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import app.sync.ActorFetchTask;
import app.core.common.model.Actor;
import app.core.common.model.AdRequest2;
import app.core.common.model.CountRecord;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorProfileActivity extends BaseActivity implements ActorFetchTask.ActorFetchListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Created in initState from the activity context; gives date formatting, age arithmetic,
     * network and VPN checks, snackbars and error reports.
     */
    AppUtils utils;
    /**
     * Local store for actor rows and count records; it is read in loadActorData and rewritten in
     * onActorResult.
     */
    DatabaseHelper database;

    @BindView(R.id.rl_profile)
    RelativeLayout rl_profile;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_wiki)
    LinearLayout ll_wiki;


    @BindView(R.id.cv_description)
    CardView cv_description;
    @BindView(R.id.cv_biography)
    CardView cv_biography;
    @BindView(R.id.cv_personal_info)
    CardView cv_personal_info;
    @BindView(R.id.cv_family_info)
    CardView cv_family_info;
    @BindView(R.id.cv_other)
    CardView cv_other;
    @BindView(R.id.cv_body_info)
    CardView cv_body_info;


    @BindView(R.id.ll_movies)
    LinearLayout ll_movies;
    @BindView(R.id.ll_songs)
    LinearLayout ll_songs;
    @BindView(R.id.ll_diaogues)
    LinearLayout ll_diaogues;
    @BindView(R.id.ll_banner_container)
    LinearLayout ll_banner_container;


    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_biography)
    TextView tv_biography;
    @BindView(R.id.tv_wiki)
    TextView tv_wiki;
    @BindView(R.id.tr_birth_place_header)
    TableRow tr_birth_place_header;
    @BindView(R.id.tv_birth_place_header)
    TextView tv_birth_place_header;
    @BindView(R.id.tr_birth_name_header)
    TableRow tr_birth_name_header;
    @BindView(R.id.tv_birth_name_header)
    TextView tv_birth_name_header;
    @BindView(R.id.tr_born_header)
    TableRow tr_born_header;
    @BindView(R.id.tv_born_header)
    TextView tv_born_header;
    @BindView(R.id.tv_born)
    TextView tv_born;
    @BindView(R.id.tr_nick_name)
    TableRow tr_nick_name;
    @BindView(R.id.tr_birth_name)
    TableRow tr_birth_name;
    @BindView(R.id.tr_zodiac_sign)
    TableRow tr_zodiac_sign;
    @BindView(R.id.tr_education)
    TableRow tr_education;
    @BindView(R.id.tr_nationality)
    TableRow tr_nationality;
    @BindView(R.id.tr_occupation)
    TableRow tr_occupation;
    @BindView(R.id.tr_debut_movie)
    TableRow tr_debut_movie;
    @BindView(R.id.tr_marital_status)
    TableRow tr_marital_status;
    @BindView(R.id.tr_religion)
    TableRow tr_religion;
    @BindView(R.id.tr_residence)
    TableRow tr_residence;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_birth_name)
    TextView tv_birth_name;
    @BindView(R.id.tv_zodiac_sign)
    TextView tv_zodiac_sign;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_nationality)
    TextView tv_nationality;
    @BindView(R.id.tv_occupation)
    TextView tv_occupation;
    @BindView(R.id.tv_debut_movie)
    TextView tv_debut_movie;
    @BindView(R.id.tv_marital_status)
    TextView tv_marital_status;
    @BindView(R.id.tv_religion)
    TextView tv_religion;
    @BindView(R.id.tv_residence)
    TextView tv_residence;

    @BindView(R.id.tr_father)
    TableRow tr_father;
    @BindView(R.id.tr_mother)
    TableRow tr_mother;
    @BindView(R.id.tr_sister)
    TableRow tr_sister;
    @BindView(R.id.tr_brother)
    TableRow tr_brother;
    @BindView(R.id.tr_spouse)
    TableRow tr_spouse;
    @BindView(R.id.tr_child)
    TableRow tr_child;
    @BindView(R.id.tv_father)
    TextView tv_father;
    @BindView(R.id.tv_mother)
    TextView tv_mother;
    @BindView(R.id.tv_sister)
    TextView tv_sister;
    @BindView(R.id.tv_brother)
    TextView tv_brother;
    @BindView(R.id.tv_spouse)
    TextView tv_spouse;
    @BindView(R.id.tv_children)
    TextView tv_children;

    @BindView(R.id.tr_height)
    TableRow tr_height;
    @BindView(R.id.tr_weight)
    TableRow tr_weight;
    @BindView(R.id.tr_height_header)
    TableRow tr_height_header;
    @BindView(R.id.tr_weight_header)
    TableRow tr_weight_header;
    @BindView(R.id.tr_hair_color)
    TableRow tr_hair_color;
    @BindView(R.id.tr_eye_color)
    TableRow tr_eye_color;
    @BindView(R.id.tr_death_date)
    TableRow tr_death_date;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_height_header)
    TextView tv_height_header;
    @BindView(R.id.tv_weight_header)
    TextView tv_weight_header;
    @BindView(R.id.tv_hair_color)
    TextView tv_hair_color;
    @BindView(R.id.tv_eye_color)
    TextView tv_eye_color;
    @BindView(R.id.tv_death_date)
    TextView tv_death_date;
    @BindView(R.id.tv_other)
    TextView tv_other;



    @BindView(R.id.tv_movie_count)
    TextView tv_movie_count;
    @BindView(R.id.tv_song_count)
    TextView tv_song_count;
    @BindView(R.id.tv_dialogue_count)
    TextView tv_dialogue_count;
    @BindView(R.id.tv_movies)
    TextView tv_movies;
    @BindView(R.id.tv_songs)
    TextView tv_songs;
    @BindView(R.id.tv_dialogues)
    TextView tv_dialogues;


    Typeface typeface;

    /**
     * Set to this activity in initState; the ad loaders and preference lookups use it, so they
     * must not run before initState.
     */
    Context context;
    /**
     * Shown only while a network fetch runs with nothing stored to display; dismissed by both
     * fetch callbacks.
     */
    ProgressDialog progressDialog;

    MyApplication app;
    /**
     * Name used as the database key, the fetch argument and the extra passed to every child
     * screen. initState replaces a missing extra with two spaces, so it is never null after that.
     */
    String actorName="";
    /**
     * Decides in onBackPressed whether back leaves normally or restarts the main navigation
     * screen.
     */
    boolean fromNotification = false;

    /**
     * Both JSON fields are only filled while onActorResult parses a response. Nothing else reads
     * them.
     */
    JSONObject actorObject;
    JSONArray actorsArray;

    String logTag = "_Actor_profile_activity_";
    /**
     * Null until loadActorData queries the database. onActorResult replaces it with each parsed
     * element, and populateProfile and the click handlers read whatever it holds at that moment.
     */
    Actor actor;

    /**
     * Must run after ButterKnife.bind, because it uses the bound toolbar and collapsing layout. It
     * also creates the helpers that loadActorData and the ad loaders depend on.
     */
    private void initState()
    {

        app=(MyApplication) getApplication();
        context = this;
        utils = new AppUtils(context);
        // getStringExtra gives null when the extra is absent; that case is handled at the end of
        // this method.
        actorName = getIntent().getStringExtra("Actor_name");
        // Defaults to false, so a normal launch without the extra gets ordinary back behaviour.
        fromNotification = getIntent().getBooleanExtra("isFromNotification",false);
        database=new DatabaseHelper(this);

        // Cancelable, so the user can dismiss the spinner while the fetch keeps running; the
        // callbacks still dismiss it either way.
        progressDialog=new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // The same typeface is applied to both the collapsed and expanded toolbar titles below.
        typeface=Typeface.createFromAsset(getAssets(),"fonts/Montserrat-Medium.ttf");

        // The title is set from the raw extra, before any null replacement below. populateProfile
        // later replaces it with the stored name.
        toolbar.setTitle(actorName);
        setSupportActionBar(toolbar);
        ActionBar actionBar =getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);

        // Two spaces keep later length() and database calls free of null. Their length is 2, so
        // the length check in loadActorData still passes.
        if(actorName==null)
            actorName="  ";

    }
    /**
     * Requires actor to be non-null and every getter used here to return a non-null string, since
     * length() and trim() are called directly. Cards are switched both ways, but rows are only
     * ever made visible, never hidden. A row shown by an earlier call, such as the one for stored
     * data, therefore stays visible after a later call.
     */
    private void populateProfile(){

        ll_info.setVisibility(View.VISIBLE);
        toolbar.setTitle(actor.getName());
        // Description and biography each drive their own card; an empty string hides the whole
        // card.
        if(actor.getDescription().length()>0) {
            tv_description.setText(actor.getDescription());
            cv_description.setVisibility(View.VISIBLE);
        }else
        {
            cv_description.setVisibility(View.GONE);
        }
        if(actor.getBiography().length()>0) {
            tv_biography.setText(actor.getBiography());
            cv_biography.setVisibility(View.VISIBLE);
        }else
        {
            cv_biography.setVisibility(View.GONE);
        }
        // Wiki entry point is shown only when a link exists; openWikiLink also hides it if tapped
        // without one.
        if(actor.getWikiLink().length()<1)
        {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        }else
        {
            tv_wiki.setVisibility(View.VISIBLE);
            ll_wiki.setVisibility(View.VISIBLE);
        }
        // Header shows the reformatted birth date and a number in parentheses. With a death date,
        // the number is the years between birth and death; without one, it is the current age.
        if(actor.getDeathDate().length()>0) {
            tv_born_header.setText(new StringBuilder().append(utils.reformatUsDate(actor.getBirthDate())).append(" (")
                    .append(utils.calculateYearsBetween(actor.getBirthDate(), actor.getDeathDate())).append(")").toString());
        }else
        {
            tv_born_header.setText(new StringBuilder().append(utils.reformatUsDate(actor.getBirthDate())).append(" (")
                    .append(utils.calculateAge(actor.getBirthDate())).append(")").toString());
        }
        tr_born_header.setVisibility(View.VISIBLE);
        // The born row gets the same reformatted birth date as the header, without the age.
        tv_born.setText(utils.reformatUsDate(actor.getBirthDate()));
        // Personal card is shown when any of these nine fields has non-blank text. Its test trims,
        // while the row tests below do not, so a value of only spaces opens no card but still
        // makes its row visible.
        if(actor.getBirthName().trim().length()>0 || actor.getNickName().trim().length()>0 ||
                actor.getZodiacSign().trim().length()>0 ||
                actor.getEducation().trim().length()>0 ||
                actor.getNationality().trim().length()>0 ||
                actor.getOccupation().trim().length()>0 ||
                actor.getMaritalStatus().trim().length()>0 ||
                actor.getReligion().trim().length()>0 ||
                actor.getResidence().trim().length()>0 ||
                actor.getDebutMovie().trim().length()>0) {
            cv_personal_info.setVisibility(View.VISIBLE);
        }else
        {
            cv_personal_info.setVisibility(View.GONE);
        }
        // Birth name fills both the personal-info row and the header row.
        if(actor.getBirthName().length()>0) {
            tv_birth_name.setText(actor.getBirthName());
            tv_birth_name_header.setText(actor.getBirthName());
            tr_birth_name.setVisibility(View.VISIBLE);
            tr_birth_name_header.setVisibility(View.VISIBLE);
        }
        if(actor.getNickName().length()>0) {
            tv_nick_name.setText(actor.getNickName());
            tr_nick_name.setVisibility(View.VISIBLE);
        }
        if(actor.getZodiacSign().length()>0) {
            tv_zodiac_sign.setText(actor.getZodiacSign());
            tr_zodiac_sign.setVisibility(View.VISIBLE);
        }
        if(actor.getEducation().length()>0) {
            tv_education.setText(actor.getEducation());
            tr_education.setVisibility(View.VISIBLE);
        }
        if(actor.getNationality().length()>0) {
            tv_nationality.setText(actor.getNationality());
            tr_nationality.setVisibility(View.VISIBLE);
        }
        if(actor.getOccupation().length()>0) {
            tv_occupation.setText(actor.getOccupation());
            tr_occupation.setVisibility(View.VISIBLE);
        }
        // An icon string from resources is coloured green over its full length and joined with a
        // space and the movie name. This row becomes clickable, unlike the plain rows.
        if(actor.getDebutMovie().length()>0) {
            String iconInfo = this.getResources().getString(R.string.ic_info_round);
            SpannableString content = new SpannableString(iconInfo);
            content.setSpan(new ForegroundColorSpan(Color.GREEN), 0, iconInfo.length(), 0);
            tv_debut_movie.setText(TextUtils.concat(content," "+actor.getDebutMovie()));
            tr_debut_movie.setVisibility(View.VISIBLE);
            // The listener reads actor when tapped, not when set, so it uses whichever Actor the
            // field holds then.
            tr_debut_movie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActorProfileActivity.this,DebutMovieActivity.class);
                    intent.putExtra("Movie_name",actor.getDebutMovie());
                    startActivity(intent);
                }
            });
        }

        if(actor.getMaritalStatus().length()>0) {
            tv_marital_status.setText(actor.getMaritalStatus());
            tr_marital_status.setVisibility(View.VISIBLE);
        }
        if(actor.getReligion().length()>0) {
            tv_religion.setText(actor.getReligion());
            tr_religion.setVisibility(View.VISIBLE);
        }
        if(actor.getResidence().length()>0) {
            tv_residence.setText(actor.getResidence());
            tr_residence.setVisibility(View.VISIBLE);
        }

        // Family card uses the same trimmed any-field test, over the six family fields.
        if(actor.getFatherName().trim().length()>0 || actor.getMotherName().trim().length()>0 ||
                actor.getBrotherName().trim().length()>0 ||
                actor.getSisterName().trim().length()>0 ||
                actor.getSpouseName().trim().length()>0 ||
                actor.getChildren().trim().length()>0) {
            cv_family_info.setVisibility(View.VISIBLE);
        }else
        {
            cv_family_info.setVisibility(View.GONE);
        }
        if(actor.getFatherName().length()>0) {
            tv_father.setText(actor.getFatherName());
            tr_father.setVisibility(View.VISIBLE);
        }
        if(actor.getMotherName().length()>0) {
            tv_mother.setText(actor.getMotherName());
            tr_mother.setVisibility(View.VISIBLE);
        }
        if(actor.getBrotherName().length()>0) {
            tv_brother.setText(actor.getBrotherName());
            tr_brother.setVisibility(View.VISIBLE);
        }
        if(actor.getSisterName().length()>0) {
            tv_sister.setText(actor.getSisterName());
            tr_sister.setVisibility(View.VISIBLE);
        }
        if(actor.getSpouseName().length()>0) {
            // Comma-space separated names go one per line; for example, "A, B" becomes "A" and "B"
            // on two lines.
            tv_spouse.setText(actor.getSpouseName().replace(", ","\n"));
            tr_spouse.setVisibility(View.VISIBLE);
        }
        if(actor.getChildren().length()>0) {
            tv_children.setText(actor.getChildren());
            tr_child.setVisibility(View.VISIBLE);
        }

        // Body card also opens for a death date or other text. Other text additionally drives its
        // own card further down.
        if(actor.getHeight().trim().length()>0 || actor.getWeight().trim().length()>0 ||
                actor.getHairColor().trim().length()>0 ||
                actor.getEyeColor().trim().length()>0 ||
                actor.getDeathDate().trim().length()>0 ||
                actor.getOther().trim().length()>0) {
            cv_body_info.setVisibility(View.VISIBLE);
        }else
        {
            cv_body_info.setVisibility(View.GONE);
        }
        // Height and weight each fill a body-info row and a header row, as the birth name does.
        if(actor.getHeight().length()>0) {
            tv_height.setText(actor.getHeight());
            tv_height_header.setText(actor.getHeight());
            tr_height.setVisibility(View.VISIBLE);
            tr_height_header.setVisibility(View.VISIBLE);
        }
        if(actor.getWeight().length()>0) {
            tv_weight.setText(actor.getWeight());
            tv_weight_header.setText(actor.getWeight());
            tr_weight.setVisibility(View.VISIBLE);
            tr_weight_header.setVisibility(View.VISIBLE);
        }
        if(actor.getHairColor().length()>0) {
            tv_hair_color.setText(actor.getHairColor());
            tr_hair_color.setVisibility(View.VISIBLE);
        }
        if(actor.getEyeColor().length()>0) {
            tv_eye_color.setText(actor.getEyeColor());
            tr_eye_color.setVisibility(View.VISIBLE);
        }
        if(actor.getDeathDate().length()>0) {
            tv_death_date.setText(actor.getDeathDate());
            tr_death_date.setVisibility(View.VISIBLE);
        }
        // cv_other is only made visible here. Its state, whatever it is, feeds the empty-profile
        // check below.
        if(actor.getOther().length()>0) {
            cv_other.setVisibility(View.VISIBLE);
            tv_other.setText(actor.getOther());
        }

        // Birth place appears only in the header and belongs to no card, so it does not affect the
        // empty-profile check.
        if(actor.getPlaceOfBirth().length()>0) {
            tv_birth_place_header.setText(actor.getPlaceOfBirth());
            tr_birth_place_header.setVisibility(View.VISIBLE);
        }
        // No-record panel replaces the info section only when all six cards are gone. Header rows
        // and the wiki link are ignored by this test.
        if(cv_personal_info.getVisibility() == View.GONE &&
                cv_family_info.getVisibility() == View.GONE &&
                cv_other.getVisibility() == View.GONE &&
                cv_description.getVisibility() == View.GONE &&
                cv_biography.getVisibility() == View.GONE &&
                cv_body_info.getVisibility() == View.GONE)
        {
            ll_no_record.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
        }else
        {
            ll_no_record.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a 50dp-high Facebook banner with the placement id from AdPreferences and adds it to
     * the container before loading. No listener is set, so a failed load just leaves that view
     * empty.
     */
    private void loadFacebookBanner()
    {
        Log.d(logTag, "InitAd_f: ");
        AdView adView = new AdView(context,AdPreferences.getFbBanner(context) , AdSize.BANNER_HEIGHT_50);
        ll_banner_container.addView(adView);
        adView.loadAd();
    }
    /**
     * The listener is attached after loadAd is called. On error, an AdMob banner is added to the
     * same container, so both views end up in it.
     */
    private void loadFacebookBannerWithFallback()
    {
        Log.d(logTag, "InitAd_f_g: ");
        AdView adView = new AdView(context,AdPreferences.getFbBanner(context) , AdSize.BANNER_HEIGHT_50);
        ll_banner_container.addView(adView);
        adView.loadAd();

        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner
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
        };

        adView.setAdListener(adListener);
    }

    /**
     * Builds a standard AdMob banner with the unit id from AdPreferences, using a request with no
     * extra targeting. It sets no listener, so nothing follows a failure.
     */
    private void loadAdMobBanner()
    {
        Log.d(logTag, "InitAd_g: ");
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        final AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        ll_banner_container.addView(adView);
    }
    /**
     * On failure, this adds a Facebook banner and then clears the listener so that later failure
     * callbacks cannot add more banners.
     */
    private void loadAdMobBannerWithFallback()
    {
        Log.d(logTag, "InitAd_g_f: ");
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(AdPreferences.getAdMobBanner(context));
        final AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        ll_banner_container.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadFacebookBanner();
                adView.setAdListener(null);
            }
        });
    }

    /**
     * Only the strings "1" to "4" pick a loader. Any other stored value leaves currentSelection at
     * -1, which matches no case, so no ad is added.
     */
    private void loadBannerAd()
    {
        if (utils.isNetworkConnected()) {
            int currentSelection = -1;

            // Configured sequence: 1 AdMob, 2 Facebook, 3 AdMob then Facebook, 4 Facebook then AdMob
            switch (AdPreferences.getAdShowSequence(context))
            {
                case "1":
                    currentSelection = 0;
                    break;
                case "2":
                    currentSelection = 1;
                    break;
                case "3":
                    currentSelection = 2;
                    break;
                case "4":
                    currentSelection = 3;
                    break;
            }
            switch (currentSelection)
            {
                case 0:
                    loadAdMobBanner();
                    break;
                case 1:
                    loadFacebookBanner();
                    break;
                case 2:
                    loadAdMobBannerWithFallback();
                    break;
                case 3:
                    loadFacebookBannerWithFallback();
                    break;
            }
        }
    }
    /**
     * Stored data is rendered before the fetch starts, so the screen has content while waiting;
     * the network result overwrites it later.
     */
    private void loadActorData()
    {
        actor=database.getActorByName(actorName);
        // A row without a name counts as no record, as does a null result; both hide the wiki
        // entry.
        if(actor!=null) {
            if(actor.getName()!=null)
            {
                populateProfile();
            }else
            {
                tv_wiki.setVisibility(View.GONE);
                ll_wiki.setVisibility(View.GONE);
            }
        }else
        {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        }
        // Fetching needs a connection and a name longer than one character.
        if(utils.isNetworkConnected() && actorName.length()>1) {
            if (utils.isVpnConnected()) {
                utils.showSnackbar(rl_profile, getResources().getString(R.string.vpn_detected));
                // Returning here also skips the count labels below, so they keep their layout text
                // while a VPN is active.
                return;
            }
            // The listener is assigned before execute, so onActorResult or onActorFetchError reach
            // this activity.
            ActorFetchTask actorFetchTask = new ActorFetchTask(Constant.GetAppPackage(context), app.getAppId(), actorName);
            actorFetchTask.listener = this;
            actorFetchTask.execute();
            // The spinner appears only when nothing stored could be shown, reusing the same test
            // as above.
            if (actor == null || actor.getName() == null) {
                progressDialog.show();
            }
        }else
        {
            // Offline with stored data, the screen stays quiet; only an empty screen gets the
            // no-internet toast.
            if(actor==null || actor.getName()==null)
                Toast.makeText(ActorProfileActivity.this,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
        // Only the first record is read. A count of 12 sets the label to "(12)", while 0 leaves
        // the label unchanged.
        ArrayList<CountRecord> countRecords = database.getCountRecords("Actor",actorName);
        if(countRecords.size()>0) {
            if(countRecords.get(0).getMovieCount()>0) {
                try {
                    tv_movie_count.setText(new StringBuilder().append("(").append(countRecords.get(0).getMovieCount()).append(")").toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(countRecords.size()>0) {
            if(countRecords.get(0).getSongCount()>0) {
                try {
                    tv_song_count.setText(new StringBuilder().append("(").append(countRecords.get(0).getSongCount()).append(")").toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Dialogue counts come from a separate record kind, looked up by the same name.
        ArrayList<CountRecord> dialogueCountRecords = database.getCountRecords("ActorByDialogues",actorName);
        if(dialogueCountRecords.size()>0) {
            if(dialogueCountRecords.get(0).getDialogueCount()>0) {
                try {
                    tv_dialogue_count.setText(new StringBuilder().append("(").append(dialogueCountRecords.get(0).getDialogueCount()).append(")").toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * nextInt(5)+1 yields 1 to 5, so every case sets appTheme and setTheme never gets 0.
     * A night mode value of 1 picks the dark variant of each theme.
     */
    private void applyRandomTheme(){
        Random random=new Random();
        int randomNumber=random.nextInt(5)+1;
        int appTheme = 0;
        switch (randomNumber)
        {
            case 1:
                appTheme= PreferenceHelper.getDayNightMode(this)==1?R.style.theme_one_dark:R.style.theme_one;
                break;
            case 2:
                appTheme= PreferenceHelper.getDayNightMode(this)==1?R.style.theme_two_dark:R.style.theme_two;
                break;
            case 3:
                appTheme= PreferenceHelper.getDayNightMode(this)==1?R.style.theme_three_dark:R.style.theme_three;
                break;

            case 4:
                appTheme= PreferenceHelper.getDayNightMode(this)==1?R.style.theme_four_dark:R.style.theme_four;
                break;

            case 5:
                appTheme= PreferenceHelper.getDayNightMode(this)==1?R.style.theme_five_dark:R.style.theme_five;
                break;
        }
        setTheme(appTheme);
    }

    /**
     * All three list screens and the birthday card get actorName as it stands, which may be the
     * two-space placeholder.
     */
    @OnClick(R.id.ll_movies)
    public void openMovies()
    {
        Intent intent=new Intent(this,ActorMoviesActivity.class);
        intent.putExtra("Actor_name",actorName);
        startActivity(intent);
    }
    @OnClick(R.id.ll_songs)
    public void openSongs()
    {
        Intent intent=new Intent(this,ActorSongSearchActivity.class);
        intent.putExtra("Actor_name",actorName);
        startActivity(intent);
    }
    @OnClick(R.id.ll_diaogues)
    public void openDialogues()
    {
        Intent intent=new Intent(this,DialoguesByActorActivity.class);
        intent.putExtra("Actor_name",actorName);
        startActivity(intent);
    }
    /**
     * Each label delegates to its row's handler, so a tap on the label or the row opens the same
     * screen.
     */
    @OnClick(R.id.tv_movies)
    public void onMoviesLabelClick()
    {
        openMovies();
    }
    @OnClick(R.id.tv_songs)
    public void onSongsLabelClick()
    {
        openSongs();
    }
    @OnClick(R.id.tv_dialogues)
    public void onDialoguesLabelClick()
    {
        openDialogues();
    }

    /**
     * The link goes under "WikiLinkKey" and the actor's stored name under "MovieWikiLinkKey". With
     * no actor or no link, the tap hides the wiki entry instead of opening a screen.
     */
    @OnClick(R.id.ll_wiki)
    public void openWikiLink()
    {
        Intent intent=new Intent(this, WikiLinkActivity.class);
        Bundle bundle=new Bundle();
        if(actor!=null) {
            if (actor.getWikiLink() != null) {
                if (actor.getWikiLink().length() > 0) {
                    bundle.putString("WikiLinkKey", actor.getWikiLink());
                    bundle.putString("MovieWikiLinkKey", actor.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else
                {
                    tv_wiki.setVisibility(View.GONE);
                    ll_wiki.setVisibility(View.GONE);
                }
            }else
            {
                tv_wiki.setVisibility(View.GONE);
                ll_wiki.setVisibility(View.GONE);
            }
        }else
        {
            tv_wiki.setVisibility(View.GONE);
            ll_wiki.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.tv_wiki)
    public void onWikiLabelClick()
    {
        openWikiLink();
    }

    /**
     * The dialog is dismissed first on every path. A null response does nothing more. An empty
     * array shows the no-record panel but leaves stored rows untouched.
     */
    @Override
    public void onActorResult(String response, int code, AdRequest2 adRequest) {
        progressDialog.dismiss();
        if (response != null) {
            try {
                actorsArray = new JSONArray(response);
                if (actorsArray.length() > 0) {
                    // Old rows for this name are removed before inserting, so a refresh does not
                    // pile up duplicate rows.
                    database.deleteActor(actorName);
                    // Each element replaces the actor field in turn, so populateProfile
                    // afterwards shows the last element of the array. All elements are still
                    // inserted into the database.
                    for (int i = 0; i < actorsArray.length(); i++) {
                        actorObject = actorsArray.getJSONObject(i);
                        if (actorObject != null) {
                            actor=new Actor();
                            actor.actorId = actorObject.optInt("ActorID");
                            actor.actorType = actorObject.optString("ActorType");
                            // Text fields that may carry HTML markup or entities go through
                            // Html.fromHtml and are kept as plain strings. The other fields are
                            // stored exactly as received.
                            actor.actorName = Html.fromHtml(actorObject.optString("ActorName")).toString();
                            actor.gender = actorObject.optString("Gender");
                            actor.biography = Html.fromHtml(actorObject.optString("Biography")).toString();
                            actor.wikiLink = actorObject.optString("Wiki_Link");
                            actor.birthName = Html.fromHtml(actorObject.optString("BirthName")).toString();
                            actor.nickName = Html.fromHtml(actorObject.optString("NickName")).toString();
                            actor.dateOfBirth = actorObject.optString("DateOfBirth");
                            actor.placeOfBirth = Html.fromHtml(actorObject.optString("PlaceOfBirth")).toString();
                            actor.height = actorObject.optString("Height");
                            actor.weight = actorObject.optString("Weight");
                            actor.zodiacSign = actorObject.optString("ZodiacSign");
                            actor.fatherName = Html.fromHtml(actorObject.optString("FatherName")).toString();
                            actor.motherName = Html.fromHtml(actorObject.optString("MotherName")).toString();
                            actor.sisterName = Html.fromHtml(actorObject.optString("SisterName")).toString();
                            actor.brotherName = Html.fromHtml(actorObject.optString("BrotherName")).toString();
                            actor.occupation = Html.fromHtml(actorObject.optString("Occupation")).toString();
                            actor.nationality = actorObject.optString("Nationality");
                            actor.debutMovie = Html.fromHtml(actorObject.optString("DebutMovie")).toString();
                            actor.residence = Html.fromHtml(actorObject.optString("Residance")).toString();
                            actor.hairColor = actorObject.optString("HairColor");
                            actor.eyeColor = actorObject.optString("EyeColor");
                            actor.maritalStatus = Html.fromHtml(actorObject.optString("MaritalStatus")).toString();
                            actor.religion = actorObject.optString("Religion");
                            actor.education = actorObject.optString("Education");
                            actor.spouseName = actorObject.optString("SpouseName");
                            actor.children = actorObject.optString("Children");
                            actor.other = actorObject.optString("Other");
                            actor.actorImage = actorObject.optString("ActorImage");
                            actor.description = Html.fromHtml(actorObject.optString("Description")).toString();
                            actor.deathDate = actorObject.optString("DeathDate");
                            actor.modifyDate = actorObject.optString("ModifyDate");
                            actor.entryDate = actorObject.optString("EntryDate");
                            // Arguments are positional, so this order must match insertActor's
                            // parameter list exactly.
                            database.insertActor(actor.actorId,actor.actorType,actor.actorName,actor.gender,actor.biography,
                                    actor.wikiLink,actor.birthName,actor.nickName,actor.dateOfBirth,actor.placeOfBirth,
                                    actor.height,actor.weight,actor.zodiacSign,actor.fatherName,actor.motherName,actor.sisterName,
                                    actor.brotherName,actor.occupation,actor.nationality,actor.debutMovie,actor.residence,
                                    actor.hairColor,actor.eyeColor,actor.maritalStatus,actor.religion,
                                    actor.education,actor.spouseName,actor.children,actor.other,
                                    actor.actorImage,actor.description,actor.deathDate,actor.modifyDate,actor.entryDate);
                        }
                    }
                    // Renders the Actor built from the last element, over what loadActorData
                    // showed earlier.
                    populateProfile();
                }else
                {
                    ll_no_record.setVisibility(View.VISIBLE);
                    ll_info.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any parse, insert or rendering failure swaps in the no-record panel and reports
                // the exception under the tag "OnResultOut".
                ex.printStackTrace();
                ll_no_record.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.GONE);
                utils.sendErrorReport(app.getAppId(), ex.toString(), "OnResultOut", adRequest);
            }
        }
    }

    /**
     * On a fetch error, the spinner is dismissed and the error is reported. Whatever was rendered
     * from stored data stays on screen.
     */
    @Override
    public void onActorFetchError(String error, int code, AdRequest2 adRequest) {
        progressDialog.dismiss();
        utils.sendErrorReport(app.getAppId(),error,"OnErrorFind",adRequest);
    }
    @Override
    public void onBackPressed() {

        // A screen opened from a notification may have no screen beneath it, so back starts the
        // navigation drawer in a fresh task. NEW_TASK with CLEAR_TASK replaces the current task,
        // and finish closes this screen.
        if(fromNotification) {
            Intent intent = new Intent(ActorProfileActivity.this, NavigationDrawerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else
        {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. The theme must be set before setContentView, views must be bound before
     * initState uses them, and initState creates context, utils, database and the dialog
     * that loadActorData and loadBannerAd use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyRandomTheme();
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        initState();
        loadActorData();
        // Banners are only attempted when connected; otherwise the empty container is removed from
        // the layout. loadBannerAd checks the connection again through AppUtils.
        if (NetworkUtils.isConnected(context)){
            loadBannerAd();
        }else {
            ll_banner_container.setVisibility(View.GONE);
        }
    }

    /**
     * The birthday_card menu supplies the toolbar action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.birthday_card, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button goes through onBackPressed, so it follows the same notification rule. The
        // method then still falls through to the check below and to super.
        if (item.getItemId()==android.R.id.home)
        {
            onBackPressed();
        }
        if (item.getItemId()==R.id.birthday_card)
        {
            // Opens the birthday card screen with the name under the extra key "name", unlike the
            // "Actor_name" key used by the other screens.
            Intent intent=new Intent(ActorProfileActivity.this,BirthdayCardActivity.class);
            intent.putExtra("name",actorName);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
