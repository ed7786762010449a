/*
 * Connects MovieByYearActivity's fields and six click handlers to a layout's views. The
 * constructor looks up ten views by id and type-checks them into the activity's fields. It then
 * attaches debounced listeners that call the named activity methods, keeping each clicked view in
 * a field. unbind reverses both steps and may run only once, after which the activity's bound
 * fields are null.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

/**
 * ButterKnife.bind(this) in MovieByYearActivity uses this class. It fills the bound fields and
 * wires the six click methods; unbind undoes both.
 */
public class MovieByYearActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private MovieByYearActivity target;

  /**
   * The six click views below are held only so unbind can detach their listeners; none of them is
   * a field of the activity.
   */
  private View searchCancelView;

  private View closeListView;

  private View backHomeView;

  private View backSearchView;

  private View retryView;

  private View searchView;

  public MovieByYearActivity_ViewBinding(final MovieByYearActivity target, View source) {
    this.target = target;

    View view;
    // The RecyclerView and the ListView are separate fields, bound from rv_year and
    // lv_year_movie_list; a wrong view type under either id throws here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_year, "field 'recyclerView'", RecyclerView.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_movie_list = Utils.findRequiredViewAsType(source, R.id.ll_movie_list, "field 'll_movie_list'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_year_movie_list, "field 'listView'", ListView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    // The field name differs from the id: tv_header is bound from tv_header_name, and linearLayout
    // below is bound from ll_movie_by_year.
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_movie_by_year, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'iv_search_cancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_search_cancel();
      }
    });
    // The close icon of the movie list calls okay_press, not a method named after the icon.
    view = Utils.findRequiredView(source, R.id.iv_close_movie_list, "method 'okay_press'");
    closeListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okay_press();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setIvBack'");
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_search, "method 'setIvSearchBack'");
    backSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_retry, "method 'setRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    // Each listener is debounced, so a quick second tap that arrives while the first is pending is
    // dropped.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
  }

  @Override
  public void unbind() {
    MovieByYearActivity target = this.target;
    // Throws on a second unbind instead of failing later on the nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity lives on.
    target.recyclerView = null;
    target.ll_no_record = null;
    target.ll_movie_list = null;
    target.et_search = null;
    target.listView = null;
    target.ll_no_data = null;
    target.tv_header = null;
    target.ll_main = null;
    target.ll_search = null;
    target.linearLayout = null;

    // Removing each listener breaks the hold the anonymous listeners keep on the activity.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    closeListView.setOnClickListener(null);
    closeListView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    backSearchView.setOnClickListener(null);
    backSearchView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
