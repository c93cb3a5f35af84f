package com.miratra.shared.gui;

/**
 * A column that a column table shows.
 */
public interface ColumnModel {
}
