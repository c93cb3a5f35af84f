package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * A group of radio buttons of which one is selected, even when they sit in different composites.
 */
public final class ChangeTracker {
    private final List<Button> buttons = new ArrayList<Button>();

    public void add(final Button button) {
        buttons.add(button);
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (button.getSelection()) {
                    select(button);
                }
            }
        });
    }

    /**
     * Selects the button and clears the others.
     */
    public void select(Button button) {
        for (Button other : buttons) {
            if (!other.isDisposed()) {
                other.setSelection(other == button);
            }
        }
    }
}
