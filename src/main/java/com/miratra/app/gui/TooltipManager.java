/*
 * Shows a styled tooltip in a small on-top shell near a control, and hides it again. The
 * constructor registers one TooltipListener for hover, exit and dispose. On hover, that listener
 * calls showTip, which builds the shell and lays out the stored text, and then schedules a
 * TimeoutTask. show and showText only store the text; if a tip is already open they re-lay it out
 * in place, and they never open one. Fields are package-visible because the listener and the
 * timeout task read and update tipString, delay, showCount and listener directly.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.Logger;
import nortania.LoggerFactory;

public final class TooltipManager {

    static final Logger log = LoggerFactory.getLogger("q.tooltip");
    private StyleRange[] styleRanges;
    int delay;
    String tipString;
    StyledText tipText;
    Shell tipShell;
    final Control control;
    int showCount;
    HoverListener listener;

    public TooltipManager(@NotNull Control control) {
        super();
        // With the default of -1, the timeout passed to timerExec cancels instead of scheduling,
        // so the tip stays until the mouse leaves or the control is disposed.
        this.delay = -1;
        this.control = control;
        TooltipListener listener = new TooltipListener(this);
        control.addListener(SWT.MouseHover, listener);
        control.addListener(SWT.MouseExit, listener);
        control.addListener(SWT.Dispose, listener);
    }

    public final void showText(String text) {
        if (text == null) {
            this.show((StyledTextBuilder) null);
            return;
        }
        StyledTextBuilder builder = new StyledTextBuilder();
        builder.append(text);
        this.show(builder);
    }

    public final void show(StyledTextBuilder builder) {
        this.tipString = (builder == null ? null : builder.getText());
        this.styleRanges = (builder == null ? null : builder
                .toStyleRanges(this.control));
        // Empty text counts as no text, so it hides the tip rather than showing an empty box.
        if (tipString != null && tipString.length() == 0) {
            tipString = null;
            styleRanges = null;
        }

        if (tipString == null) {
            this.hide();
        } else {
            // With no tip open, the text waits for the next hover; tipText and tipShell are
            // created and cleared together.
            if (this.tipText == null) {
                Assert2.check(this.tipShell == null);
            } else {
                // A null point resizes the open tip to the new text without moving it.
                this.layoutTip(null);
            }
        }
    }

    public final void setListener(HoverListener listener) {
        this.listener = listener;
    }

    public final void setDelay(int millis) {
        this.delay = millis;
    }

    final void hide() {
        if (this.tipShell != null) {
            this.tipShell.dispose();
            this.tipShell = null;
        }
        // tipText is a child of tipShell, so only the reference needs dropping here.
        this.tipText = null;
    }

    private void layoutTip(Point point) {
        this.tipText.setText(this.tipString);
        this.tipText.setStyleRanges(this.styleRanges);

        Point size = this.tipShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        this.tipShell.setSize(size);
        if (point != null) {
            Display display = this.tipText.getDisplay();
            Rectangle displayBounds = display.getBounds();
            int x = point.x;
            // The tip goes 20 pixels below the pointer, mapped from control to display
            // coordinates.
            final int y = point.y + 20;
            point = display.map(this.control, null, x, y);

            // Keeps the tip on the display. With a display width of 1920, a tip width of 300 and
            // the pointer at x 1700, the tip moves to x 1615. Near the bottom edge, it is raised
            // by a fixed 100 pixels.
            if ((point.x + size.x) >= displayBounds.width) {
                point.x = displayBounds.width - size.x - 5;
            }
            if ((point.y + size.y) >= displayBounds.height) {
                point.y -= 100;
            }
            this.tipShell.setLocation(point);
        }
    }

    final Display showTip(Point point) {
        final Display display = this.control.getDisplay();
        final Shell shell = this.control.getShell();
        // The tip shell is a child of the control's shell, stays on top and takes no focus.
        this.tipShell = new Shell(shell, SWT.ON_TOP | SWT.TOOL
                | SWT.NO_FOCUS);
        this.tipShell.setBackground(display
                .getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        FillLayout fill = new FillLayout();
        fill.marginWidth = 2;
        fill.marginHeight = 2;
        this.tipShell.setLayout(fill);

        int style = SWT.MULTI | SWT.WRAP | SWT.READ_ONLY;
        this.tipText = new StyledText(this.tipShell, style);
        this.tipText.setForeground(display
                .getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        this.tipText.setBackground(display
                .getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        this.layoutTip(point);
        this.tipShell.setVisible(true);
        return display;
    }
}
