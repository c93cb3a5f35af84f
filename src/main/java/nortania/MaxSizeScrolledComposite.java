package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The style argument and the dialog are not used; the composite is always created with
 * SWT.H_SCROLL | SWT.V_SCROLL.
 */
final class MaxSizeScrolledComposite extends ScrolledComposite {
	MaxSizeScrolledComposite(MessageDialog dialog, Composite parent, int style) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
	}

	// Limits the preferred size to half of the display.
	@Override
	public final Point computeSize(int widthHint, int heightHint, boolean changed) {
		Point size = super.computeSize(widthHint, heightHint, changed);
		Rectangle displayBounds = this.getDisplay().getBounds();
		// On a 1920x1080 display the preferred size is capped at 960x540.
		if(size.x > displayBounds.width / 2) {
			size.x = displayBounds.width / 2;
		}

		if(size.y > displayBounds.height / 2) {
			size.y = displayBounds.height / 2;
		}

		return size;
	}
}
