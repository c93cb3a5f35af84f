/*
 * Builds a bordered, read-only, wrapping text area with a vertical scroll bar that shows the given
 * agreement text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutUtils;

/**
 * A read-only, scrolling, wrapping text area for an agreement.
 */
public final class LicenseTextControl {
	private LicenseTextControl() {
	}

	public static Control create(@NotNull String text, Composite parent) {
		Text area = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		area.setText(text);
		// A fixed preferred size of 500 by 250 keeps the text's length from deciding the area's
		// size; wrapping and scrolling handle longer text.
		LayoutUtils.setPreferredSize(area, new Point(500, 250));
		return area;
	}
}
