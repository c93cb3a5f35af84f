/*
 * The two orders in which a sortable table column can be sorted.
 */
package com.miratra.app.gui;

public enum SortDirection {
    ASCENDING,
    DESCENDING
}
