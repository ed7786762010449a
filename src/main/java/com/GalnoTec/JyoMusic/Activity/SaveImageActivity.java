/*
 * Shows one saved image full size above a horizontal strip of every file in the album folder,
 * newest first, and lets the user set that image as wallpaper or share it to a chosen app.
 * `imagePath` and `imageUri` always name the image in view: `onCreate` seeds them from the
 * "SavePath" extra, a tap in the strip replaces them, and a reload after deletion resets them to
 * the newest file. A long press opens an action mode in which taps toggle selection in the
 * adapter. Confirmed deletion removes the files, rescans them, reloads the strip and closes the
 * mode. If the album folder is empty, the screen backs out.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.ImageAlbumAdapter;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.GridSpacingItemDecoration;
import com.GalnoTec.JyoMusic.Utility.RecyclerItemClickListener;

import ads.callback.SelectionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SaveImageActivity extends AppCompatActivity implements SelectionCallback, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * Holds the last bitmap decoded from `imagePath`; the wallpaper and share actions decode it
     * again each time so it matches the image in view.
     */
    Bitmap bitmap;

    AppUtils appUtils;

    GestureDetectorCompat gestureDetector;

    /**
     * Together with `imagePath`, names the image in view; both are updated together on a strip tap
     * and on `loadImages(true)`.
     */
    Uri imageUri;

    String imagePath;
    @BindView(R.id.iv_display_image)
    ImageView iv_display_image;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.ll_my_album)
    LinearLayout ll_my_album;

    ImageAlbumAdapter adapter;

    ArrayList<Uri> imageList;

    /**
     * Last tapped strip position, -1 until the first tap; `loadImages` uses it to scroll the
     * strip.
     */
    int selectedPosition = -1;

    /**
     * Non-null only while selection mode is open; a long press starts a new mode only when this is
     * null.
     */
    ActionMode actionMode;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Passed to `getColumnWidth` to size the thumbnails, the strip height and the album button
     * alike.
     */
    private int columnCount = 4;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Receives every touch the strip intercepts. A long press begins selection, and a confirmed
     * single tap is forwarded to `onClick`.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // `findChildViewUnder` returns null when the press lands outside any item; nothing
            // happens then.
            View child = SaveImageActivity.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                if (SaveImageActivity.this.actionMode == null) {
                    SaveImageActivity.this.actionMode = SaveImageActivity.this.startActionMode(SaveImageActivity.this);
                    // The pressed item is selected at once, so the mode opens titled "1 Selected".
                    SaveImageActivity.this.toggleSelection(SaveImageActivity.this.recyclerView.getChildPosition(child));
                }
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The child may be null when the tap hits empty space; `onClick` ignores null.
            SaveImageActivity.this.onClick(SaveImageActivity.this.recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before `setContentView` so the inflated layout uses it; a mode
        // value of 1 picks the dark theme.
        setTheme(PreferenceHelper.getDayNightMode(this) == 1 ? R.style.AppThemeDarkActionBar : R.style.AppThemeActionbar);
        setContentView(R.layout.activity_save_image);
        // Binding must come before `initViews`, which uses `recyclerView` and the other bound
        // views.
        ButterKnife.bind(this);
        initViews();
        loadImage();
        // Passing false keeps the image from the intent in view instead of jumping to the newest
        // file.
        loadImages(false);
    }

    @OnClick({R.id.ll_my_album})
    public void setMyAlbum() {
        // The activity finishes before the album opens, so Back from the album does not return
        // here.
        finish();
        startActivity(new Intent(this, MyAlbumActivity.class));
    }

    private void initViews() {
        // May be null when the extra is absent; `loadImage` then shows nothing.
        this.imagePath = getIntent().getStringExtra("SavePath");
        this.appUtils = new AppUtils(this);
        this.recyclerView.setHasFixedSize(true);
        this.appUtils.setupToolbar(getSupportActionBar(), getResources().getString(R.string.my_album_header));
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Created but never attached to the list
        new GridSpacingItemDecoration(this, 1);
        // This activity routes intercepted touches to `gestureDetector`. That detector is created
        // on the next line, before any touch can arrive.
        this.recyclerView.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this, new GestureListener());
        // This second listener changes the previewed image. The tapped entry becomes the current
        // image and its position is remembered.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SaveImageActivity.this.imageUri = SaveImageActivity.this.imageList.get(position);
                // `Uri.parse` keeps the original string, so `toString` gives back the plain file
                // path that `decodeFile` and `File` expect.
                SaveImageActivity.this.imagePath = SaveImageActivity.this.imageUri.toString();
                try {
                    SaveImageActivity.this.iv_display_image.setImageURI(SaveImageActivity.this.imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaveImageActivity.this.selectedPosition = position;
            }
        }));
    }

    private void loadImage() {
        if (this.imagePath != null) {
            // `decodeFile` returns null if the file can't be decoded; `setImageBitmap(null)` then
            // leaves the view empty.
            this.bitmap = BitmapFactory.decodeFile(this.imagePath);
            this.iv_display_image.setImageBitmap(this.bitmap);
            this.imageUri = Uri.parse(this.imagePath);
        }
    }

    /**
     * Rebuilds the strip from the album folder. Pass true after a deletion, because the image in
     * view may no longer exist.
     */
    public void loadImages(boolean selectFirst) {
        try {
            // `listFiles` returns null when the folder is missing or is not a directory; the list
            // then stays empty and the screen backs out.
            File[] imageFiles = new File(Constant.ALBUM_PATH).listFiles();
            this.imageList = new ArrayList<>();
            // Sorting is skipped for zero or one file, since there is nothing to order.
            if (imageFiles != null && imageFiles.length > 1) {
                // Orders newest first. For example, f1 modified at 2000 ms and f2 at 1000 ms gives
                // -1, so f1 comes first. Comparing instead of subtracting avoids truncating the
                // long difference to an int.
                Arrays.sort(imageFiles, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        }
                        if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            if (imageFiles != null) {
                int length = imageFiles.length;
                for (int i = 0; i < length; i++) {
                    File file = imageFiles[i];
                    // `"" + file` is the file's path string, so the Uri has no scheme and
                    // `getPath` later returns that same path.
                    this.imageList.add(Uri.parse("" + file));
                }
            }
            // With no images there is nothing to show. The screen backs out before any adapter is
            // attached.
            if (this.imageList == null || this.imageList.size() == 0) {
                onBackPressed();
                return;
            }
            if (selectFirst) {
                this.imageUri = this.imageList.get(0);
                this.imagePath = this.imageUri.toString();
            }
            try {
                // With `selectFirst` false this shows the image `loadImage` set; a null Uri leaves
                // the view empty.
                this.iv_display_image.setImageURI(this.imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Items are sized to one column width of a four-column grid. Setting `listener` makes
            // the adapter report selection events back to this activity.
            this.adapter = new ImageAlbumAdapter(this.imageList, this, R.layout.singel_raw_alubum_list, this.appUtils.getColumnWidth(this.columnCount));
            this.adapter.listener = this;
            this.recyclerView.setAdapter(this.adapter);
            // The album button appears only when there are more than three images, sized as a
            // square thumbnail. For example, 4 images shows it and 3 hides it.
            if (this.imageList.size() > 3) {
                this.ll_my_album.setVisibility(View.VISIBLE);
                this.ll_my_album.getLayoutParams().height = this.appUtils.getColumnWidth(this.columnCount);
                this.ll_my_album.getLayoutParams().width = this.appUtils.getColumnWidth(this.columnCount);
            } else {
                this.ll_my_album.setVisibility(View.GONE);
            }
            // The strip height equals one thumbnail width, so the row is exactly one item tall.
            this.recyclerView.getLayoutParams().height = this.appUtils.getColumnWidth(this.columnCount);
            this.recyclerView.smoothScrollToPosition(this.selectedPosition - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_set_wallpaper})
    public void SetWallPaper() {
        // Decoding from the current path makes the wallpaper match the image in view after strip
        // taps.
        this.bitmap = BitmapFactory.decodeFile(this.imagePath);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Wallpaper Confirmation");
        builder.setMessage("Are you sure to set this picture as a wallpaper?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A null bitmap means decoding failed, so the user gets an error snackbar instead.
                if (SaveImageActivity.this.bitmap != null) {
                    SaveImageActivity.this.appUtils.setWallpaper(SaveImageActivity.this, SaveImageActivity.this.bitmap, SaveImageActivity.this.linearlayout);
                } else {
                    SaveImageActivity.this.appUtils.showSnackbar(SaveImageActivity.this.linearlayout, SaveImageActivity.this.getResources().getString(R.string.something_went_wrong));
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.ivShare})
    public void ShareImage() {
        this.bitmap = BitmapFactory.decodeFile(this.imagePath);
        this.appUtils.shareBitmap(this.bitmap, this.linearlayout);
    }

    @OnClick({R.id.ivInsta})
    public void ShareInsta() {
        // Sharing goes ahead only when the target app's package is installed; otherwise a snackbar
        // tells the user to install it.
        if (this.appUtils.isPackageInstalled("com.instagram.android", this)) {
            Uri uri = FileProvider.getUriForFile(this, "com.GalnoTec.JyoMusic.provider", new File(this.imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.instagram.android");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // The flag lets the receiving app read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // `setPackage` limits the chooser to the one target app.
            startActivity(Intent.createChooser(intent, "Share image File"));
            return;
        }
        this.appUtils.showSnackbar(this.linearlayout, "Please Install Instagram first");
    }

    @OnClick({R.id.ivTwitter})
    public void ShareTwitter() {
        if (this.appUtils.isPackageInstalled("com.twitter.android", this)) {
            Uri uri = FileProvider.getUriForFile(this, "com.GalnoTec.JyoMusic.provider", new File(this.imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(intent, "Share Image"));
            return;
        }
        this.appUtils.showSnackbar(this.linearlayout, "Please Install Twitter first");
    }

    @OnClick({R.id.ivWhatsapp})
    public void ShareWhatsapp() {
        if (this.appUtils.isPackageInstalled("com.whatsapp", this)) {
            Uri uri = FileProvider.getUriForFile(this, "com.GalnoTec.JyoMusic.provider", new File(this.imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share image File"));
            return;
        }
        this.appUtils.showSnackbar(this.linearlayout, "Please Install Whatsapp first");
    }

    @OnClick({R.id.iv_facebook})
    public void ShareFacebook() {
        if (this.appUtils.isPackageInstalled("com.facebook.katana", this)) {
            Uri uri = FileProvider.getUriForFile(this, "com.GalnoTec.JyoMusic.provider", new File(this.imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(intent, "Share Image"));
            return;
        }
        this.appUtils.showSnackbar(this.linearlayout, "Please Install Facebook first");
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.recycler_item_delete, menu);
        // A shared static flag that stays true while selection mode is open and is cleared in
        // `onDestroyActionMode`.
        Constant.isSelectionMode = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu did not change.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Only the delete item is handled. The mode stays open while the dialog is up and closes
        // only after deletion is confirmed.
        if (menuItem.getItemId() != R.id.menu_delete) {
            return false;
        }
        showDeleteDialog();
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the field lets the next long press start a new mode; the adapter's highlights
        // are reset at the same time.
        this.actionMode = null;
        this.adapter.clearSelections();
        Constant.isSelectionMode = false;
    }

    @Override
    public void onClick(View view) {
        // Only item root views with this id count, so a null or other view is ignored.
        if (view != null && view.getId() == R.id.ll_single_raw_album_list) {
            int position = this.recyclerView.getChildPosition(view);
            // Outside selection mode, taps do nothing here; the click listener set up in
            // `initViews` handles the preview.
            if (this.actionMode != null) {
                toggleSelection(position);
                // Deselecting the last item closes the mode. For example, with 1 selected, a tap
                // leaves 0 and `finish` triggers `onDestroyActionMode`.
                if (this.adapter.getSelectedItemCount() == 0) {
                    this.actionMode.finish();
                }
            }
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_confirmation));
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // These positions index `imageList`, so they must be read before `loadImages`
                // rebuilds the list.
                List<Integer> selectedItems = SaveImageActivity.this.adapter.getSelectedItems();
                boolean deleteSuccess = true;
                for (int i = 0; i < selectedItems.size(); i++) {
                    File file = new File(SaveImageActivity.this.imageList.get(selectedItems.get(i).intValue()).getPath());
                    // A file that is already gone is not counted as a failure; deleteSuccess turns
                    // false only when delete() itself fails.
                    if (file.exists()) {
                        if (!file.delete()) {
                            deleteSuccess = false;
                        }
                        try {
                            // Rescanning lets the media store drop its entry for the removed file.
                            MediaScannerConnection.scanFile(SaveImageActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reloading with true moves the view to the newest remaining image. `finish`
                // afterwards makes `onDestroyActionMode` clear selections on the new adapter.
                SaveImageActivity.this.loadImages(true);
                SaveImageActivity.this.actionMode.finish();
                // The toast appears only if every file that existed was deleted.
                if (deleteSuccess) {
                    SaveImageActivity.this.appUtils.showLongToast("delete successfully");
                }
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    private void toggleSelection(int idx) {
        this.adapter.toggleSelection(idx);
        // The title shows the count in white, for example "2 Selected".
        this.actionMode.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + this.adapter.getSelectedItemCount() + " Selected</font>"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch goes to the detector. Returning false leaves scrolling and the other item
        // listener working.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Left empty: `RecyclerView` calls this only after `onInterceptTouchEvent` returns true, which
     * this listener never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
