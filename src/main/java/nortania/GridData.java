package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Where a control sits in a GridLayout2: its first row and column, how many rows and columns it
 * spans, and how it sits in that area. A control pinned to both sides of an axis fills it; to one
 * side, it keeps its size at that side; to neither, it is centered.
 */
public final class GridData {
	private final int row;
	private final int column;
	private final int rowSpan;
	private final int columnSpan;
	private final boolean left;
	private final boolean right;
	private final boolean top;
	private final boolean bottom;
	private Point defaultSize;

	public GridData(int row, int column, int rowSpan, int columnSpan, boolean top, boolean left, boolean bottom, boolean right) {
		this.row = row;
		this.column = column;
		this.rowSpan = rowSpan;
		this.columnSpan = columnSpan;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	/**
	 * Pinned to the left side of its area.
	 */
	public boolean isHorizontalFill() {
		return left;
	}

	/**
	 * Pinned to the right side of its area.
	 */
	public boolean isVerticalFill() {
		return right;
	}

	/**
	 * Pinned to the top of its area.
	 */
	public boolean isHorizontalGrab() {
		return top;
	}

	/**
	 * Pinned to the bottom of its area.
	 */
	public boolean isVerticalGrab() {
		return bottom;
	}

	/**
	 * The control's own size as last measured by refresh.
	 */
	public Point getDefaultSize() {
		return defaultSize;
	}

	/**
	 * Measures the control again if asked to, or if it was never measured.
	 */
	public void refresh(Control control, boolean flush) {
		if (flush || defaultSize == null) {
			defaultSize = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
		}
	}

	public void flushCache() {
		defaultSize = null;
	}
}
