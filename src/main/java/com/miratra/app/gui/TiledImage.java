/*
 * Splits one image into a grid of equally sized tiles and returns each tile as its own Image with
 * the source's transparency. The constructor cuts alpha and mask data into per-tile byte arrays
 * and keeps an opaque image of the whole source. getTile draws the requested region of that opaque
 * image and then attaches the matching transparency. Tiles are indexed row first, then column, and
 * every Image created here is registered with the GuiUtils image registry.
 */
package com.miratra.app.gui;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;

public final class TiledImage {

    private final int tileHeight;
    private final int tileWidth;
    private final Image image;
    private final Device device;
    private final ImageData imageData;
    private final Object[][] alphaTiles;
    private final Object[][] maskTiles;

    /**
     * Tile height comes before tile width in this parameter list.
     */
    public TiledImage(@NotNull Image image, int tileHeight, int tileWidth,
            int dummy) {
        super();
        this.device = image.getDevice();
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
        this.imageData = image.getImageData();
        // These arrays are cut before transparency is stripped below; either stays null when the
        // source has no alpha or no mask data.
        this.alphaTiles = splitTiles(imageData.alphaData);
        this.maskTiles = splitTiles(unpackMask());

        ImageData newData = image.getImageData();

        // The whole image is kept without transparency; each tile gets
        // its own transparency data back in getTile.
        newData.maskData = null;
        newData.transparentPixel = -1;
        newData.alphaData = null;
        newData.alpha = -1;

        // Built from a second getImageData result with its transparency removed; imageData still
        // carries the source transparency type that getTile switches on.
        this.image = new Image(image.getDevice(), newData);
        GuiUtils.getImageRegistry().register(this.image);
    }

    public final Image getTile(int tileI, int tileJ) {
        // Drawing the region into a fresh image and reading its data back gives plain pixels for
        // one tile; the scratch image is disposed once read.
        Image result = new Image(device, tileWidth, tileHeight);

        GC gc = new GC(result);
        gc.drawImage(image, tileWidth * tileJ, tileHeight * tileI, tileWidth,
                tileHeight, 0, 0, tileWidth, tileHeight);
        gc.dispose();

        ImageData data = result.getImageData();
        result.dispose();

        // The tile data read back has no transparency, so the source's kind is reattached from
        // this tile's slice of the split arrays.
        switch (imageData.getTransparencyType()) {
        case SWT.TRANSPARENCY_ALPHA:
            data.alphaData = (byte[]) alphaTiles[tileI][tileJ];
            break;
        case SWT.TRANSPARENCY_MASK:
            ImageData mask = new ImageData(tileWidth, tileHeight, 1, new PaletteData(
                    new RGB[] { new RGB(0, 0, 0), new RGB(255, 255, 255) }));
            // Writes the unpacked 0/1 bytes row by row into a 1-bit image, whose packed and padded
            // data then serves as the tile's mask.
            for (int y = 0; y < tileHeight; y++)
                mask.setPixels(0, y, tileWidth, (byte[]) maskTiles[tileI][tileJ], y * tileWidth);
            data.maskPad = mask.scanlinePad;
            data.maskData = mask.data;
            break;
        case SWT.TRANSPARENCY_PIXEL:
            data.transparentPixel = imageData.transparentPixel;
            break;
        default:
            break;
        }

        // Each call creates and registers a new Image, even for a tile requested before.
        result = new Image(device, data);
        GuiUtils.getImageRegistry().register(result);
        return result;
    }

    /**
     * Expands the packed, padded mask bits into one byte per pixel, row-major. Returns null when
     * the source has no mask.
     */
    private byte[] unpackMask() {
        if (imageData.maskData == null)
            return null;
        ImageData mask = imageData.getTransparencyMask();
        byte[] bits = new byte[imageData.width * imageData.height];
        for (int y = 0; y < imageData.height; y++)
            mask.getPixels(0, y, imageData.width, bits, y * imageData.width);
        return bits;
    }

    private Object[][] splitTiles(byte[] alpha) {
        if (alpha == null)
            return null;

        final int width = imageData.width;
        final int height = imageData.height;
        // The array must hold exactly one byte per pixel of the source.
        Assert2.check(alpha.length, width * height);
        // Width and height must be whole multiples of the tile size, because every pixel is placed
        // into this array of floor-divided rows and columns.
        final Object[][] result = new Object[height / tileHeight][width
                / tileWidth];

        for (int i = 0; i < alpha.length; i++) {
            int x = i % width;
            int y = i / width;
            int ti = y / tileHeight;
            int tj = x / tileWidth;
            // Offset inside the tile, row-major. For width 64 and 16x16 tiles, i 1000 gives x 40
            // and y 15, which is tile 0,2 at offset 8 + 15*16 = 248.
            int iOfs = x - tj * tileWidth + (y - ti * tileHeight) * tileWidth;

            byte[] cell;
            cell = (byte[]) result[ti][tj];
            // Each tile's array is allocated when its first pixel is reached.
            if (cell == null) {
                cell = new byte[tileWidth * tileHeight];
                result[ti][tj] = cell;
            }
            cell[iOfs] = alpha[i];
        }
        return result;
    }
}
