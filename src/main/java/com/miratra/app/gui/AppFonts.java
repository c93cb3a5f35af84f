package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The fonts of the program's texts, derived from the system font of the current display: normal,
 * bold, a larger bold title font and a smaller note font. Made once, on the UI thread.
 */
public final class AppFonts {
    private static AppFonts instance;

    private final Font normal;
    private final Font bold;
    private final Font title;
    private final Font note;

    private AppFonts(Display display) {
        normal = display.getSystemFont();
        bold = derive(display, SWT.BOLD, 0);
        title = derive(display, SWT.BOLD, 2);
        note = derive(display, SWT.NORMAL, -1);
    }

    public static AppFonts getInstance() {
        if (instance == null) {
            instance = new AppFonts(Display.getCurrent());
        }
        return instance;
    }

    private Font derive(Display display, int style, int sizeDelta) {
        FontData[] data = normal.getFontData();
        for (FontData item : data) {
            item.setStyle(style);
            item.setHeight(Math.max(1, item.getHeight() + sizeDelta));
        }
        return new Font(display, data);
    }

    public Font getDefault() {
        return normal;
    }

    public Font getNormalFont() {
        return normal;
    }

    public Font getTextFont() {
        return normal;
    }

    public Font getBoldFont() {
        return bold;
    }

    public Font getTitleFont() {
        return title;
    }

    public Font getNoteFont() {
        return note;
    }
}
