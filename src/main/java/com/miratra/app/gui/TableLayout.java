/*
 * Holds a table's column order, visible columns and sort orders as three lists, and writes and
 * reads them as settings under the keys columns, visibleColumns and sortOrders. createMapping
 * names both stored types so the settings code can create them.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import nortania.Mapping2;
import nortania.MappingBuilder;
import nortania.SettingsFactory3;
import nortania.Settings3;
import nortania.SettingsParseException;
import nortania.SettingsReader;
import nortania.SettingsWriter;
import nortania.TableSortOrder;

/**
 * The stored layout of a table: its column names in display order, the names of the visible
 * columns and the sort orders (TableSortOrder, first sort key first).
 */
public final class TableLayout implements Settings3 {
    private final List columns = new ArrayList();
    private final List visibleColumns = new ArrayList();
    private final List sortOrders = new ArrayList();

    public TableLayout() {
    }

    @NotNull
    public static Mapping2 createMapping() {
        MappingBuilder builder = new MappingBuilder();
        // Each factory returns an empty instance of the type registered under that name.
        builder.register("TableLayout", TableLayout.class, new SettingsFactory3() {
            public Settings3 create() {
                return new TableLayout();
            }
        });
        builder.register("TableSortOrder", TableSortOrder.class, new SettingsFactory3() {
            public Settings3 create() {
                return new TableSortOrder();
            }
        });
        return builder;
    }

    /**
     * These getters return the lists themselves, not copies, so callers change the layout by
     * changing them.
     */
    @NotNull
    public List getColumns() {
        return columns;
    }

    @NotNull
    public List getVisibleColumns() {
        return visibleColumns;
    }

    @NotNull
    public List getSortOrders() {
        return sortOrders;
    }

    public void writeTo(@NotNull SettingsWriter writer) {
        writer.writeList("columns", columns);
        writer.writeList("visibleColumns", visibleColumns);
        writer.writeList("sortOrders", sortOrders);
    }

    /**
     * Reads the same three keys, in the same order, that writeTo writes, into the existing lists.
     */
    public void readFrom(@NotNull SettingsReader reader) throws SettingsParseException {
        reader.readList("columns", columns);
        reader.readList("visibleColumns", visibleColumns);
        reader.readList("sortOrders", sortOrders);
    }
}
