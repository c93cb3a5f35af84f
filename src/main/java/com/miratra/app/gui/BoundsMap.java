/*
 * Keeps window bounds keyed by id and moves them to and from settings as one list under a single
 * key. put and read fill the map, and write hands out the values in the order their ids were first
 * put, because a LinkedHashMap keeps an id's place when its entry is replaced.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.SettingsParseException;
import nortania.SettingsReader;
import nortania.SettingsWriter;

/**
 * Window bounds by window id (for example "welcome"), stored as one list of WindowBounds.
 */
public final class BoundsMap {
    private final Map<String, WindowBounds> bounds = new LinkedHashMap<String, WindowBounds>();

    @Nullable
    public WindowBounds get(@NotNull String id) {
        return bounds.get(id);
    }

    public void put(@NotNull WindowBounds windowBounds) {
        bounds.put(windowBounds.getId(), windowBounds);
    }

    public void write(@NotNull String key, @NotNull SettingsWriter writer) {
        writer.writeList(key, new ArrayList<WindowBounds>(bounds.values()));
    }

    /**
     * An absent key keeps the current entries; entries without an id are dropped.
     */
    public void read(@NotNull String key, @NotNull SettingsReader reader) throws SettingsParseException {
        // The copy is taken before the clear below, so it still holds the old entries when it is
        // used as the default.
        List stored = reader.readList(key, new ArrayList(bounds.values()));
        bounds.clear();
        for (Iterator i = stored.iterator(); i.hasNext(); ) {
            Object value = i.next();
            // Items of other types are skipped too; when two items share an id, the later one
            // replaces the earlier one.
            if (value instanceof WindowBounds && ((WindowBounds) value).getId() != null) {
                put((WindowBounds) value);
            }
        }
    }
}
