package com.miratra.app.gui;

/**
 * Orders the rows of a sortable column; reverse turns the order round.
 */
public interface ColumnComparator {

    int compare(Object a, Object b, boolean reverse);
}
