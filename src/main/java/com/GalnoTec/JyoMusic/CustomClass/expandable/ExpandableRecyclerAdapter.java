/*
 * Flattens the headers into one row list that RecyclerView reads by position, where each header
 * row is followed directly by its child rows while it is expanded. The constructor builds that
 * list. A row's view type depends on whether it holds a header, and bind passes each row's header
 * or child object to the subclass's abstract create and bind methods. Header holders report taps
 * back through onHeaderExpanded and onHeaderCollapsed, which splice child rows in or out and
 * notify the matching range.
 */
package com.GalnoTec.JyoMusic.CustomClass.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of headers, each followed by its child rows while expanded.
 * Subclasses create and bind the two kinds of rows.
 */
public abstract class ExpandableRecyclerAdapter<HVH extends ExpandableHeaderViewHolder, CVH extends ExpandableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableHeaderViewHolder.ExpansionListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    /** One flat row: a header (with its expanded state) or a child object. */
    private static class Row {
        final ExpandableListItem header;
        final Object child;
        /**
         * Kept on the row, not only in the holder, because holders are recycled; bind copies it
         * into whichever holder shows the row.
         */
        boolean expanded;

        Row(ExpandableListItem header, Object child) {
            this.header = header;
            this.child = child;
        }
    }

    private final List<Row> rows = new ArrayList<>();

    /**
     * For example, headers A (two children, initially expanded) and B (one child, collapsed) give
     * the rows A, a1, a2, B.
     */
    public ExpandableRecyclerAdapter(List<? extends ExpandableListItem> itemList) {
        for (ExpandableListItem item : itemList) {
            Row row = new Row(item, null);
            rows.add(row);
            if (item.isInitiallyExpanded()) {
                row.expanded = true;
                for (Object child : item.getChildItemList()) {
                    rows.add(new Row(null, child));
                }
            }
        }
    }

    public abstract HVH onCreateHeaderViewHolder(ViewGroup viewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup viewGroup);

    public abstract void onBindHeaderViewHolder(HVH headerViewHolder, int flatPosition, ExpandableListItem expandableListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int flatPosition, Object childItem);

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).header != null ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            HVH holder = onCreateHeaderViewHolder(viewGroup);
            // Wiring the adapter in here is what makes a header tap reach onHeaderExpanded and
            // onHeaderCollapsed.
            holder.expansionListener = this;
            return holder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.header != null) {
            HVH headerHolder = (HVH) holder;
            headerHolder.setExpanded(row.expanded);
            onBindHeaderViewHolder(headerHolder, position, row.header);
        } else {
            onBindChildViewHolder((CVH) holder, position, row.child);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onHeaderExpanded(int adapterPosition) {
        // Rejects a negative position, such as the no-position value a holder reports when it is
        // no longer bound, and indexes past the end.
        if (adapterPosition < 0 || adapterPosition >= rows.size()) {
            return;
        }
        Row row = rows.get(adapterPosition);
        // The flag guard keeps a repeated call from inserting the children twice.
        if (row.expanded) {
            return;
        }
        row.expanded = true;
        List<?> children = row.header.getChildItemList();
        for (int i = 0; i < children.size(); i++) {
            // With the rows A, a1, a2, B, expanding B at 3 inserts its child at 4 and notifies one
            // row inserted at 4.
            rows.add(adapterPosition + 1 + i, new Row(null, children.get(i)));
        }
        notifyItemRangeInserted(adapterPosition + 1, children.size());
    }

    @Override
    public void onHeaderCollapsed(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= rows.size()) {
            return;
        }
        Row row = rows.get(adapterPosition);
        if (!row.expanded) {
            return;
        }
        row.expanded = false;
        // Relies on the child list having the size it had when the header was expanded, since that
        // many rows after the header are taken to be its children.
        int count = row.header.getChildItemList().size();
        for (int i = 0; i < count; i++) {
            // Removing at the same index each time shifts the next child into it: collapsing A at
            // 0 removes rows 1 and 2 and notifies two rows removed from 1.
            rows.remove(adapterPosition + 1);
        }
        notifyItemRangeRemoved(adapterPosition + 1, count);
    }
}
