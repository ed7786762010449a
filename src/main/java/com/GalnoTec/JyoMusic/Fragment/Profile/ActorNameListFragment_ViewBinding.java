/*
 * Connects an ActorNameListFragment to its layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It also wires both retry buttons to setRetry through
 * debouncing click listeners. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once.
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

public class ActorNameListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already released.
   */
  private ActorNameListFragment target;

  /**
   * Kept so unbind can detach this button's click listener.
   */
  private View retryView;

  private View retryInternetView;

  public ActorNameListFragment_ViewBinding(final ActorNameListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted field, if the layout lacks the id or holds a view of
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout_name_list_fragment, "field 'frameLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.indexLayoutManager = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayoutManager'", IndexLayoutManager.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    retryView = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps starts only one retry
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
    retryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    ActorNameListFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they can be released
    // while the fragment remains.
    target.swipeRefreshLayout = null;
    target.frameLayout = null;
    target.recyclerView = null;
    target.indexLayoutManager = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;
    target.ll_no_record = null;

    // Removing the listener drops the button's reference to the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
    retryInternetView.setOnClickListener(null);
    retryInternetView = null;
  }
}
