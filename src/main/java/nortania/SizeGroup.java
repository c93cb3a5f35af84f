/*
 * Each add recomputes the tallest natural height over all controls added so far and gives every
 * control that height, while each keeps its own natural width.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutUtils;

/**
 * Controls that get the same height: the tallest one's.
 */
final class SizeGroup
{
	private final List<Control> controls = new ArrayList<Control> ();

	final void add (Control control)
	{
		this.controls.add (control);
		// Example: heights 20 and 26 give 26 to both, and adding a 30-high control later raises
		// all three to 30.
		int height = 0;
		for (Control each : this.controls)
		{
			height = Math.max (height, each.computeSize (SWT.DEFAULT, SWT.DEFAULT).y);
		}
		for (Control each : this.controls)
		{
			LayoutUtils.setPreferredSize (each, new Point (each.computeSize (SWT.DEFAULT, SWT.DEFAULT).x, height));
		}
	}
}
