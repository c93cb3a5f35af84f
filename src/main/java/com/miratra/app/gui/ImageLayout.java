/*
 * Stacks image layers of one fixed size and draws them as a Renderable. Each addLayer call appends
 * an ImageHolder for the caller to fill in. draw paints the visible layers in insertion order at
 * the same point, so later layers cover earlier ones.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;

public final class ImageLayout implements Renderable {

    private final List layers = new ArrayList();
    private final int width;
    private final int height;

    public static ImageLayout fromImage(@NotNull Image image) {
        final Rectangle bounds = image.getBounds();
        return new ImageLayout(bounds.width, bounds.height);
    }

    private ImageLayout(int width, int height) {
        super();
        // Both dimensions must be positive; fromImage takes them from the image bounds, and
        // getWidth and getHeight report them whatever the layers hold.
        Assert2.check(width > 0 && height > 0);
        this.width = width;
        this.height = height;
    }

    public final void draw(int ul_x, int ul_y, int height, @NotNull Event evt) {
        int yShift = 0;
        if (this.layers.size() > 0) {
            final ImageHolder bottommost = (ImageHolder) this.layers.get(0);
            if (bottommost.imageHeight > 0) {
                // The first layer's imageHeight centres all layers vertically: a row height of 30
                // and an image height of 16 give a shift of 7, and a taller image gives 0, never a
                // negative shift.
                yShift = Math.max(0, (height - bottommost.imageHeight) / 2);
            }
        }

        final Iterator i = this.layers.iterator();
        while (i.hasNext()) {
            final ImageHolder layer = (ImageHolder) i.next();
            if (layer.image != null && layer.visible) {
                evt.gc.drawImage(layer.image, ul_x, ul_y + yShift);
            }
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final ImageHolder addLayer() {
        final ImageHolder holder = new ImageHolder();
        this.layers.add(holder);
        return holder;
    }
}
