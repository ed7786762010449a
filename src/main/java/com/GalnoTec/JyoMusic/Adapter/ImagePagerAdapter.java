/*
 * Pages through dialogues as cards, inflating a page for each position on demand and removing it
 * when the pager lets it go. Each page's save button renders that page's card into a bitmap and
 * writes it as a JPEG into the album folder. It then asks the media scanner to index the file and
 * opens SaveImageActivity on its path. Card content is filled by SwipeCardAdapter.bindCard, the
 * same call the swipe cards use.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.GalnoTec.JyoMusic.Activity.SaveImageActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.data.model.ParcelItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * One page per dialogue, drawn as a card. "Save as image" draws the card into a JPEG in the album
 * folder (Constant.ALBUM_PATH) and opens it in SaveImageActivity.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Request code passed with the storage permission request.
     */
    private static final int STORAGE_REQUEST_CODE = 12;
    private Context context;
    private ArrayList<ParcelItem> dialogues;
    private String category;
    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<ParcelItem> dialogues, String category) {
        this.context = context;
        this.dialogues = dialogues;
        this.category = category;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dialogues.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.item_dialogue_page, container, false);
        final View card = page.findViewById(R.id.ll_dialogue_card);
        // card is captured for the save button, so each button saves the card of its own page.
        SwipeCardAdapter.bindCard(card, dialogues.get(position));
        page.findViewById(R.id.btn_save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAsImage(card);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has the same title, the category given to the constructor.
        return category;
    }

    private void saveAsImage(View card) {
        // Without the storage permission it is asked for, and the user taps again once granted.
        if (context instanceof Activity && !AppUtils.requestStoragePermission((Activity) context, STORAGE_REQUEST_CODE)) {
            return;
        }
        // createBitmap rejects a width or height of zero, which a card that is not yet laid out
        // reports. Math.max keeps the bitmap at least 1 by 1. ARGB_8888 uses 4 bytes per pixel, so
        // a 1080 by 600 card needs about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, card.getWidth()), Math.max(1, card.getHeight()), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        File folder = new File(Constant.ALBUM_PATH);
        folder.mkdirs();
        // Millisecond timestamps give each save its own name unless two saves happen within the
        // same millisecond.
        File file = new File(folder, "Dialogue_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; any transparency in the card is lost in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.dialogues_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Scanning makes the new file visible to gallery apps. Both callbacks are null, so the
        // scan's result is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Intent intent = new Intent(context, SaveImageActivity.class);
        intent.putExtra("SavePath", file.getAbsolutePath());
        context.startActivity(intent);
    }
}
