package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Mapping2;
import nortania.MappingBuilder;
import nortania.Settings3;
import nortania.SettingsFactory3;

/**
 * The settings types of this package, for files that store window bounds or table layouts.
 */
public final class GuiMappings {
    private GuiMappings() {
    }

    @NotNull
    public static Mapping2 create() {
        MappingBuilder builder = new MappingBuilder();
        builder.register("Bounds", WindowBounds.class, new SettingsFactory3() {
            public Settings3 create() {
                return new WindowBounds();
            }
        });
        builder.include(TableLayout.createMapping());
        return builder;
    }
}
