package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutUtils;

/**
 * The labels of the welcome window's panels: all of them take the width of the widest, so that the
 * fields of the panels line up.
 */
public final class InputGroup {
	private final List labels = new ArrayList();

	public final void add(Control label) {
		this.labels.add(label);
		int width = 0;
		for (Iterator it = this.labels.iterator(); it.hasNext(); ) {
			width = Math.max(width, ((Control)it.next()).computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		}
		for (Iterator it = this.labels.iterator(); it.hasNext(); ) {
			Control control = (Control)it.next();
			LayoutUtils.setPreferredSize(control, new Point(width, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
		}
	}
}
