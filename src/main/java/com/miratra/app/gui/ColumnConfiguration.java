package com.miratra.app.gui;

import java.util.List;

/**
 * A stored column layout of a table: the column names in order, the visible ones, the sort orders
 * (TableSortOrder) and the column settings.
 */
public interface ColumnConfiguration {

    List getSortOrders();

    /**
     * The names of the visible columns in display order; empty when none are stored.
     */
    List getVisibleNames();

    void store(List names, List visibleNames, List sortOrders, Object settings);
}
