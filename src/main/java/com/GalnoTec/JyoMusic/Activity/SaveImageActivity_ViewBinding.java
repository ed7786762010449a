/*
 * Connects `SaveImageActivity`'s fields and click handlers to views in its layout, and undoes that
 * on `unbind`. The constructor looks up each required view by id, casts it to the field's type,
 * and attaches a debouncing click listener that calls the matching activity method. Each clickable
 * view is kept in a field so `unbind` can detach its listener. `unbind` clears the activity's view
 * fields and this object's references, and a second call throws.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class SaveImageActivity_ViewBinding implements Unbinder {

    private SaveImageActivity target;

    /**
     * These view fields exist only so `unbind` can remove the listeners.
     */
    private View viewMyAlbum;

    private View viewShare;

    private View viewSetWallpaper;

    private View viewWhatsapp;

    private View viewFacebook;

    private View viewInsta;

    private View viewTwitter;

    public SaveImageActivity_ViewBinding(SaveImageActivity target, View source) {
        this.target = target;
        // `findRequiredViewAsType` throws with the quoted description if the id is missing or the
        // view has the wrong type.
        target.iv_display_image = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_display_image, "field 'iv_display_image'", ImageView.class);
        target.linearlayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
        target.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the `ll_my_album` field and its click handler, which is why the
        // description names both.
        View myAlbumView = Utils.findRequiredView(source, R.id.ll_my_album, "field 'll_my_album' and method 'setMyAlbum'");
        target.ll_my_album = (LinearLayout) Utils.castView(myAlbumView, R.id.ll_my_album, "field 'll_my_album'", LinearLayout.class);
        this.viewMyAlbum = myAlbumView;
        // `DebouncingOnClickListener` ignores further clicks until a posted reset runs on the main
        // thread, so a quick double tap calls the handler once.
        myAlbumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setMyAlbum();
            }
        });
        // The share and social buttons are bound only to methods; the activity has no field for
        // them.
        View shareView = Utils.findRequiredView(source, R.id.ivShare, "method 'ShareImage'");
        this.viewShare = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ShareImage();
            }
        });
        View wallpaperView = Utils.findRequiredView(source, R.id.iv_set_wallpaper, "method 'SetWallPaper'");
        this.viewSetWallpaper = wallpaperView;
        wallpaperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.SetWallPaper();
            }
        });
        View whatsappView = Utils.findRequiredView(source, R.id.ivWhatsapp, "method 'ShareWhatsapp'");
        this.viewWhatsapp = whatsappView;
        whatsappView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ShareWhatsapp();
            }
        });
        View facebookView = Utils.findRequiredView(source, R.id.iv_facebook, "method 'ShareFacebook'");
        this.viewFacebook = facebookView;
        facebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ShareFacebook();
            }
        });
        View instaView = Utils.findRequiredView(source, R.id.ivInsta, "method 'ShareInsta'");
        this.viewInsta = instaView;
        instaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ShareInsta();
            }
        });
        View twitterView = Utils.findRequiredView(source, R.id.ivTwitter, "method 'ShareTwitter'");
        this.viewTwitter = twitterView;
        twitterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ShareTwitter();
            }
        });
    }

    @Override
    public void unbind() {
        SaveImageActivity target = this.target;
        if (target != null) {
            // Clearing `target` first makes any later `unbind` call reach the
            // `IllegalStateException`.
            this.target = null;
            target.iv_display_image = null;
            target.linearlayout = null;
            target.recyclerView = null;
            target.ll_my_album = null;
            // Removing each listener stops the views from calling into the activity after
            // unbinding.
            this.viewMyAlbum.setOnClickListener(null);
            this.viewMyAlbum = null;
            this.viewShare.setOnClickListener(null);
            this.viewShare = null;
            this.viewSetWallpaper.setOnClickListener(null);
            this.viewSetWallpaper = null;
            this.viewWhatsapp.setOnClickListener(null);
            this.viewWhatsapp = null;
            this.viewFacebook.setOnClickListener(null);
            this.viewFacebook = null;
            this.viewInsta.setOnClickListener(null);
            this.viewInsta = null;
            this.viewTwitter.setOnClickListener(null);
            this.viewTwitter = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
