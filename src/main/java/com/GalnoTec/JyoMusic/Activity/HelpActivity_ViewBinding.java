/*
 * Binds HelpActivity's three view fields and its back icon click. The constructor looks up each
 * view by id as a required view of the expected type and wires the back icon to SetBack. unbind
 * nulls the fields and detaches the click listener, and throws if called a second time.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Kept only so unbind can detach the click listener; the back icon has no field on the activity.
   */
  private View backHomeView;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes this lookup throw at bind time, and the quoted
    // description names the field in the error.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.lv_help = Utils.findRequiredViewAsType(source, R.id.lv_help, "field 'lv_help'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetBack();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search = null;
    target.tv_header_name = null;
    target.lv_help = null;

    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
