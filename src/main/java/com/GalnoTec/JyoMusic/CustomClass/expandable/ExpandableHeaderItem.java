/*
 * Holds a header's title, its child rows and whether it starts expanded. ExpandableRecyclerAdapter
 * reads the child list and the flag, and its subclass can read the title when binding a header
 * row.
 */
package com.GalnoTec.JyoMusic.CustomClass.expandable;

import java.util.List;

/**
 * A titled header (e.g. a month) with its child rows.
 */
public class ExpandableHeaderItem implements ExpandableListItem {

    private final String title;
    private final List<?> childItems;
    private final boolean initiallyExpanded;

    public ExpandableHeaderItem(String title, List<?> childItems, boolean initiallyExpanded) {
        this.title = title;
        // The list is kept by reference, so later changes to it show through getChildItemList,
        // which the adapter reads again on each expand and collapse.
        this.childItems = childItems;
        this.initiallyExpanded = initiallyExpanded;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<?> getChildItemList() {
        return childItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpanded;
    }
}
