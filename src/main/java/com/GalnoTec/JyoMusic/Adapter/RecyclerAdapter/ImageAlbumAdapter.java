/*
 * Binds a list of image URIs to fixed-size square cells and keeps a separate set of selected
 * positions. toggleSelection and clearSelections change that set and then notify, so
 * onBindViewHolder redraws the fade and the check icon. The two getters read the set without
 * changing it. Selection is keyed by adapter position only, so it belongs to whatever image sits
 * at that index.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.Glide;

import ads.callback.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of the album images (a strip or a grid), each of the given size in pixels.
 * Selected positions are drawn faded with the check icon.
 */
public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageAlbumAdapter.ViewHolder> {

    private ArrayList<Uri> images;
    private Context context;
    private int layoutRes;
    private int size;
    /**
     * Holds only the selected positions, each with the value true. An unselected position is
     * absent rather than stored as false, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    public SelectionCallback listener;

    public ImageAlbumAdapter(ArrayList<Uri> images, Context context, int layoutRes, int size) {
        this.images = images;
        this.context = context;
        this.layoutRes = layoutRes;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // Every cell gets size × size pixels whatever the inflated layout declares; a size of 200
        // gives a 200 × 200 square.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(1, 1, 1, 1);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(images.get(position).toString()).into(holder.thumbnail);
        boolean selected = selectedItems.get(position, false);
        // Alpha, icon and activated state are set both ways on every bind because holders are
        // recycled; otherwise a reused cell would keep the previous image's fade. An alpha of 150
        // out of 255 draws the image at about 59% opacity.
        holder.thumbnail.setImageAlpha(selected ? 150 : 255);
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setActivated(selected);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void toggleSelection(int position) {
        // Toggling the same position twice returns to the start, because delete removes the key
        // and the selected count drops by one.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // SparseBooleanArray keeps its keys in ascending order, so toggling 5 and then 2
            // yields [2, 5].
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelections() {
        selectedItems.clear();
        // The whole list is redrawn because any row may have been selected.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_single_raw);
            selectedIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
