package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class LabelRow extends LabeledRow {

    private Font font;

    LabelRow(String text, int min_w, int[] min, Composite panel, Font font) {
        // set before the super constructor, which calls createControl()
        this.font = font;
        super(text, min_w, min, panel);
    }

    @Override
    protected final void setControlText(String text, Control control) {
        // plain text: an '&' is shown, not taken as a mnemonic
        ((Label) control).setText(text.replace("&", "&&"));
    }

    @Override
    protected final Control createControl() {
        // SWT.WRAP lets the text break both at the measuring newlines and at the width hint.
        Label label = new Label(this, SWT.WRAP);
        label.setFont(this.font);
        return label;
    }
}
