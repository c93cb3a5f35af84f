package com.miratra.shared.gui;

/**
 * What a table sorts its rows by, such as a column.
 */
public interface SortKey {
}
