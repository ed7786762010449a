/*
 * Connects FavouriteListActivity's annotated view fields and click methods to the views of its
 * layout. The constructor finds each required view in the source tree by id, casts it to the
 * field's type and stores it on the target. For each click method it installs a listener that
 * calls that method on the target. The clicked views are kept in this class so unbind can remove
 * their listeners after nulling every bound field; unbind may run only once.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class FavouriteListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private FavouriteListActivity target;

  private View searchView;

  private View searchCancelView;

  private View searchBackView;

  private View backButtonView;

  private View backHomeView;

  public FavouriteListActivity_ViewBinding(final FavouriteListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // iv_search is both a bound field and a click source, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the search layout
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_activity, "field 'listView'", ListView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    // Views used only for clicks are not stored on the target, only in this class so unbind can
    // reach them.
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'okay_press'");
    backButtonView = view;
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
  }

  @Override
  public void unbind() {
    FavouriteListActivity target = this.target;
    // A second unbind fails here instead of touching view references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header_name = null;
    target.iv_search = null;
    target.et_search = null;
    target.ll_main = null;
    target.ll_search = null;
    target.listView = null;
    target.ll_nodata = null;

    // Each listener is detached before its reference is dropped, so the view no longer calls into
    // the released activity.
    searchView.setOnClickListener(null);
    searchView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
