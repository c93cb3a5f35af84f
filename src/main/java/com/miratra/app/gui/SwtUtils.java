/*
 * Static helpers for SWT interfaces: placing shells on a monitor, finding and moving keyboard
 * focus, sizing fields by character count, copying text and binding a BaseAction's key. Placement
 * runs centerShell, then centerShellIn, then fitShellBounds, then clampToMonitor. clampToMonitor
 * picks the monitor nearest a point through findMonitorNear and getUsableBounds, then shifts the
 * rectangle inside it with moveInside. The focus helpers share one depth-first walk filtered by
 * isFocusable. Key binding sends Return to ReturnKeyTraverseListener and every other key to
 * AcceleratorKeyListener.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.BaseAction;
import nortania.Constants;
import nortania.ControlListener2;
import nortania.Logger;
import nortania.LoggerFactory;
import nortania.Platform2;
import nortania.Strings;

public final class SwtUtils {
	private static final Logger log = LoggerFactory.getLogger("q.ui.utils");

	public static void centerShell(@NotNull Shell shell) {
		Rectangle bounds;
		Composite parent;
		// A shell with a parent is centred on the parent's bounds; a top-level shell uses the
		// usable area of the primary monitor.
		if ((parent = shell.getParent()) != null) {
			bounds = parent.getBounds();
		} else {
			Monitor monitor;
			monitor = shell.getDisplay().getPrimaryMonitor();
			bounds = getUsableBounds(monitor);
		}

		centerShellIn(shell, bounds);
	}

	public static Rectangle getUsableBounds(Monitor monitor) {
		Rectangle bounds;
		bounds = monitor.getBounds();

		Rectangle clientArea;
		clientArea = monitor.getClientArea();

		// fall back to the full bounds if the client area does not overlap them
		Rectangle usable;
		// The client area normally leaves out panels such as a taskbar; if the intersection comes
		// out as 0 by 0, the full monitor bounds are used.
		usable = clientArea.intersection(bounds);
		if (usable.width == 0 && usable.height == 0) {
			usable = bounds;
		}

		return usable;
	}

	public static void centerShellIn(@NotNull Shell shell, @NotNull Rectangle bounds) {
		Point size;
		size = shell.getSize();

		int x;
		// Integer centring, for example bounds x 0 and width 1920 with an 800-wide shell gives x
		// 560; a shell larger than the bounds gets a negative offset.
		x = bounds.x + (bounds.width - size.x) / 2;
		int y;
		y = bounds.y + (bounds.height - size.y) / 2;

		Rectangle newBounds;
		newBounds = new Rectangle(x, y, size.x, size.y);
		fitShellBounds(shell, newBounds);
	}

	public static Point getCenteredPoint(@NotNull Point size, @NotNull Rectangle bounds) {
		int x;
		x = (bounds.width - size.x) / 2 + bounds.x;
		int y;
		// Spare height is split by three rather than two, placing the point above centre; for
		// example, height 900 with size 300 gives an offset of 200.
		y = (bounds.height - size.y) / 3 + bounds.y;
		return new Point(x, y);
	}

	public static void fitShellBounds(@NotNull Shell shell, @NotNull Rectangle bounds) {
		Rectangle clamped;
		// The monitor is chosen by the centre of the requested bounds, not by the shell's current
		// position.
		clamped = clampToMonitor(bounds, Geometry.centerPoint(bounds), shell.getDisplay());
		shell.setBounds(clamped);
	}

	public static Rectangle getBoundsOnDisplay(@NotNull Rectangle bounds, Display display) {
		Point center;
		center = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		return clampToMonitor(bounds, center, display);
	}

	/**
	 * Must be called on the UI thread. Each ancestor that implements ControlListener2 receives
	 * childChanged with its own direct child on the path, not the original control.
	 */
	public static void notifyAncestors(@NotNull Control control) {
		UiThread.assertUiThread();
		Control parent;
		parent = control.getParent();
		while (parent != null) {
			if (parent instanceof ControlListener2) {
				ControlListener2 listener2;
				listener2 = (ControlListener2) parent;
				listener2.childChanged(control);
			}

			control = parent;
			parent = control.getParent();
		}
	}

	public static Control findFirstFocusable(Control control) {
		// Unlike findFirstFocusableChild, the control itself is a candidate; read-only text fields
		// are skipped because ignoreReadOnly is false.
		return findFirstFocusableIn(control, false);
	}

	private static Control findFirstFocusableIn(Control control, boolean ignoreReadOnly) {
		List<Control> controls;
		controls = new ArrayList<Control>();
		// The whole subtree is collected in depth-first pre-order following getChildren order, and
		// only the first entry is used.
		collectFocusableControl(control, ignoreReadOnly, controls);

		Control result;
		if (controls.size() > 0) {
			result = controls.get(0);
		} else {
			result = null;
		}

		return result;
	}

	public static Control findFirstFocusableChild(final Composite composite) {
		List<Control> controls;
		controls = new ArrayList<Control>();
		// Only the composite's descendants are candidates, in the same pre-order as
		// findFirstFocusableIn.
		collectFocusable(composite, false, controls);

		Control result;
		if (controls.size() > 0) {
			result = controls.get(0);
		} else {
			result = null;
		}

		return result;
	}

	public static void ensureFocusWithin(final Control composite) {
		Display display;
		display = composite.getDisplay();

		// If a focusable control inside already has the focus, then no action required
		Control focused;
		focused = display.getFocusControl();

		boolean hasFocus;
		// The current focus control is kept only if it is focusable, counting read-only text, and
		// is the composite itself or inside it.
		if (focused != null && isFocusable(focused, true)) {
			hasFocus = false;
			Control current;
			current = focused;
			while (current != null) {
				if (current == composite) {
					hasFocus = true;
					break;
				}

				current = current.getParent();
			}
		} else {
			hasFocus = false;
		}

		if (hasFocus) {
			return;
		}

		Control first;
		// Read-only text counts here; if nothing qualifies, the focus is left where it was.
		first = findFirstFocusableIn(composite, true);

		if (first != null) {
			first.setFocus();
		}
	}

	public static void setTextCharWidth(int charWidth, @NotNull Text text) {
		Assert2.assertTrue(charWidth >= 0);
		// A charWidth of 0 clears the preferred size, and a negative value fails the assertion.
		if (charWidth == 0) {
			LayoutUtils.setPreferredSize(text, null);
			return;
		}

		GC gc;
		gc = new GC(text);
		Point extent;
		try {
			String str;
			// The width comes from charWidth 'm' characters measured in the field's font. The GC
			// is disposed in finally because it holds a native resource.
			str = Strings.pad("", charWidth, 'm');
			extent = gc.stringExtent(str);
		} finally {
			gc.dispose();
		}

		Point original;
		// Only the width changes: it becomes the measured extent plus 10, while the height comes
		// from the current preferred size.
		original = LayoutUtils.requirePreferredSize(text);
		// extra space for the control's border
		LayoutUtils.setPreferredSize(text, new Point(extent.x + 10, original.y));
	}

	public static void setComboCharWidth(int charWidth, @NotNull Combo combo) {
		Assert2.assertTrue(charWidth >= 0);
		// Same sizing rule as setTextCharWidth, applied to a Combo.
		if (charWidth == 0) {
			LayoutUtils.setPreferredSize(combo, null);
			return;
		}

		GC gc;
		gc = new GC(combo);
		Point extent;
		try {
			String str;
			str = Strings.pad("", charWidth, 'm');
			extent = gc.stringExtent(str);
		} finally {
			gc.dispose();
		}

		Point original;
		original = LayoutUtils.requirePreferredSize(combo);
		// extra space for the control's border
		LayoutUtils.setPreferredSize(combo, new Point(extent.x + 10, original.y));
	}

	@NotNull
	public static Rectangle getBoundsAt(@NotNull Point location, @NotNull Display display) {
		Monitor monitor;
		// Returns the usable area of the monitor containing the location, or of the closest
		// monitor if none contains it.
		monitor = findMonitorNear(display, location);
		return getUsableBounds(monitor);
	}

	public static Point maxPoint(@NotNull Point a, @NotNull Point b) {
		int x;
		x = Math.max(a.x, b.x);
		int y;
		y = Math.max(a.y, b.y);
		return new Point(x, y);
	}

	public static void copyToClipboard(@NotNull String s, @NotNull Display display) {
		// An empty string leaves the clipboard untouched.
		if (s.length() == 0) {
			return;
		}

		String toCopy;
		toCopy = s;
		// On Windows, bare newlines become LINE_SEPARATOR only when the text does not already
		// contain it, so text that has it anywhere is copied unchanged.
		if (Platform2.isWindows() && !toCopy.contains(Constants.LINE_SEPARATOR)) {
			toCopy = Strings.replace(toCopy, "\n", Constants.LINE_SEPARATOR);
		}

		Clipboard clipboard;
		clipboard = new Clipboard(display);
		try {
			clipboard.setContents(new Object[] { toCopy }, new Transfer[] { TextTransfer.getInstance() });
		} catch (SWTError e) {
			log.warn("Could not copy to clipboard", e);
			display.beep();
		} finally {
			clipboard.dispose();
		}
	}

	public static boolean isShownInHierarchy(@NotNull Control control) {
		Control c;
		c = control;

		while (c != null) {
			// Walks up from the control and returns false at the first hidden one; true means the
			// control and every ancestor report visible.
			if (!c.isVisible()) {
				return false;
			}

			c = c.getParent();
		}

		return true;
	}

	public static void bindDefaultKey(@NotNull BaseAction action, @NotNull Control control) {
		KeyStroke key;
		key = action.getKeyStroke();
		bindKey(action, key, control);
	}

	public static void bindKey(@NotNull BaseAction action, KeyStroke key, @NotNull Control control) {
		// A null key, such as an action with no keystroke, binds nothing.
		if (key == null) {
			return;
		}

		int natural;
		natural = key.getNaturalKey();
		// Upper-case letters are lowered by adding the gap between 'a' and 'A'; for example, 'S'
		// (83) becomes 's' (115).
		if (natural >= 'A' && natural <= 'Z') {
			natural += 'a' - 'A';
		}

		int modifierKeys;
		int keyCode;
		keyCode = natural;
		modifierKeys = key.getModifierKeys();

		// Return goes through a traverse listener, which compares only the four modifier bits;
		// every other key compares the modifier mask exactly.
		if (natural == SWT.CR) {
			TraverseListener traverseListener;
			traverseListener = new ReturnKeyTraverseListener(modifierKeys, action);
			control.addTraverseListener(traverseListener);
		} else {
			KeyListener keyListener;
			keyListener = new AcceleratorKeyListener(keyCode, modifierKeys, action);
			control.addKeyListener(keyListener);
		}
	}

	public static Control findChildAt(@NotNull Composite composite, final int x, final int y) {
		// Coordinates are in the composite's client space, and children are checked in getChildren
		// order, skipping hidden ones.
		for (final Control child : composite.getChildren()) {
			if (!child.getVisible()) {
				continue;
			}

			final Rectangle bounds;
			bounds = child.getBounds();
			if (!bounds.contains(x, y)) {
				continue;
			}

			Control result;
			result = null;
			if (child instanceof Composite) {
				// The point is shifted into the child's space before recursing; for example, a
				// child at (10,20) and a point at (15,25) recurse with (5,5). The deepest match
				// wins, or the child itself if none is deeper.
				result = findChildAt((Composite) child, x - bounds.x, y - bounds.y);
			}

			if (result != null) {
				return result;
			}

			return child;
		}

		return null;
	}

	public static double distance(Point a, Point b) {
		int dx;
		dx = a.x - b.x;
		int dy;
		dy = a.y - b.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	private static Rectangle clampToMonitor(Rectangle bounds, Point location, Display display) {
		Rectangle maxBounds;
		maxBounds = getBoundsAt(location, display);

		LoggerFactory.getLogger("q.ui").debug("maxBounds " + maxBounds);

		// Bounds larger than the chosen monitor in either dimension are returned unchanged rather
		// than shifted.
		if (bounds.width > maxBounds.width || bounds.height > maxBounds.height) {
			return bounds;
		}

		return moveInside(bounds, maxBounds);
	}

	// Shifts the bounds so that they lie within the area, keeping their size
	private static Rectangle moveInside(@NotNull Rectangle bounds, @NotNull Rectangle area) {
		int x;
		// The far edges are pulled in first, then the near edges; for example, an area of 0 to
		// 1920 and bounds at x 1800 with width 400 give min(2200, 1920) - 400 = 1520.
		x = Math.min(bounds.x + bounds.width, area.x + area.width) - bounds.width;
		int y;
		y = Math.min(bounds.y + bounds.height, area.y + area.height) - bounds.height;
		x = Math.max(x, area.x);
		y = Math.max(y, area.y);
		// The same instance is returned when no shift is needed.
		if (x == bounds.x && y == bounds.y) {
			return bounds;
		}

		return new Rectangle(x, y, bounds.width, bounds.height);
	}

	private static Monitor findMonitorNear(Display display, Point point) {
		Monitor[] monitors;
		monitors = display.getMonitors();
		Monitor bestMonitor;
		int bestDistance;
		bestDistance = Integer.MAX_VALUE;
		// The search returns the first monitor whose usable area contains the point; otherwise it
		// picks the one whose usable centre is nearest by squared distance, starting from the
		// first monitor.
		bestMonitor = monitors[0];

		for (Monitor monitor : monitors) {
			Rectangle bounds;
			bounds = getUsableBounds(monitor);

			if (bounds.contains(point)) {
				return monitor;
			}

			int distance;
			distance = Geometry.distanceSquared(Geometry.centerPoint(bounds), point);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestMonitor = monitor;
			}
		}

		return bestMonitor;
	}

	private static void collectFocusable(final Composite composite, boolean ignoreReadOnly,
			Collection<Control> result) {
		Control[] children;
		children = composite.getChildren();
		for (Control control : children) {
			collectFocusableControl(control, ignoreReadOnly, result);
		}
	}

	private static void collectFocusableControl(Control control, boolean ignoreReadOnly, Collection<Control> result) {
		// A disabled or hidden control is dropped together with its whole subtree.
		if (!control.isEnabled()) {
			return;
		}

		if (!control.getVisible()) {
			return;
		}

		if (isFocusable(control, ignoreReadOnly)) {
			result.add(control);
		}

		// Children are searched even when the composite itself is not focusable.
		if (control instanceof Composite) {
			collectFocusable((Composite) control, ignoreReadOnly, result);
		}
	}

	private static boolean isFocusable(Control control, boolean ignoreReadOnly) {
		if (control instanceof Button) {
			Button button;
			button = (Button) control;
			int style;
			style = button.getStyle();
			// A radio button counts only while selected, so focus lands on the chosen option
			// rather than the first one in the group.
			if ((style & SWT.RADIO) != 0) {
				return button.getSelection();
			}

			return true;
		} else if (control instanceof Combo) {
			return true;
		} else if (control instanceof Text) {
			Text text;
			text = (Text) control;
			// Non-editable Text and StyledText are skipped unless ignoreReadOnly is set; buttons,
			// combos, tables and trees always count, and any other type never does.
			if (!ignoreReadOnly && !text.getEditable()) {
				return false;
			}

			return true;
		} else if (control instanceof StyledText) {
			StyledText styledText;
			styledText = (StyledText) control;
			if (!ignoreReadOnly && !styledText.getEditable()) {
				return false;
			}

			return true;
		} else if (control instanceof Table) {
			return true;
		} else if (control instanceof Tree) {
			return true;
		}

		return false;
	}
}
