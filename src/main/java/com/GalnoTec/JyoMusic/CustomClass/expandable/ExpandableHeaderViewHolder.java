package com.GalnoTec.JyoMusic.CustomClass.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a header row: a tap expands or collapses its children.
 */
public class ExpandableHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told when the user expands or collapses the header at an adapter position. */
    interface ExpansionListener {
        void onHeaderExpanded(int adapterPosition);

        void onHeaderCollapsed(int adapterPosition);
    }

    private boolean expanded;
    ExpansionListener expansionListener;

    public ExpandableHeaderViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Sets the shown state without telling the adapter. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Called after a tap changed the state; the argument is the state before the tap.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            setExpanded(false);
            onExpansionToggled(true);
            if (expansionListener != null) {
                expansionListener.onHeaderCollapsed(getAdapterPosition());
            }
        } else {
            setExpanded(true);
            onExpansionToggled(false);
            if (expansionListener != null) {
                expansionListener.onHeaderExpanded(getAdapterPosition());
            }
        }
    }
}
