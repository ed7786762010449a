/*
 * Builds the card once in onCreate from the "name" extra, and renders the card's layout to a fresh
 * bitmap each time it is shared or saved. Saving goes through a storage permission check. With
 * permission granted it saves at once; otherwise onRequestPermissionsResult completes the save
 * when the result for the same request code arrives.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.SingerModel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A birthday card for one actor or singer ("name"): the wish, the name and, when the profile is
 * stored, the birth date and age. The card can be shared (AppUtils.shareBitmap) or saved as an
 * image into the album folder that MyAlbumActivity lists.
 */
public class BirthdayCardActivity extends BaseActivity {

    /**
     * Request code that ties the permission request from the save button to its result;
     * onRequestPermissionsResult saves only for this value.
     */
    static final int STORAGE_REQUEST_CODE = 71;

    LinearLayout ll_birthday_card;
    TextView tv_birthday_name;
    TextView tv_birthday_info;
    AppUtils appUtils;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_card);
        ll_birthday_card = findViewById(R.id.ll_birthday_card);
        tv_birthday_name = findViewById(R.id.tv_birthday_name);
        tv_birthday_info = findViewById(R.id.tv_birthday_info);
        appUtils = new AppUtils(this);

        name = getIntent().getStringExtra("name");
        // A missing extra becomes an empty name, so the trim, the lookups and the file name below
        // never see null.
        if (name == null) {
            name = "";
        }
        name = name.trim();
        tv_birthday_name.setText(name);
        tv_birthday_info.setText(birthInfo());

        findViewById(R.id.btn_card_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.shareBitmap(cardBitmap(), ll_birthday_card);
            }
        });
        findViewById(R.id.btn_card_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.requestWriteStoragePermission(BirthdayCardActivity.this, STORAGE_REQUEST_CODE)) {
                    saveCard();
                }
            }
        });
    }

    /** "dd-MM-yyyy (n year)" from the stored actor or singer profile, or "" when none is stored. */
    private String birthInfo() {
        DatabaseHelper database = new DatabaseHelper(this);
        String birthDate = null;
        Actor actor = database.getActorByName(name);
        // The actor profile wins. The singer table is asked only when no actor of that name exists
        // or the actor's birth date is empty, so a name stored in both uses the actor's date.
        if (actor != null && actor.getBirthDate().length() > 0) {
            birthDate = actor.getBirthDate();
        } else {
            SingerModel singer = database.getSinger(name);
            if (singer != null && singer.getBirthDate().length() > 0) {
                birthDate = singer.getBirthDate();
            }
        }
        if (birthDate == null) {
            return "";
        }
        return appUtils.reformatUsDate(birthDate) + " (" + appUtils.calculateAge(birthDate) + ")";
    }

    private Bitmap cardBitmap() {
        // Bitmap.createBitmap throws for a zero width or height, which the card has before its
        // first layout pass; clamping to 1 gives a blank 1x1 image instead of a crash.
        int width = Math.max(ll_birthday_card.getWidth(), 1);
        int height = Math.max(ll_birthday_card.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ll_birthday_card.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the card as a JPEG into Constant.ALBUM_PATH; returns the file, or null on failure. */
    File saveCard() {
        File dir = new File(Constant.ALBUM_PATH);
        dir.mkdirs();
        // Each run of characters other than ASCII letters and digits becomes one underscore. For
        // example, "A. R. Rahman" gives "A_R_Rahman" and the file
        // Birthday_A_R_Rahman_<millis>.jpg; the timestamp keeps repeated saves of one card from
        // overwriting each other.
        File file = new File(dir, "Birthday_" + name.replaceAll("[^A-Za-z0-9]+", "_") + "_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cardBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file, so galleries and media queries see it
            // without a full rescan.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(this, getString(R.string.birthday_card_saved), Toast.LENGTH_SHORT).show();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            appUtils.showSnackbar(ll_birthday_card, getString(R.string.something_went_wrong));
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request can deliver an empty result array, hence the length check; only the
        // first permission's result decides.
        if (requestCode == STORAGE_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCard();
        }
    }
}
