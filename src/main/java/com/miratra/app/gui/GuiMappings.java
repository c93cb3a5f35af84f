package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Mapping2;
import nortania.MappingBuilder;

/**
 * The settings types of this package, for files that store window bounds or table layouts.
 */
public final class GuiMappings {
    private GuiMappings() {
    }

    @NotNull
    public static Mapping2 create() {
        MappingBuilder builder = new MappingBuilder();
        builder.register("Bounds", WindowBounds.class, WindowBounds::new);
        builder.include(TableLayout.createMapping());
        return builder;
    }
}
