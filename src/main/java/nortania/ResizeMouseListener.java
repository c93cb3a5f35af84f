/*
 * Starts and ends a resize drag: a press outside the control's span records the direction and the
 * shell's starting bounds, and any release clears both.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Rectangle;

final class ResizeMouseListener extends MouseAdapter {
	private ResizableWindow host;

	ResizeMouseListener(ResizableWindow host) {
		this.host = host;
	}

	@Override
	public final void mouseDown(MouseEvent e) {
		Rectangle bounds = host.control.getBounds();
		// Gives -1 left of the control, 1 right of it and 0 within it, with the right edge itself
		// counting as inside: bounds x 5 and width 100 give 1 only from x 106.
		int dx = e.x < bounds.x ? -1 : e.x > bounds.x + bounds.width ? 1 : 0;
		int dy = e.y < bounds.y ? -1 : e.y > bounds.y + bounds.height ? 1 : 0;
		ResizeDirection resizeDirection = ResizeDirection.fromOffsets(dx, dy);
		//noinspection ObjectEquality
		if (resizeDirection != ResizeDirection.CENTER) {
			host.resizeDirection = resizeDirection;
			host.startBounds = host.shell.getBounds();
		}
	}

	@Override
	public final void mouseUp(@SuppressWarnings("unused") MouseEvent e) {
		host.resizeDirection = null;
		host.startBounds = null;
	}
}
