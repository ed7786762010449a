/*
 * Shows image items in sections, one section per inner list of groups, with a date header over
 * each section and a fixed-size thumbnail cell per item. selectionStates runs parallel to groups:
 * each section has a SparseBooleanArray whose keys are the selected positions in it.
 * toggleSelection flips one entry and redraws that cell, clearSelection rebuilds empty arrays, and
 * getSelectedItems and getSelectedCount read the arrays back. Selection marks are drawn only while
 * the static Constant.isSelectionMode is on.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.StickyHeader.StickyHeaderAdapter;

import ads.callback.SelectionCallback;

import app.core.data.model.ImageItem;

import java.util.ArrayList;

public class StickyHeaderSongAdapter extends StickyHeaderAdapter {

    private ArrayList<ArrayList<ImageItem>> groups;
    /**
     * Must hold one entry per section, in the same order as groups, since lookups index both with
     * the same header number.
     */
    private ArrayList<SparseBooleanArray> selectionStates;
    /**
     * Compared with each section's first date string; a match shows the fixed label "Today" (or
     * "Yesterday" for yesterdayLabel) instead of the date.
     */
    private String todayLabel;
    private String yesterdayLabel;
    private int itemWidth;
    private int itemHeight;
    public SelectionCallback selectionCallback;


    public StickyHeaderSongAdapter(Context context, ArrayList<ArrayList<ImageItem>> groups, int width, int height, String todayLabel, String yesterdayLabel) {
        this.groups = groups;
        this.selectionStates = new ArrayList<>();
        this.itemHeight = height;
        this.itemWidth = width;
        this.todayLabel = todayLabel;
        this.yesterdayLabel = yesterdayLabel;
        for(int i=0; i < groups.size(); i++) {
            selectionStates.add(new SparseBooleanArray());
        }
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getSectionItemCount(int header) {
        return groups.get(header).size();
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public StickyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item, parent, false);
        // Every cell gets the width and height given to the constructor, in pixels, with 1-pixel
        // padding on each side.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        view.setPadding(1,1,1,1);
        return new ItemViewHolder(view);
    }

    /**
     * The header text comes from the section's first item, so each group must be non-empty or
     * get(0) throws.
     */
    @Override
    public void onBindHeaderViewHolder(StickyHeaderViewHolder holder, final int header) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        if (groups.get(header).get(0).getDate().equals(todayLabel)) {
            headerHolder.labelText.setText("Today");
        } else if (groups.get(header).get(0).getDate().equals(yesterdayLabel)) {
            headerHolder.labelText.setText("Yesterday");
        } else {
            headerHolder.labelText.setText(groups.get(header).get(0).getDate());
        }
    }

    @Override
    public void onBindItemViewHolder(final StickyItemViewHolder holder, final int header, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        com.bumptech.glide.Glide.with(itemHolder.itemView.getContext())
                .load(groups.get(header).get(position).getPath().toString())
                .into(itemHolder.thumbnail);
        // A selected cell shows the check icon over its image at alpha 150 of 255; an unselected
        // cell shows full alpha with the icon hidden. setImageAlpha needs API 16, so older devices
        // only toggle the icon.
        if (Constant.isSelectionMode) {
            if (selectionStates.get(header).get(position, false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.thumbnail.setImageAlpha(150);
                }
                itemHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemHolder.thumbnail.setImageAlpha(255);
                }
                itemHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            // Redraws the mark from the current selection state and returns false, so the touch is
            // not consumed and still reaches the view's other handling.
            itemHolder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (isSelected(header, position)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            itemHolder.thumbnail.setImageAlpha(150);
                        }
                        itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            itemHolder.thumbnail.setImageAlpha(255);
                        }
                        itemHolder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        } else {
            // Outside selection mode, the touch listener is removed and the mark cleared, so a
            // recycled cell carries no mark from an earlier binding.
            itemHolder.thumbnail.setOnTouchListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemHolder.thumbnail.setImageAlpha(255);
            }
            itemHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // Activated state follows selection in both modes, so state-based drawables can show it.
        itemHolder.itemView.setActivated(selectionStates.get(header).get(position, false));
    }

    /**
     * Each key in a section's array is a selected position, because toggleSelection deletes
     * entries rather than storing false. The result lists items section by section in key order.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        ArrayList<ImageItem> selection = new ArrayList<>();
        for(int i=0; i < selectionStates.size(); i++) {
            for(int j=0; j < selectionStates.get(i).size(); j++) {
                selection.add(groups.get(i).get(selectionStates.get(i).keyAt(j)));
            }
        }
        return selection;
    }

    /**
     * Gives the total size of all section arrays; for example, 2 picks in one section and 1 in
     * another give 3.
     */
    public int getSelectedCount() {
        int counter = 0;
        for(int i=0; i < selectionStates.size(); i++) {
            for(int j=0; j < selectionStates.get(i).size(); j++) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * True when position is one of the keys in the given header's array.
     */
    private boolean isSelected(int header, int position) {
        boolean isSelected = false;
        for(int i=0; i < selectionStates.size(); i++) {
            for(int j=0; j < selectionStates.get(header).size(); j++) {
                if (selectionStates.get(header).keyAt(j) == position) {
                    isSelected = true;
                }
            }
        }
        return isSelected;
    }

    /**
     * position is the index within the section, and itemLayoutPosition is the flat adapter
     * position of the cell to redraw; the two differ because headers also take flat positions.
     */
    public void toggleSelection(int header, int position, int itemLayoutPosition) {
        if (selectionStates.get(header).get(position, false)) {
            selectionStates.get(header).delete(position);
        } else {
            selectionStates.get(header).put(position, true);
        }
        notifyItemChanged(itemLayoutPosition);
    }

    /**
     * Replaces the list with one empty array per current section and redraws all, which also
     * brings selectionStates back in step with the size of groups.
     */
    public void clearSelection() {
        selectionStates = new ArrayList<>();
        for(int i=0; i < groups.size(); i++) {
            selectionStates.add(new SparseBooleanArray());
        }
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends StickyHeaderViewHolder {
        TextView labelText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.label);
        }
    }

    public static class ItemViewHolder extends StickyItemViewHolder  {
        ImageView thumbnail;
        ImageView selectedIcon;
        View itemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_single_raw);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            this.itemView = itemView;
        }
    }
}
