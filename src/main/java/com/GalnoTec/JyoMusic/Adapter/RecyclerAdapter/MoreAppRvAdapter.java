/*
 * Fills one fixed-size cell per AppEntry with its name and an icon, then wires a tap to an
 * ACTION_VIEW intent. The icon is read from a file named by getAppIcon inside the AppUtils app
 * directory, and only when storageGranted was true at construction. Otherwise, or when that file
 * is absent, the placeholder drawable stays.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import app.lyrics.core.model.AppEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of other apps: icon and name in a cell of the given size. With storage granted the icon
 * comes from its file in the app directory when present. A tap opens the app's store page.
 */
public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.AppHolder> {
    private final Activity activity;
    private final ArrayList<AppEntry> apps;
    private final boolean storageGranted;
    private final int itemWidth;
    private final int itemHeight;

    public MoreAppRvAdapter(Activity activity, ArrayList<AppEntry> apps, boolean storageGranted,
                            int itemWidth, int itemHeight) {
        this.activity = activity;
        this.apps = apps;
        this.storageGranted = storageGranted;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_more_app, parent, false);
        // The caller's width and height override the row layout's own size, so every cell in the
        // grid comes out the same.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AppEntry app = apps.get(position);
        holder.name.setText(app.getAppName());
        // The placeholder is set first on every bind, so a recycled holder never keeps the
        // previous app's icon when this app's file is missing or storage is not granted.
        holder.icon.setImageResource(R.drawable.ic_app_placeholder);
        if (storageGranted) {
            // storageGranted is fixed for the adapter's life, so file icons appear only if it was
            // true when the adapter was built.
            File icon = new File(new AppUtils(activity).getAppDirectory(), app.getAppIcon());
            if (icon.exists()) {
                holder.icon.setImageURI(Uri.fromFile(icon));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is the rate_us_link string with the package name appended directly,
                // with no separator, so the resource string must end where the package name
                // belongs.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.rate_us_link) + app.getAppPackage())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_more_app_icon);
            name = itemView.findViewById(R.id.tv_more_app_name);
        }
    }
}
