package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The columns of a ColumnTable: every definition in the order added, the visible ones in display
 * order, and the width and visibility kept for each.
 */
public final class ColumnModel {

    private final List all = new ArrayList();
    private final List visible = new ArrayList();
    private final Map settings = new HashMap();

    public void add(TableColumnDefinition definition, boolean shown) {
        all.add(definition);
        if (shown) {
            visible.add(definition);
        }
        getSettings(definition).setVisible(shown);
    }

    public List getAll() {
        return Collections.unmodifiableList(all);
    }

    public List getDefinitions() {
        return getAll();
    }

    public List getVisible() {
        return new ArrayList(visible);
    }

    public int getVisibleCount() {
        return visible.size();
    }

    public int getHiddenCount() {
        return all.size() - visible.size();
    }

    /**
     * Shows exactly the given definitions, in the given order.
     */
    public void setVisible(List definitions) {
        visible.clear();
        visible.addAll(definitions);
        for (Object definition : all) {
            getSettings((TableColumnDefinition) definition).setVisible(visible.contains(definition));
        }
    }

    public ColumnSettings getSettings(TableColumnDefinition definition) {
        ColumnSettings result = (ColumnSettings) settings.get(definition);
        if (result == null) {
            result = new ColumnSettings();
            settings.put(definition, result);
        }
        return result;
    }

    public ColumnSettings getWidthSetting(ColumnDefinition definition) {
        return getSettings(definition);
    }

    /**
     * The settings of every column, by column name.
     */
    public Object getAllSettings() {
        Map byName = new HashMap();
        for (Object definition : all) {
            byName.put(((TableColumnDefinition) definition).getName(), getSettings((TableColumnDefinition) definition));
        }
        return byName;
    }

    /**
     * Shows the stored visible columns in their stored order; names of unknown columns are
     * skipped, and an empty store keeps the current columns.
     */
    public void apply(ColumnConfiguration configuration) {
        List shown = new ArrayList();
        for (Object name : configuration.getVisibleNames()) {
            for (Object definition : all) {
                if (((TableColumnDefinition) definition).getName().equals(name)) {
                    shown.add(definition);
                }
            }
        }
        if (!shown.isEmpty()) {
            setVisible(shown);
        }
    }
}
