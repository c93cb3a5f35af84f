/*
 * Sets the shell's resize cursor when the pointer enters, using the same edge classification as a
 * press.
 */
package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Rectangle;

final class ResizeMouseTrackListener extends MouseTrackAdapter {
	private ResizableWindow host;

	ResizeMouseTrackListener(ResizableWindow host) {
		this.host = host;
	}

	@Override
	public final void mouseEnter(MouseEvent e) {
		Rectangle bounds = host.control.getBounds();
		int dx = e.x < bounds.x ? -1 : e.x > bounds.x + bounds.width ? 1 : 0;
		int dy = e.y < bounds.y ? -1 : e.y > bounds.y + bounds.height ? 1 : 0;
		ResizeDirection.fromOffsets(dx, dy).applyCursor(host.shell);
	}

	@Override
	public final void mouseExit(MouseEvent e) {
		// Resets the cursor so it does not stay a resize cursor outside the shell.
		host.shell.setCursor(null);
	}
}
