/*
 * Looks up the fragment's refresh, frame, list, index and empty-state views in the given root and
 * writes them straight into the fragment's fields. It also wires both retry buttons to the
 * fragment's setRetry. The binder keeps the fragment and both button views so that unbind can
 * later null every field it set and detach the listeners. unbind may run only once; after it the
 * fragment's view fields are null.
 */
package com.GalnoTec.JyoMusic.Fragment.Profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.PinHeader.IndexLayoutManager;

/**
 * Binds the views of SingerNameListFragment and its click handlers; a missing id throws while
 * binding.
 */
public class SingerNameListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private SingerNameListFragment target;

  /**
   * Kept so unbind can take the click listener off this button.
   */
  private View view_btn_retry;

  private View view_btn_retry_internet;

  public SingerNameListFragment_ViewBinding(final SingerNameListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup checks that the view exists and casts it to the field's type; the quoted text
    // names the field in the error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout_name_list_fragment, "field 'frameLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.indexLayoutManager = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayoutManager'", IndexLayoutManager.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // Both retry buttons call setRetry, so the no-data panel and the no-internet panel retry the
    // same way.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    view_btn_retry = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a double
    // tap does not run setRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
    view_btn_retry_internet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    SingerNameListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches a repeated call.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.frameLayout = null;
    target.recyclerView = null;
    target.indexLayoutManager = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    view_btn_retry.setOnClickListener(null);
    view_btn_retry = null;
    view_btn_retry_internet.setOnClickListener(null);
    view_btn_retry_internet = null;
  }
}
