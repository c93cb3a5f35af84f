/*
 * Base for a one-column composite holding a single text control that the subclass creates, sized
 * from its text. The constructor calls createControl and setControlText before subclass field
 * initialisers run, so any field those methods read must already be assigned.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

abstract class LabeledRow extends Composite {

    private final Control control;

    protected abstract Control createControl();

    protected abstract void setControlText(String text, Control control);

    protected LabeledRow(String text, int minimalWidth, int[] labelWidth,
            Composite composite) {
        super(composite, SWT.NONE);

        GridLayout grid = new GridLayout();
        grid.numColumns = 1;
        grid.makeColumnsEqualWidth = false;
        grid.marginHeight = 0;
        grid.marginWidth = 0;
        setLayout(grid);

        this.control = createControl();
        // measure with one word per line to get the narrowest width
        setControlText(text.replace(' ', '\n'), control);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        control.setLayoutData(gridData);

        // labelWidth is a one-element in-out array shared across rows, and it keeps the widest
        // one-word-per-line width seen. If it holds 40 and this text needs 55, it becomes 55. This
        // row's hint is also raised to at least its own narrowest width.
        if (labelWidth != null) {
            int naturalWidth = LayoutUtils.computeDefaultSize(control).x;
            labelWidth[0] = Math.max(naturalWidth, labelWidth[0]);
            minimalWidth = Math.max(naturalWidth, minimalWidth);
        }

        // The real text is restored only after measuring; with no labelWidth array the hint is the
        // minimal width exactly as passed.
        setControlText(text, control);
        gridData.widthHint = minimalWidth;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        control.setEnabled(enabled);
    }
}
