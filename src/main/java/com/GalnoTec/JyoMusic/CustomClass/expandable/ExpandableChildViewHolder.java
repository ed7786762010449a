package com.GalnoTec.JyoMusic.CustomClass.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a child row of an ExpandableRecyclerAdapter.
 */
public class ExpandableChildViewHolder extends RecyclerView.ViewHolder {

    public ExpandableChildViewHolder(View itemView) {
        super(itemView);
    }
}
