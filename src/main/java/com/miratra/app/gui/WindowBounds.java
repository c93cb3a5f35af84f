/*
 * Keeps a window's id and bounds as plain fields, and writes and reads them as settings under the
 * keys id, x, y, width and height.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Settings3;
import nortania.SettingsParseException;
import nortania.SettingsReader;
import nortania.SettingsWriter;

/**
 * The stored position and size of one window, kept in a BoundsMap under the window's id.
 */
public final class WindowBounds implements Settings3 {
    private String id;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * For reading from settings; the id stays null until readFrom sets it.
     */
    public WindowBounds() {
    }

    public WindowBounds(@NotNull String id, @NotNull Rectangle bounds) {
        this.id = id;
        setBounds(bounds);
    }

    @Nullable
    public String getId() {
        return id;
    }

    @NotNull
    public Rectangle getBounds() {
        // A new Rectangle on each call, so changing it does not change the stored bounds.
        return new Rectangle(x, y, width, height);
    }

    public void setBounds(@NotNull Rectangle bounds) {
        x = bounds.x;
        y = bounds.y;
        width = bounds.width;
        height = bounds.height;
    }

    public void writeTo(@NotNull SettingsWriter writer) {
        writer.writeString("id", id);
        writer.writeInt("x", x);
        writer.writeInt("y", y);
        writer.writeInt("width", width);
        writer.writeInt("height", height);
    }

    public void readFrom(@NotNull SettingsReader reader) throws SettingsParseException {
        // Each read gets the field's current value as its second argument: null for the id and 0
        // for the numbers on a new instance.
        id = reader.readString("id", id);
        x = reader.readInt("x", x);
        y = reader.readInt("y", y);
        width = reader.readInt("width", width);
        height = reader.readInt("height", height);
    }
}
