/*
 * Shows the image files in the album folder as a grid under per-day sticky headers, newest first,
 * and lets the user open one image or select several and delete them. loadAlbums rebuilds
 * mediaList and groupedList from the folder each time it runs: on create, on resume, after a
 * permission grant and after a delete. It then hands groupedList to a new adapter. Flat adapter
 * positions, which include one header per group, are turned into group and child indexes by
 * getGroupChildIndex. A tap opens SaveImageActivity unless Constant.isSelectionMode is set, and a
 * long press starts an ActionMode in which taps toggle selection and the menu action deletes the
 * selected files.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.StickyHeader.StickyHeaderGridLayoutManager;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.display.DisplayHelper;
import com.GalnoTec.JyoMusic.Utility.RecyclerItemClickListener;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.StickyHeaderSongAdapter;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import ads.callback.SelectionCallback;
import app.core.data.model.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own selection callback, item touch listener, click listener and ActionMode
 * callback, so the adapter, the RecyclerView and the action mode all call back into this one
 * instance.
 */
public class MyAlbumActivity extends AppCompatActivity implements SelectionCallback, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * The permission request and the settings-screen launch share this code, so both
     * onRequestPermissionsResult and onActivityResult recognise a result for it.
     */
    public int storagePermissionRequestCode = 12;
    SimpleDateFormat dateFormat;
    Calendar calendar;
    /**
     * Day strings in the same dd MMMM yyyy format as each item's date; they are computed once in
     * initState and passed to the adapter on every rebuild.
     */
    String today;
    String yesterday;
    StickyHeaderSongAdapter adapter;
    /**
     * Holds one item per file and is rebuilt in loadAlbums; groupedList splits it into runs of the
     * same day and is the structure that the adapter and getGroupChildIndex index into.
     */
    ArrayList<ImageItem> mediaList = new ArrayList();
    ArrayList<ArrayList<ImageItem>> groupedList = new ArrayList();
    ActionMode actionMode;
    AppUtils utility;
    /**
     * Within this class it is only filled with the folder's files and checked for emptiness, to
     * choose between the grid and the empty-album layout.
     */
    ArrayList<Uri> uriList;
    /**
     * Receives every touch from onInterceptTouchEvent; its listener turns confirmed single taps
     * and long presses into selection actions.
     */
    GestureDetectorCompat gestureDetector;
    @BindView(R.id.rv_my_album)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_image)
    LinearLayout ll_no_image;
    @BindView(R.id.ll_recycler)
    LinearLayout ll_recycler;
    @BindView(R.id.ll_no_permission)
    LinearLayout ll_no_permission;
    private StickyHeaderGridLayoutManager layoutManager;

    /**
     * Must run after ButterKnife.bind because it attaches listeners to recyclerView. Two item
     * touch listeners are added: this activity, which feeds the gesture detector for selection,
     * and a RecyclerItemClickListener that opens an image.
     */
    private void initState() {
        this.utility = new AppUtils(this);
        this.dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        calendar = Calendar.getInstance();
        this.today = this.dateFormat.format(calendar.getTime());
        // Moving the same calendar back one day gives yesterday's string, and Calendar.add carries
        // the change across month and year boundaries.
        calendar.add(Calendar.DATE, -1);
        this.yesterday = this.dateFormat.format(calendar.getTime());
        ActionBar actionBar = getSupportActionBar();
        this.utility.setupToolbar(actionBar, getResources().getString(R.string.my_album_header));
        this.recyclerView.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this, new GestureListener());
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                try {
                    // Taps do not open images while an action mode is active; the gesture
                    // listener's single-tap path toggles selection instead.
                    if (!Constant.isSelectionMode) {
                        String[] arrIndex = MyAlbumActivity.this.getGroupChildIndex(itemPosition).split(",");
                        // For a header position getGroupChildIndex returns ",", which split turns
                        // into an empty array, so this check skips opening anything.
                        if (arrIndex != null && arrIndex.length > 0) {
                            Intent intent = new Intent(MyAlbumActivity.this, SaveImageActivity.class);
                            // The item's Uri was parsed from a plain file path, so its string is
                            // that path, passed on under the SavePath extra.
                            intent.putExtra("SavePath", new File(MyAlbumActivity.this.groupedList.get(Integer.parseInt(arrIndex[0])).get(Integer.parseInt(arrIndex[1])).getUri().toString()).toString());
                            MyAlbumActivity.this.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Loads here only when requestStoragePermission returns true; otherwise the outcome
        // arrives later through onRequestPermissionsResult with the same request code.
        if (AppUtils.requestStoragePermission(this, this.storagePermissionRequestCode)) {
            loadAlbums();
        }
    }
    private void showDeleteDialog() {
        // The selection is captured when the dialog is built, so the positive button acts on
        // exactly what was selected at that moment.
        final List<ImageItem> selected = this.adapter.getSelectedItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_confirmation));
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean deleteSuccess = true;
                if (selected != null && selected.size() > 0) {
                    int i = 0;
                    while (i < selected.size()) {
                        // Items with an empty path, and files that no longer exist, are skipped
                        // without touching deleteSuccess.
                        if (!selected.get(i).getUri().toString().equals("")) {
                            File file = new File(selected.get(i).getUri().toString());
                            if (file.exists()) {
                                // A failed delete only clears deleteSuccess and the loop goes on
                                // with the rest; the media scanner is told about the path either
                                // way so its index follows the disk.
                                if (!file.delete()) {
                                    deleteSuccess = false;
                                }
                                try {
                                    MediaScannerConnection.scanFile(MyAlbumActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        i++;
                    }
                }
                // Reloading rebuilds the adapter first; finishing the mode then runs
                // onDestroyActionMode, which clears the selection and resets
                // Constant.isSelectionMode.
                MyAlbumActivity.this.loadAlbums();
                MyAlbumActivity.this.actionMode.finish();
                if (deleteSuccess) {
                    MyAlbumActivity.this.utility.showShortToast("delete successfully");
                }
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @OnClick({R.id.btn_grant})
    public void GotoSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Using the shared request code makes onActivityResult recheck the permission when the
        // user comes back from settings.
        startActivityForResult(intent, this.storagePermissionRequestCode);
        Toast.makeText(this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
    }

    // Maps a flat list position (one header per group included) to "group,child"; "," if none matches
    private String getGroupChildIndex(int displayPosition) {
        // Example with group sizes 2 and 3: position 0 is the first header, 1 and 2 map to 0,0 and
        // 0,1, position 3 is the second header, and 4, 5, 6 map to 1,0, 1,1 and 1,2. iCount is
        // raised once per group before its children to step over the header.
        int iCount = 0;
        for (int i = 0; i < this.groupedList.size(); i++) {
            iCount++;
            for (int j = 0; j < this.groupedList.get(i).size(); j++) {
                if (iCount == displayPosition) {
                    return String.valueOf(i) + "," + String.valueOf(j);
                }
                iCount++;
            }
        }
        // Split on a comma this gives an empty array, which onItemClick and onLongPress check for
        // to tell header or out-of-range positions apart.
        return "" + "," + "";
    }

    private void loadAlbums() {
        // Starts from the grid layout and switches to the empty-album layout further down if the
        // folder holds nothing.
        this.ll_no_permission.setVisibility(View.GONE);
        this.ll_no_image.setVisibility(View.GONE);
        this.ll_recycler.setVisibility(View.VISIBLE);
        // listFiles returns null when the folder is missing or unreadable; each later step treats
        // null as no files.
        File[] files = new File(Constant.ALBUM_PATH).listFiles();

        //Sort in desc order of last modified date
        if (files != null && files.length > 1) {
            // Ordering by time puts files of the same day next to each other, so the grouping loop
            // below only has to split where the date changes.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.lastModified() > f2.lastModified() ? -1 :
                            (f1.lastModified() < f2.lastModified() ? 1 : 0);
                }
            });
        }

        // Either branch leaves uriList empty before filling: a null or non-empty list is replaced,
        // and an empty one is reused.
        if (this.uriList == null || this.uriList.size() > 0) {
            this.uriList = new ArrayList<>();
        }
        if (files != null) {
            for (File file : files) {
                this.uriList.add(Uri.parse("" + file));
            }
        }
        this.mediaList = new ArrayList();
        if (files != null) {
            for (File file : files) {
                Uri uri = Uri.parse("" + file);
                ImageItem imageItem = new ImageItem();
                imageItem.setUri(uri);
                // The grouping key is this formatted day string, not the timestamp, so all files
                // modified on the same calendar day in the default time zone share a group.
                imageItem.setDate(this.dateFormat.format(new Date(file.lastModified())));
                this.mediaList.add(imageItem);
            }
        }
        this.groupedList = new ArrayList<>();
        if (this.mediaList != null && this.mediaList.size() != 0) {
            ArrayList<ImageItem> group = new ArrayList<>();

            for (int j = 0; j < this.mediaList.size(); j++) {
                // A new group starts whenever the date differs from the first item of the current
                // group, and the last item flushes the final group. For example, dates A, A, B
                // give groups [A, A] and [B]. j == 0 is excluded so that group.get(0) is never
                // read on an empty group.
                if (!(j == 0 || this.mediaList.get(j).getDate().equals(group.get(0).getDate()))) {
                    this.groupedList.add(group);
                    group = new ArrayList<>();
                }
                group.add(this.mediaList.get(j));
                if (j == this.mediaList.size() - 1) {
                    this.groupedList.add(group);
                }
            }
        }
        // uriList holds one entry per file, the same count as mediaList, so an empty list means an
        // empty or missing folder.
        if (this.uriList == null || this.uriList.size() == 0) {
            this.ll_recycler.setVisibility(View.GONE);
            this.ll_no_image.setVisibility(View.VISIBLE);
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DisplayHelper displayHelper = new DisplayHelper();
        displayHelper.setDisplayMetrics(displayMetrics);
        // The column count comes from the screen width and the single_raw_width dimension, and the
        // same column width is passed as both cell sizes to the adapter.
        int columnCount = displayHelper.getColumnCount(displayMetrics.widthPixels, getResources().getDimensionPixelSize(R.dimen.single_raw_width));
        this.layoutManager = new StickyHeaderGridLayoutManager(columnCount);
        this.layoutManager.setHeaderShadowSize(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        // This animator ends each removal at once, with no animation.
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                dispatchRemoveFinished(holder);
                return false;
            }
        });

        this.recyclerView.setLayoutManager(this.layoutManager);
        // A new adapter is created on each load over the fresh groupedList, so its positions match
        // what getGroupChildIndex walks.
        this.adapter = new StickyHeaderSongAdapter(this, this.groupedList, this.utility.getColumnWidth(columnCount), this.utility.getColumnWidth(columnCount), this.today, this.yesterday);
        this.adapter.selectionCallback = this;
        this.recyclerView.setAdapter(this.adapter);
    }

    private void showPermissionRationale() {
        // The custom dialog appears only when the platform reports that no rationale should be
        // shown. OK opens the app's settings page with the shared request code, and cancel
        // switches to the no-permission layout.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission));
            builder.setMessage(getString(R.string.storage_permission));
            builder.setCancelable(true);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", MyAlbumActivity.this.getPackageName(), null));
                    MyAlbumActivity.this.startActivityForResult(intent, MyAlbumActivity.this.storagePermissionRequestCode);
                    Toast.makeText(MyAlbumActivity.this, MyAlbumActivity.this.getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MyAlbumActivity.this.ll_recycler.setVisibility(View.GONE);
                    MyAlbumActivity.this.ll_no_permission.setVisibility(View.VISIBLE);
                }

            });
            builder.show();
        }
    }

    private void toggleSelection(int position) {
        try {
            String[] arrIndex = getGroupChildIndex(position).split(",");
            // The flat position is passed along with the group and child indexes; any exception
            // from parsing or the adapter is caught here, so the selection is left as it was.
            this.adapter.toggleSelection(Integer.parseInt(arrIndex[0]), Integer.parseInt(arrIndex[1]), position);
            // The title shows the running count in white, for example "3 Selected".
            actionMode.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + this.adapter.getSelectedCount() + " Selected</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the settings screen opened by GotoSetting or the rationale dialog closes;
        // the permission is checked afresh, because the result carries no grant data.
        if (requestCode == this.storagePermissionRequestCode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
            } else {
                this.ll_recycler.setVisibility(View.GONE);
                this.ll_no_permission.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Returns false so touches still reach the item views and the click listener; the detector
        // only observes them.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.ll_single_raw_album_list) {
            int idx = this.recyclerView.getChildPosition(view);
            // Selection changes only while an action mode exists; deselecting the last item ends
            // the mode, which clears the selection state.
            if (this.actionMode != null) {
                toggleSelection(idx);
                if (this.adapter.getSelectedCount() == 0) {
                    this.actionMode.finish();
                }
            }
        }
    }

    @OnClick({R.id.btn_back})
    public void setBtnBack() {
        // Starts DialoguesByCategoryActivity and finishes this screen instead of returning to
        // whatever opened it.
        startActivity(new Intent(this, DialoguesByCategoryActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout uses it; a mode value
        // of 1 picks the dark variant.
        if (PreferenceHelper.getDayNightMode(this) == 1) {
            setTheme(R.style.AppThemeDarkActionBar);
        } else {
            setTheme(R.style.AppThemeActionbar);
        }
        setContentView(R.layout.activity_my_album);
        // Binding comes before initState, which uses the bound recyclerView.
        ButterKnife.bind(this);
        initState();
        loadAlbums();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.recycler_item_delete, menu);
        // This static flag stops the item click listener from opening images while a selection is
        // in progress.
        Constant.isSelectionMode = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            showDeleteDialog();
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode lets the next long press start a new mode.
        this.actionMode = null;
        this.adapter.clearSelection();
        Constant.isSelectionMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any selection, which also resets the static selection flag
        // through onDestroyActionMode.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.storagePermissionRequestCode) {
            // Counts as granted only when there is exactly one result and it is granted. Anything
            // else shows the rationale path and the no-permission layout.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
                return;
            }
            showPermissionRationale();
            this.ll_recycler.setVisibility(View.GONE);
            this.ll_no_permission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up files changed while the screen was in the background.
        if (this.utility.hasStoragePermission(this)) {
            loadAlbums();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null over empty space, and onClick ignores a null view.
            MyAlbumActivity.this.onClick(MyAlbumActivity.this.recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = MyAlbumActivity.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press starts a mode only when none is active and the position maps to an
            // image, not a header.
            if (view != null && MyAlbumActivity.this.actionMode == null) {
                int idx = MyAlbumActivity.this.recyclerView.getChildPosition(view);
                if (MyAlbumActivity.this.getGroupChildIndex(idx).split(",").length > 0) {
                    MyAlbumActivity.this.actionMode = MyAlbumActivity.this.startActionMode(MyAlbumActivity.this);
                    MyAlbumActivity.this.toggleSelection(idx);
                }
            }
            super.onLongPress(e);
        }
    }
}
