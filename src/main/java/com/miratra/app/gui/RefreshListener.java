package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Told when what a source produces has changed, so that whatever shows it is redrawn.
 */
public interface RefreshListener {

    void refresh(@NotNull Object source);
}
