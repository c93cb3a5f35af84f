package com.miratra.app.gui;

/**
 * A column definition as the column menus and listeners of a ColumnTable see it.
 */
public interface ColumnDefinition extends TableColumnDefinition {
}
