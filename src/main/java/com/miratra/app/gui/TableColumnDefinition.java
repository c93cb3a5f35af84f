package com.miratra.app.gui;

import org.eclipse.jface.viewers.CellLabelProvider;

import nortania.ColumnTable;

/**
 * Describes one column of a ColumnTable: its name, its cell text and how it is shown.
 */
public interface TableColumnDefinition {

    String getName();

    /**
     * The text of the cell for element; copies of the table use it too.
     */
    String getText(Object element);

    void attach(ColumnTable table);

    CellLabelProvider getLabelProvider();

    /**
     * The direction a sortable column starts with; null for none.
     */
    default SortDirection getDefaultSortDirection() {
        return null;
    }

    default boolean isResizable() {
        return true;
    }

    default boolean isRightAligned() {
        return false;
    }
}
