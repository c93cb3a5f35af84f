/*
 * Wraps an SWT Link whose whole text is one anchor, so a click anywhere on the text toggles the
 * target panel. Until setTarget is called, a click returns at once. Each toggle grows the shell to
 * fit the contents but never shrinks it, then lays it out again.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A link that shows or hides a panel of settings, such as the encoding panel of a dialog. The
 * panel starts hidden.
 */
public final class ConfigureEncodingLink {
    private final Link link;
    private Composite target;

    public ConfigureEncodingLink(String text, Composite parent) {
        this.link = new Link(parent, SWT.NONE);
        this.link.setText("<a>" + text + "</a>");
        this.link.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                toggle();
            }
        });
    }

    public Control getControl() {
        return this.link;
    }

    public void setTarget(Composite target) {
        this.target = target;
        target.setVisible(false);
    }

    private void toggle() {
        if (this.target == null) {
            return;
        }
        this.target.setVisible(!this.target.getVisible());
        Shell shell = this.link.getShell();
        Point preferred = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point size = shell.getSize();
        // Only grows: a 400x300 shell whose contents now want 380x360 becomes 400x360, and hiding
        // the panel keeps that size.
        shell.setSize(Math.max(size.x, preferred.x), Math.max(size.y, preferred.y));
        // changed and all are true so every nested layout recomputes around the shown or hidden
        // panel.
        shell.layout(true, true);
    }
}
