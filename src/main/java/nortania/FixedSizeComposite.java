/*
 * Composite whose preferred size is always the width and height of the rectangle given at
 * construction, whatever hints computeSize receives, so layouts reserve exactly that area.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

final class FixedSizeComposite extends Composite {
	private Rectangle bounds;

	FixedSizeComposite(MessageType type, Composite parent, int style, Rectangle bounds) {
		super(parent, SWT.NONE);
		this.bounds = bounds;
	}

	@Override
	public final Point computeSize(int widthHint, int heightHint, boolean changed) {
		Point size;
		(size = new Point(this.bounds.width, this.bounds.height)).x = this.bounds.width;
		size.y = this.bounds.height;
		return size;
	}
}
