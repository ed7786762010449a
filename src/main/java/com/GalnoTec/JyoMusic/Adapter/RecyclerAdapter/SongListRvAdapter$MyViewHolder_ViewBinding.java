/*
 * Connects one song row holder to its views. The constructor finds four views in source by id and
 * assigns them to the holder's fields, throwing with the field's name when one is missing or of
 * the wrong type. unbind nulls those fields and may run only once; after that, target is null and
 * a further call throws.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class SongListRvAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SongListRvAdapter.MyViewHolder target;

  public SongListRvAdapter$MyViewHolder_ViewBinding(SongListRvAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ll_main_single_raw = Utils.findRequiredViewAsType(source, R.id.ll_main_single_raw, "field 'll_main_single_raw'", LinearLayout.class);
    target.tv_single_raw = Utils.findRequiredViewAsType(source, R.id.tv_single_raw, "field 'tv_single_raw'", TextView.class);
    // tv_artist takes the view with id tv_artist_year, and tv_number the one with id
    // tv_line_number.
    target.tv_artist = Utils.findRequiredViewAsType(source, R.id.tv_artist_year, "field 'tv_artist'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_line_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    SongListRvAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_main_single_raw = null;
    target.tv_single_raw = null;
    target.tv_artist = null;
    target.tv_number = null;
  }
}
