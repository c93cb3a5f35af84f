/*
 * Paints the message type's fallback icon at the origin, then draws the given image over it with
 * its top left corner at (32, 32).
 */
package nortania;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;

final class IconPaintListener implements PaintListener {
	private Image image;
	private MessageType type;

	IconPaintListener(MessageType type, Image image) {
		this.type = type;
		this.image = image;
	}

	public final void paintControl(PaintEvent paintEvent) {
		paintEvent.gc.drawImage(this.type.fallbackIcon, 0, 0);
		paintEvent.gc.drawImage(this.image, 32, 32);
	}
}
