/*
 * Connects the fragment's annotated view fields and click methods to the views in a given layout,
 * in the form Butter Knife's binder uses. The constructor looks up each required view by id and
 * stores it in the fragment, then wires the retry and search-cancel buttons to setRetry and
 * clearSearch through debouncing click listeners. unbind undoes this: it clears the fragment's
 * view fields and removes both listeners, and it can run once per binding.
 */
package com.GalnoTec.JyoMusic.Fragment.Movies;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class OldMoviesFragment_ViewBinding implements Unbinder {
  private OldMoviesFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View retryButton;

  private View searchCancelButton;

  public OldMoviesFragment_ViewBinding(final OldMoviesFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_old_movies, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_old_movies, "field 'recyclerView'", RecyclerView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    retryButton = view;
    // A debouncing listener drops rapid repeat taps, so one tap starts one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'clearSearch'");
    searchCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    OldMoviesFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.frameLayout = null;
    target.ll_search = null;
    target.et_search = null;
    target.ll_no_data = null;

    retryButton.setOnClickListener(null);
    retryButton = null;
    searchCancelButton.setOnClickListener(null);
    searchCancelButton = null;
  }
}
