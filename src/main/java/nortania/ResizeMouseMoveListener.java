/*
 * Without an active drag, sets the shell cursor for the border region under the pointer; during a
 * drag, resizes the shell on each move.
 */
package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Rectangle;

final class ResizeMouseMoveListener implements MouseMoveListener {
	private ResizableWindow host;

	ResizeMouseMoveListener(ResizableWindow host) {
		this.host = host;
	}

	@Override
	public final void mouseMove(MouseEvent e) {
		// The region is classified the same way as on a press, so the cursor matches the drag a
		// press there would start.
		if (host.resizeDirection == null) {
			Rectangle bounds = host.control.getBounds();
			int dx = e.x < bounds.x ? -1 : e.x > bounds.x + bounds.width ? 1 : 0;
			int dy = e.y < bounds.y ? -1 : e.y > bounds.y + bounds.height ? 1 : 0;
			ResizeDirection.fromOffsets(dx, dy).applyCursor(host.shell);
			return;
		}
		ResizableWindow.resize(e, host);
	}
}
