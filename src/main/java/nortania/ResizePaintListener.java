package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;

/**
 * Draws the frame of the trimless window in its margin, where the resize drags start.
 */
final class ResizePaintListener implements PaintListener {
	private ResizableWindow host;

	ResizePaintListener(ResizableWindow host) {
		this.host = host;
	}

	public final void paintControl(PaintEvent e) {
		Point size = host.shell.getSize();
		e.gc.setForeground(host.shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
	}
}
