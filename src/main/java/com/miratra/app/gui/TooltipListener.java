/*
 * Listens on a control for hover, exit and dispose events and drives its TooltipManager.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TooltipListener implements Listener {

    final TooltipManager tooltip;

    TooltipListener(TooltipManager tooltip) {
        this.tooltip = tooltip;
    }

    public final void handleEvent(Event event) {
        switch (event.type) {
        case SWT.MouseExit:
            // With no break, this case falls through into Dispose, so leaving the control hides
            // the tip just as disposal does.
            TooltipManager.log.debug("mouseExit - dispose");
        case SWT.Dispose:
            this.tooltip.hide();
            break;
        case SWT.MouseHover:
            TooltipManager.log.debug("hover");

            // Any open tip is closed first; the hover listener then gets the point and may set new
            // text before the null check below.
            this.tooltip.hide();

            final Point point = new Point(event.x, event.y);
            if (this.tooltip.listener != null) {
                this.tooltip.listener.onHover(point);
            }

            if (this.tooltip.tipString == null) {
                return;
            }

            final Display display = this.tooltip.showTip(point);

            TooltipManager.log.debug("showed " + this.tooltip.delay);

            // Each TimeoutTask takes a new generation number, so only the timer of the tip shown
            // last can hide it.
            display.timerExec(this.tooltip.delay, new TimeoutTask(this));
        }
    }
}
