/*
 * Connects ActorProfileActivity's view fields to the views of its layout and routes clicks on
 * eight views to its handler methods; unbind undoes both. The one-argument constructor binds from
 * the activity window's decor view, so it must run after the layout is set, or every lookup fails.
 * Each lookup names the field or method it serves, and that text appears in the exception when the
 * id is absent from the layout or the view has the wrong type. After unbind the binding cannot be
 * used again.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binds the views of ActorProfileActivity and its click handlers; a missing id throws while
 * binding.
 */
public class ActorProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared, which makes a second unbind
   * throw.
   */
  private ActorProfileActivity target;

  /**
   * Each view_ field keeps a clicked view so unbind can remove its listener after the target's
   * fields are already cleared.
   */
  private View view_ll_movies;

  private View view_ll_songs;

  /**
   * The spelling diaogues matches the layout id and the activity field it binds; renaming one side
   * alone breaks the lookup.
   */
  private View view_ll_diaogues;

  /**
   * The view_tv_ fields hold the labels that have their own handlers; they are distinct views from
   * the view_ll_ blocks.
   */
  private View view_tv_movies;

  private View view_tv_songs;

  private View view_tv_dialogues;

  private View view_ll_wiki;

  private View view_tv_wiki;

  /**
   * Uses the decor view of the activity's window as the search root, so views anywhere in the
   * window are found.
   */
  public ActorProfileActivity_ViewBinding(ActorProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can call back into it.
   */
  public ActorProfileActivity_ViewBinding(final ActorProfileActivity target, View source) {
    this.target = target;

    // Reused for each clicked view: found, stored in its view_ field, then given its listener.
    View view;
    // Toolbar and collapsing toolbar first; a view of another class under the same id fails the
    // type check here, not at a later cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // Outer containers rl_profile, ll_info, ll_no_record and ll_wiki; ll_wiki is also a click
    // target below, so the same view gets both a field and a listener.
    target.rl_profile = Utils.findRequiredViewAsType(source, R.id.rl_profile, "field 'rl_profile'", RelativeLayout.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_wiki = Utils.findRequiredViewAsType(source, R.id.ll_wiki, "field 'll_wiki'", LinearLayout.class);
    // Six CardView sections are bound as whole views, separate from the rows and texts inside
    // them.
    target.cv_description = Utils.findRequiredViewAsType(source, R.id.cv_description, "field 'cv_description'", CardView.class);
    target.cv_biography = Utils.findRequiredViewAsType(source, R.id.cv_biography, "field 'cv_biography'", CardView.class);
    target.cv_personal_info = Utils.findRequiredViewAsType(source, R.id.cv_personal_info, "field 'cv_personal_info'", CardView.class);
    target.cv_family_info = Utils.findRequiredViewAsType(source, R.id.cv_family_info, "field 'cv_family_info'", CardView.class);
    target.cv_other = Utils.findRequiredViewAsType(source, R.id.cv_other, "field 'cv_other'", CardView.class);
    target.cv_body_info = Utils.findRequiredViewAsType(source, R.id.cv_body_info, "field 'cv_body_info'", CardView.class);
    // The three count blocks ll_movies, ll_songs and ll_diaogues are bound here as fields and
    // again below as click targets; both lookups return the same view.
    target.ll_movies = Utils.findRequiredViewAsType(source, R.id.ll_movies, "field 'll_movies'", LinearLayout.class);
    target.ll_songs = Utils.findRequiredViewAsType(source, R.id.ll_songs, "field 'll_songs'", LinearLayout.class);
    target.ll_diaogues = Utils.findRequiredViewAsType(source, R.id.ll_diaogues, "field 'll_diaogues'", LinearLayout.class);
    // The banner container is bound like any other required view, so the layout must hold it even
    // when no banner is shown.
    target.ll_banner_container = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'll_banner_container'", LinearLayout.class);
    // Text views for description, biography and the wiki label; tv_wiki is also a click target.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_biography = Utils.findRequiredViewAsType(source, R.id.tv_biography, "field 'tv_biography'", TextView.class);
    target.tv_wiki = Utils.findRequiredViewAsType(source, R.id.tv_wiki, "field 'tv_wiki'", TextView.class);
    // Header rows come in TableRow and TextView pairs, so the row and its label are separate
    // fields.
    target.tr_birth_place_header = Utils.findRequiredViewAsType(source, R.id.tr_birth_place_header, "field 'tr_birth_place_header'", TableRow.class);
    target.tv_birth_place_header = Utils.findRequiredViewAsType(source, R.id.tv_birth_place_header, "field 'tv_birth_place_header'", TextView.class);
    target.tr_birth_name_header = Utils.findRequiredViewAsType(source, R.id.tr_birth_name_header, "field 'tr_birth_name_header'", TableRow.class);
    target.tv_birth_name_header = Utils.findRequiredViewAsType(source, R.id.tv_birth_name_header, "field 'tv_birth_name_header'", TextView.class);
    target.tr_born_header = Utils.findRequiredViewAsType(source, R.id.tr_born_header, "field 'tr_born_header'", TableRow.class);
    target.tv_born_header = Utils.findRequiredViewAsType(source, R.id.tv_born_header, "field 'tv_born_header'", TextView.class);
    target.tv_born = Utils.findRequiredViewAsType(source, R.id.tv_born, "field 'tv_born'", TextView.class);
    // Personal info: each tr_ row here pairs with a tv_ text bound in the next block, in the same
    // order.
    target.tr_nick_name = Utils.findRequiredViewAsType(source, R.id.tr_nick_name, "field 'tr_nick_name'", TableRow.class);
    target.tr_birth_name = Utils.findRequiredViewAsType(source, R.id.tr_birth_name, "field 'tr_birth_name'", TableRow.class);
    target.tr_zodiac_sign = Utils.findRequiredViewAsType(source, R.id.tr_zodiac_sign, "field 'tr_zodiac_sign'", TableRow.class);
    target.tr_education = Utils.findRequiredViewAsType(source, R.id.tr_education, "field 'tr_education'", TableRow.class);
    target.tr_nationality = Utils.findRequiredViewAsType(source, R.id.tr_nationality, "field 'tr_nationality'", TableRow.class);
    target.tr_occupation = Utils.findRequiredViewAsType(source, R.id.tr_occupation, "field 'tr_occupation'", TableRow.class);
    target.tr_debut_movie = Utils.findRequiredViewAsType(source, R.id.tr_debut_movie, "field 'tr_debut_movie'", TableRow.class);
    target.tr_marital_status = Utils.findRequiredViewAsType(source, R.id.tr_marital_status, "field 'tr_marital_status'", TableRow.class);
    target.tr_religion = Utils.findRequiredViewAsType(source, R.id.tr_religion, "field 'tr_religion'", TableRow.class);
    target.tr_residence = Utils.findRequiredViewAsType(source, R.id.tr_residence, "field 'tr_residence'", TableRow.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_birth_name = Utils.findRequiredViewAsType(source, R.id.tv_birth_name, "field 'tv_birth_name'", TextView.class);
    target.tv_zodiac_sign = Utils.findRequiredViewAsType(source, R.id.tv_zodiac_sign, "field 'tv_zodiac_sign'", TextView.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    target.tv_nationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tv_nationality'", TextView.class);
    target.tv_occupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_occupation'", TextView.class);
    target.tv_debut_movie = Utils.findRequiredViewAsType(source, R.id.tv_debut_movie, "field 'tv_debut_movie'", TextView.class);
    target.tv_marital_status = Utils.findRequiredViewAsType(source, R.id.tv_marital_status, "field 'tv_marital_status'", TextView.class);
    target.tv_religion = Utils.findRequiredViewAsType(source, R.id.tv_religion, "field 'tv_religion'", TextView.class);
    target.tv_residence = Utils.findRequiredViewAsType(source, R.id.tv_residence, "field 'tv_residence'", TextView.class);
    // Family rows and texts, same pairing; tr_child pairs with tv_children, the one name that
    // differs.
    target.tr_father = Utils.findRequiredViewAsType(source, R.id.tr_father, "field 'tr_father'", TableRow.class);
    target.tr_mother = Utils.findRequiredViewAsType(source, R.id.tr_mother, "field 'tr_mother'", TableRow.class);
    target.tr_sister = Utils.findRequiredViewAsType(source, R.id.tr_sister, "field 'tr_sister'", TableRow.class);
    target.tr_brother = Utils.findRequiredViewAsType(source, R.id.tr_brother, "field 'tr_brother'", TableRow.class);
    target.tr_spouse = Utils.findRequiredViewAsType(source, R.id.tr_spouse, "field 'tr_spouse'", TableRow.class);
    target.tr_child = Utils.findRequiredViewAsType(source, R.id.tr_child, "field 'tr_child'", TableRow.class);
    target.tv_father = Utils.findRequiredViewAsType(source, R.id.tv_father, "field 'tv_father'", TextView.class);
    target.tv_mother = Utils.findRequiredViewAsType(source, R.id.tv_mother, "field 'tv_mother'", TextView.class);
    target.tv_sister = Utils.findRequiredViewAsType(source, R.id.tv_sister, "field 'tv_sister'", TextView.class);
    target.tv_brother = Utils.findRequiredViewAsType(source, R.id.tv_brother, "field 'tv_brother'", TextView.class);
    target.tv_spouse = Utils.findRequiredViewAsType(source, R.id.tv_spouse, "field 'tv_spouse'", TextView.class);
    target.tv_children = Utils.findRequiredViewAsType(source, R.id.tv_children, "field 'tv_children'", TextView.class);
    // Body rows, their headers and the death date; tv_height_header and tv_weight_header pair with
    // the tr_ header rows above them.
    target.tr_height = Utils.findRequiredViewAsType(source, R.id.tr_height, "field 'tr_height'", TableRow.class);
    target.tr_weight = Utils.findRequiredViewAsType(source, R.id.tr_weight, "field 'tr_weight'", TableRow.class);
    target.tr_height_header = Utils.findRequiredViewAsType(source, R.id.tr_height_header, "field 'tr_height_header'", TableRow.class);
    target.tr_weight_header = Utils.findRequiredViewAsType(source, R.id.tr_weight_header, "field 'tr_weight_header'", TableRow.class);
    target.tr_hair_color = Utils.findRequiredViewAsType(source, R.id.tr_hair_color, "field 'tr_hair_color'", TableRow.class);
    target.tr_eye_color = Utils.findRequiredViewAsType(source, R.id.tr_eye_color, "field 'tr_eye_color'", TableRow.class);
    target.tr_death_date = Utils.findRequiredViewAsType(source, R.id.tr_death_date, "field 'tr_death_date'", TableRow.class);
    // Values for the body rows; each row and its text are separate fields, so hiding a row does
    // not clear its text.
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_height_header = Utils.findRequiredViewAsType(source, R.id.tv_height_header, "field 'tv_height_header'", TextView.class);
    target.tv_weight_header = Utils.findRequiredViewAsType(source, R.id.tv_weight_header, "field 'tv_weight_header'", TextView.class);
    target.tv_hair_color = Utils.findRequiredViewAsType(source, R.id.tv_hair_color, "field 'tv_hair_color'", TextView.class);
    target.tv_eye_color = Utils.findRequiredViewAsType(source, R.id.tv_eye_color, "field 'tv_eye_color'", TextView.class);
    target.tv_death_date = Utils.findRequiredViewAsType(source, R.id.tv_death_date, "field 'tv_death_date'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    // Count numbers and their labels; the tv_movies, tv_songs and tv_dialogues labels also get
    // listeners below, separate from those on their ll_ blocks.
    target.tv_movie_count = Utils.findRequiredViewAsType(source, R.id.tv_movie_count, "field 'tv_movie_count'", TextView.class);
    target.tv_song_count = Utils.findRequiredViewAsType(source, R.id.tv_song_count, "field 'tv_song_count'", TextView.class);
    target.tv_dialogue_count = Utils.findRequiredViewAsType(source, R.id.tv_dialogue_count, "field 'tv_dialogue_count'", TextView.class);
    target.tv_movies = Utils.findRequiredViewAsType(source, R.id.tv_movies, "field 'tv_movies'", TextView.class);
    target.tv_songs = Utils.findRequiredViewAsType(source, R.id.tv_songs, "field 'tv_songs'", TextView.class);
    target.tv_dialogues = Utils.findRequiredViewAsType(source, R.id.tv_dialogues, "field 'tv_dialogues'", TextView.class);
    // The method name in the description is only for the exception text; the listener calls
    // openMovies directly.
    view = Utils.findRequiredView(source, R.id.ll_movies, "method 'openMovies'");
    view_ll_movies = view;
    // DebouncingOnClickListener ignores further clicks on any view using it until its re-enable
    // runs on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs on the main thread, as all click callbacks do.
        target.openMovies();
      }
    });
    // Same pattern for each click target: find the view, keep it in its view_ field, attach a
    // debouncing listener that calls one target method.
    view = Utils.findRequiredView(source, R.id.ll_songs, "method 'openSongs'");
    view_ll_songs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSongs();
      }
    });
    // Found through the ll_diaogues id, the same view bound to the field above.
    view = Utils.findRequiredView(source, R.id.ll_diaogues, "method 'openDialogues'");
    view_ll_diaogues = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialogues();
      }
    });
    // Has its own handler, onMoviesLabelClick, separate from openMovies on ll_movies.
    view = Utils.findRequiredView(source, R.id.tv_movies, "method 'onMoviesLabelClick'");
    view_tv_movies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoviesLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_songs, "method 'onSongsLabelClick'");
    view_tv_songs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSongsLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialogues, "method 'onDialoguesLabelClick'");
    view_tv_dialogues = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialoguesLabelClick();
      }
    });
    // The wiki row and its label have separate handlers, openWikiLink and onWikiLabelClick.
    view = Utils.findRequiredView(source, R.id.ll_wiki, "method 'openWikiLink'");
    view_ll_wiki = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWikiLink();
      }
    });
    // tv_wiki was bound above as a field; this second lookup finds the same view to give it a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_wiki, "method 'onWikiLabelClick'");
    view_tv_wiki = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWikiLabelClick();
      }
    });
  }

  /**
   * Must be called at most once, after the constructor; the second call throws instead of clearing
   * again.
   */
  @Override
  public void unbind() {
    ActorProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure further down still leaves the binding marked as cleared.
    this.target = null;

    // Nulling each field lets the activity drop its references to the views; the activity must not
    // touch these fields afterwards or it gets null.
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.rl_profile = null;
    target.ll_info = null;
    target.ll_no_record = null;
    target.ll_wiki = null;
    target.cv_description = null;
    target.cv_biography = null;
    target.cv_personal_info = null;
    target.cv_family_info = null;
    target.cv_other = null;
    target.cv_body_info = null;
    // The count blocks are nulled here as fields, and their listeners are removed below through
    // the view_ fields, which still hold them.
    target.ll_movies = null;
    target.ll_songs = null;
    target.ll_diaogues = null;
    target.ll_banner_container = null;
    target.tv_description = null;
    target.tv_biography = null;
    target.tv_wiki = null;
    // Header rows and labels are cleared in the order they were bound.
    target.tr_birth_place_header = null;
    target.tv_birth_place_header = null;
    target.tr_birth_name_header = null;
    target.tv_birth_name_header = null;
    target.tr_born_header = null;
    target.tv_born_header = null;
    target.tv_born = null;
    target.tr_nick_name = null;
    target.tr_birth_name = null;
    target.tr_zodiac_sign = null;
    target.tr_education = null;
    target.tr_nationality = null;
    target.tr_occupation = null;
    target.tr_debut_movie = null;
    target.tr_marital_status = null;
    target.tr_religion = null;
    target.tr_residence = null;
    target.tv_nick_name = null;
    target.tv_birth_name = null;
    target.tv_zodiac_sign = null;
    target.tv_education = null;
    target.tv_nationality = null;
    target.tv_occupation = null;
    target.tv_debut_movie = null;
    target.tv_marital_status = null;
    target.tv_religion = null;
    target.tv_residence = null;
    // Family, body and count fields follow; any field left out here would keep its view reachable
    // from the activity after unbind.
    target.tr_father = null;
    target.tr_mother = null;
    target.tr_sister = null;
    target.tr_brother = null;
    target.tr_spouse = null;
    target.tr_child = null;
    target.tv_father = null;
    target.tv_mother = null;
    target.tv_sister = null;
    target.tv_brother = null;
    target.tv_spouse = null;
    target.tv_children = null;
    target.tr_height = null;
    target.tr_weight = null;
    target.tr_height_header = null;
    target.tr_weight_header = null;
    target.tr_hair_color = null;
    target.tr_eye_color = null;
    target.tr_death_date = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_height_header = null;
    target.tv_weight_header = null;
    target.tv_hair_color = null;
    target.tv_eye_color = null;
    target.tv_death_date = null;
    target.tv_other = null;
    target.tv_movie_count = null;
    target.tv_song_count = null;
    target.tv_dialogue_count = null;
    target.tv_movies = null;
    target.tv_songs = null;
    target.tv_dialogues = null;

    // Removing the listener stops a late click from calling into the activity after unbind; the
    // view_ field is then dropped too.
    view_ll_movies.setOnClickListener(null);
    view_ll_movies = null;
    view_ll_songs.setOnClickListener(null);
    view_ll_songs = null;
    view_ll_diaogues.setOnClickListener(null);
    view_ll_diaogues = null;
    view_tv_movies.setOnClickListener(null);
    view_tv_movies = null;
    view_tv_songs.setOnClickListener(null);
    view_tv_songs = null;
    view_tv_dialogues.setOnClickListener(null);
    view_tv_dialogues = null;
    // Every view given a listener in the constructor is reset here, eight in all.
    view_ll_wiki.setOnClickListener(null);
    view_ll_wiki = null;
    view_tv_wiki.setOnClickListener(null);
    view_tv_wiki = null;
  }
}
