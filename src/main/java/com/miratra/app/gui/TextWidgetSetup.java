package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Common settings of the compare text widgets: tab width, margins, and keys that move within the
 * document rather than the visible page.
 */
public final class TextWidgetSetup {
    private TextWidgetSetup() {
    }

    public static void configure(@NotNull StyledText text) {
        text.setTabs(4);
        text.setMargins(2, 0, 2, 0);
        text.setKeyBinding(SWT.MOD1 | 'A', org.eclipse.swt.custom.ST.SELECT_ALL);
    }
}
