/*
 * Connects ThemeSelectActivity's header, apply button and two lists of six views to the views in a
 * given root. It sends the apply and back views' clicks to ApplyTheme and SetBack through
 * debouncing listeners that drop rapid repeat taps. Each lookup throws if its id is missing or the
 * view is of another type, so both lists end up with all six entries in the declared order. unbind
 * clears the fields and removes both listeners.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.CustomClass.CircularImageView;
import com.GalnoTec.JyoMusic.R;

public class ThemeSelectActivity_ViewBinding implements Unbinder {
  private ThemeSelectActivity target;

  /**
   * Both click views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View applyThemeView;

  public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    // One lookup serves as both the apply button field and the ApplyTheme click target.
    view = Utils.findRequiredView(source, R.id.tv_apply_theme, "field 'tv_apply_theme' and method 'ApplyTheme'");
    target.tv_apply_theme = Utils.castView(view, R.id.tv_apply_theme, "field 'tv_apply_theme'", TextView.class);
    applyThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ApplyTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'SetBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetBack();
      }
    });
    // Element order sets the theme index: civ_six comes first at 0, then civ_one through civ_five
    // at 1 to 5.
    target.list_circular_imageview = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.civ_six, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_one, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_two, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_three, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_four, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_five, "field 'list_circular_imageview'", CircularImageView.class));
    target.list_relative_layout = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'list_relative_layout'", RelativeLayout.class));
  }

  @Override
  public void unbind() {
    ThemeSelectActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_header = null;
    target.tv_apply_theme = null;
    target.list_circular_imageview = null;
    target.list_relative_layout = null;

    applyThemeView.setOnClickListener(null);
    applyThemeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
