package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Places a dialog's shell when it opens and keeps its bounds when it moves or resizes. A layout
 * made with the plain constructor only centers the shell and keeps nothing.
 */
public final class DialogLayout {
    private final DialogSettings settings;
    private final String key;
    private final int width;

    public DialogLayout() {
        this(null, null, 0);
    }

    DialogLayout(DialogSettings settings, String key, int width) {
        this.settings = settings;
        this.key = key;
        this.width = width;
    }

    /**
     * Puts the shell back where it was last kept, else widens it to the least width and centers it
     * over its parent.
     */
    public void restore(Shell shell) {
        Rectangle kept = settings != null ? settings.getBounds(key) : null;
        if (kept != null) {
            Point minimum = shell.getMinimumSize();
            SwtUtils.fitShellBounds(shell, new Rectangle(kept.x, kept.y, Math.max(kept.width, minimum.x), Math.max(kept.height, minimum.y)));
            return;
        }
        Point size = shell.getSize();
        if (size.x < width) {
            shell.setSize(width, size.y);
        }
        SwtUtils.centerShell(shell);
    }

    public void store(@NotNull Shell shell) {
        if (settings != null && !shell.isDisposed() && !shell.getMaximized()) {
            settings.setBounds(key, shell.getBounds());
        }
    }
}
