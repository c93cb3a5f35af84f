package com.miratra.app.gui;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Control;

/**
 * Collects the text of a label, tooltip or cell piece by piece. The pieces carry no style of
 * their own, so the text gets no style ranges and no links.
 */
public final class StyledTextBuilder {
    private final StringBuilder text = new StringBuilder();

    public StyledTextBuilder append(String piece) {
        this.text.append(piece);
        return this;
    }

    public String getText() {
        return this.text.toString();
    }

    public void reset() {
        this.text.setLength(0);
    }

    /**
     * The style ranges of the text, for the fonts and colours of the given control.
     */
    public StyleRange[] toStyleRanges(Control control) {
        return new StyleRange[0];
    }

    /**
     * The link target of the given range, or null when the range is no link.
     */
    public String findText(StyleRange range) {
        return null;
    }
}
