/*
 * Row variant whose control is an SWT Link in the given font, so anchor markup in the text becomes
 * clickable and notifies the given selection listener.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

final class LinkRow extends LabeledRow {

    private Font font;
    private SelectionListener selectionListener;

    LinkRow(String text, int min_w, int[] min, Composite panel, Font font,
            SelectionListener selectionListener) {
        // set before the super constructor, which calls createControl()
        this.font = font;
        this.selectionListener = selectionListener;
        super(text, min_w, min, panel);
    }

    @Override
    protected final void setControlText(String text, Control control) {
        ((Link) control).setText(text);
    }

    @Override
    protected final Control createControl() {
        Link label = new Link(this, SWT.NONE);
        label.setFont(this.font);
        // SWT rejects a null listener here, so a LinkRow needs a non-null selectionListener.
        label.addSelectionListener(this.selectionListener);
        return label;
    }
}
