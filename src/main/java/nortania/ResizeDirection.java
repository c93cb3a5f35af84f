/*
 * Maps each of the nine (dx, dy) offsets in -1..1 to a resize direction and the SWT system cursor
 * it shows.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
enum ResizeDirection {
	TOP_LEFT(-1, -1, SWT.CURSOR_SIZENW),
	TOP(0, -1, SWT.CURSOR_SIZEN),
	TOP_RIGHT(1, -1, SWT.CURSOR_SIZENE),
	LEFT(-1, 0, SWT.CURSOR_SIZEW),
	CENTER(0, 0, null),
	RIGHT(1, 0, SWT.CURSOR_SIZEE),
	BOTTOM_LEFT(-1, 1, SWT.CURSOR_SIZESW),
	BOTTOM(0, 1, SWT.CURSOR_SIZES),
	BOTTOM_RIGHT(1, 1, SWT.CURSOR_SIZESE),
	;

	private final int dx, dy;
	/**
	 * Holds an SWT system cursor constant, or null for CENTER, which resets the control to its
	 * default cursor.
	 */
	private final Integer cursorType;

	ResizeDirection(int dx, int dy, Integer cursorType) {
		this.dx = dx;
		this.dy = dy;
		this.cursorType = cursorType;
	}

	public final void applyCursor(@NotNull Control control) {
		if (cursorType == null) {
			control.setCursor(null);
		} else {
			control.setCursor(control.getDisplay().getSystemCursor(cursorType));
		}
	}

	/**
	 * Searches the nine constants in order; offsets outside -1..1 throw IllegalArgumentException.
	 */
	public static @NotNull ResizeDirection fromOffsets(int dx, int dy) {
		for (ResizeDirection d : values()) {
			if (d.dx == dx && d.dy == dy) {
				return d;
			}
		}
		throw new IllegalArgumentException();
	}
}
