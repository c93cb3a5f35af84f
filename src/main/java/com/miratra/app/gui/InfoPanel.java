/*
 * A composite that shows a text label followed by a horizontal separator in the same row, laid out
 * with GridBuilder. toString returns the label text, and setEnabled also switches the label.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import nortania.GridBuilder;

public final class InfoPanel extends Composite {

    private final Label label;

    public InfoPanel(String text, @NotNull Composite parent) {
        super(parent, SWT.NONE);

        this.label = WidgetFactory.createLabel(text, this);

        Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);

        final GridBuilder grid = new GridBuilder(this);
        grid.addColumn();
        grid.addRow(0);
        grid.addStretchColumn();
        grid.addResizeColumn();
        grid.placeControl(label, 0, 0);
        grid.placeControl(separator, 0, 2, 1, 1, false, true, false, true);
    }

    @Override
    public final String toString() {
        return this.label.getText();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the composite leaves the label's own enabled flag unchanged, so the flag is
        // set here to match.
        this.label.setEnabled(enabled);
    }
}
