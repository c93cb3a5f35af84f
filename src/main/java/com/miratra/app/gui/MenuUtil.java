package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Opens a pop-up menu next to the control that offers it.
 */
public final class MenuUtil {

    private MenuUtil() {
    }

    /**
     * The menu opens below the control's left edge, or above it when {@code above} is set.
     */
    public static void showMenuAt(@NotNull Control control, @NotNull Menu menu, boolean above) {
        Rectangle bounds = control.getBounds();
        Point location = control.getParent().toDisplay(bounds.x, above ? bounds.y : bounds.y + bounds.height);
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
