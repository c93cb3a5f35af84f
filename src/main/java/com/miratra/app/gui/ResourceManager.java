package com.miratra.app.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The images and fonts the windows share. Images are loaded from the class path once per path;
 * everything made here is disposed together with the display.
 */
public final class ResourceManager {

    private static ResourceManager instance;

    private final Display display;
    private final Map images = new HashMap();
    private Font emphasizedFont;
    private Font detailsFont;

    private ResourceManager(@NotNull Display display) {
        this.display = display;
        display.disposeExec(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    /**
     * Must be called on the UI thread.
     */
    @NotNull
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            Display display = Display.getCurrent();
            if (display == null) {
                throw new IllegalStateException("not on the UI thread");
            }
            instance = new ResourceManager(display);
        }
        return instance;
    }

    /**
     * The path is absolute on the class path, such as "/images/q/info.png". A missing image is an
     * error of the build, so it throws.
     */
    @NotNull
    public Image getImage(@NotNull String path) {
        Image image = (Image) images.get(path);
        if (image != null) {
            return image;
        }
        InputStream in = ResourceManager.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("image not found: " + path);
        }
        try {
            image = new Image(display, in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
        images.put(path, image);
        return image;
    }

    @NotNull
    public Font getDefaultFont() {
        return display.getSystemFont();
    }

    /**
     * The default font in bold.
     */
    @NotNull
    public Font getEmphasizedFont() {
        if (emphasizedFont == null) {
            emphasizedFont = derive(SWT.BOLD, 0);
        }
        return emphasizedFont;
    }

    /**
     * One point smaller than the default font, for long detail texts.
     */
    @NotNull
    public Font getDetailsFont() {
        if (detailsFont == null) {
            detailsFont = derive(SWT.NORMAL, -1);
        }
        return detailsFont;
    }

    /**
     * The colour of explanatory text beside the inputs.
     */
    @NotNull
    public Color getHintColor() {
        return display.getSystemColor(SWT.COLOR_DARK_GRAY);
    }

    private Font derive(int style, int heightDelta) {
        FontData[] data = display.getSystemFont().getFontData();
        for (int i = 0; i < data.length; i++) {
            data[i].setStyle(style);
            data[i].setHeight(Math.max(1, data[i].getHeight() + heightDelta));
        }
        return new Font(display, data);
    }

    private void dispose() {
        for (Object image : images.values()) {
            ((Image) image).dispose();
        }
        images.clear();
        if (emphasizedFont != null) {
            emphasizedFont.dispose();
        }
        if (detailsFont != null) {
            detailsFont.dispose();
        }
        synchronized (ResourceManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
