/*
 * Pair of tile images for an on/off control: row 0 of the tiled image gives the off image and row
 * 1 the on image, both from column tileIJ.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public class ToggleIcon {

    private final Image onImage;
    private final Image offImage;

    public ToggleIcon(int tileIJ, @NotNull TiledImage tiles) {
        super();
        this.offImage = tiles.getTile(0, tileIJ);
        this.onImage = tiles.getTile(1, tileIJ);
    }

    public final Image getImage(boolean on) {
        return on ? onImage : offImage;
    }

}
