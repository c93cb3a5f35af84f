package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * One row or column of a GridLayout2: its size, how it stretches and the controls that span only
 * it.
 */
public final class GridSlot {
	private final int minimumSize;
	private final StretchPolicy stretchPolicy;
	private final List<Control> controls = new ArrayList<Control>();

	public GridSlot(int minimumSize, StretchPolicy stretchPolicy, Alignment alignment) {
		this.minimumSize = minimumSize;
		this.stretchPolicy = stretchPolicy;
	}

	public void addControl(Control control) {
		controls.add(control);
	}

	public List<Control> getControls() {
		return Collections.unmodifiableList(controls);
	}

	public int getMinimumSize() {
		return minimumSize;
	}

	public StretchPolicy getStretchPolicy() {
		return stretchPolicy;
	}
}
