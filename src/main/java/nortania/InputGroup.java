package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * The labels of the welcome window's panels, whose column takes the width of the widest of them so
 * that the fields line up.
 */
public final class InputGroup {
	private final List labels = new ArrayList();

	public final void add(Control label) {
		this.labels.add(label);
	}

	/**
	 * The preferred width of the widest label added so far.
	 */
	public final int getWidth() {
		int width = 0;
		for (Iterator it = this.labels.iterator(); it.hasNext(); ) {
			width = Math.max(width, ((Control)it.next()).computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		}
		return width;
	}
}
