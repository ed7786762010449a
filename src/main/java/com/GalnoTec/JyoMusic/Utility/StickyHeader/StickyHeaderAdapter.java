package com.GalnoTec.JyoMusic.Utility.StickyHeader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sectioned adapter: the list is flattened as one header row followed by the items of its
 * section, for every section in turn. Group sizes [2,3] give header, item, item, header, item,
 * item, item. Subclasses give the sections and create/bind the two kinds of rows.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract StickyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(StickyHeaderViewHolder holder, int section);

    public abstract void onBindItemViewHolder(StickyItemViewHolder holder, int section, int offset);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getSectionItemCount(i);
        }
        return count;
    }

    /** Section of a flat position, or -1 past the end. */
    public int getPositionSection(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + 1 + getSectionItemCount(i);
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /** Offset of a flat position inside its section: -1 for the header row. */
    public int getItemSectionOffset(int section, int position) {
        return position - getSectionHeaderPosition(section) - 1;
    }

    public int getSectionHeaderPosition(int section) {
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += 1 + getSectionItemCount(i);
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getPositionSection(position);
        return getItemSectionOffset(section, position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = getPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            onBindHeaderViewHolder((StickyHeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((StickyItemViewHolder) holder, section, offset);
        }
    }

    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StickyItemViewHolder extends RecyclerView.ViewHolder {
        public StickyItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
