package com.GalnoTec.JyoMusic.CustomClass.expandable;

import java.util.List;

/**
 * A header row of an ExpandableRecyclerAdapter with the child rows it shows when expanded.
 */
public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
