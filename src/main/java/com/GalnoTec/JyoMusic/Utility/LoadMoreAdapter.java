package com.GalnoTec.JyoMusic.Utility;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter base with an optional header row at the top and an optional load-more
 * footer row at the bottom. The view type of a row is worked out from getItemCount(), so a
 * subclass that counts its rows another way (for example over a filtered list) still gets its
 * footer on the last row.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_FOOTER = 2;

    protected ArrayList<T> items;
    private boolean showHeader;
    private boolean showFooter;

    public LoadMoreAdapter(ArrayList<T> items, boolean showHeader, boolean showFooter) {
        this.items = items;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
    }

    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(inflater, parent);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(inflater, parent);
        }
        return onCreateItemViewHolder(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        }
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (showHeader) {
            count += 1;
        }
        if (showFooter) {
            count += 1;
        }
        return count;
    }

    /**
     * Only changes the flag; the caller notifies the adapter.
     */
    public void addFooter() {
        showFooter = true;
    }

    public void removeFooter() {
        showFooter = false;
    }
}
