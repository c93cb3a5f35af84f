package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Creates the plain composites, labels and tab folders that the windows lay out. The caller sets
 * the layout.
 */
public final class WidgetFactory {
    private WidgetFactory() {
    }

    public static Composite createComposite(Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    public static Label createLabel(String text, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    public static Label createImageLabel(Image image, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setImage(image);
        return label;
    }

    public static TabFolder createTabFolder(Composite parent) {
        return new TabFolder(parent, SWT.TOP);
    }

    /**
     * Adds a tab with the given title and returns the composite that fills it; the control put
     * into it fills the tab.
     */
    public static Composite addTab(TabFolder folder, String title) {
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(title);
        Composite page = createComposite(folder);
        page.setLayout(new org.eclipse.swt.layout.FillLayout());
        item.setControl(page);
        return page;
    }
}
