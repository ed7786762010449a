/*
 * Wraps one title-less Dialog showing the loading-ad layout; show and dismiss check isShowing
 * first, so a second show or dismiss in a row does nothing.
 */
package com.GalnoTec.JyoMusic.Utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.GalnoTec.JyoMusic.R;

/**
 * Small "loading ad" dialog shown while an interstitial loads.
 */
public class LoadingDialog {
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_ad);
        // Not cancelable, so the back key or an outside touch leaves it open; only dismiss()
        // closes it.
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
