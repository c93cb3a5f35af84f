/*
 * A display-wide filter that sends mouse-wheel scrolling to the control under the pointer rather
 * than the focused one, by way of SWT's Windows-specific OS class. install builds the filter, and
 * its constructor finds by reflection four message constants, the SendMessage method and Control's
 * handle field. Any lookup failure is logged and no filter is added. handleEvent then picks a
 * target in turn: a MouseWheelListener stored in the control's data, the control's own vertical or
 * horizontal scroll bar, or those of the nearest ScrolledComposite ancestor. It then sends one
 * line-scroll message per wheel step.
 */
package com.miratra.app.gui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.jetbrains.annotations.NotNull;

import nortania.Logger;
import nortania.LoggerFactory;
import nortania.Platform2;

final class MouseWheelFilter implements Listener {
	private static final Logger log = LoggerFactory.getLogger("q.swt.win32.mouseWheel");

	/**
	 * These fields hold values resolved once in the constructor, so each wheel event needs no
	 * further reflective lookup.
	 */
	private final int wmVscroll;
	private final int wmHscroll;
	private final int sbLineUp;
	private final int sbLineDown;
	private final Method sendMessage;
	private final Field controlHandle;

	public static void install(@NotNull Display display) {
		try {
			MouseWheelFilter filter;
			filter = new MouseWheelFilter();
			display.addFilter(SWT.MouseWheel, filter);
		} catch (ClassNotFoundException e) {
			log.warn("could not install listener", e);
		} catch (NoSuchFieldException e) {
			log.warn("could not install listener", e);
		} catch (IllegalAccessException e) {
			log.warn("could not install listener", e);
		} catch (NoSuchMethodException e) {
			log.warn("could not install listener", e);
		}
	}

	@SuppressWarnings("rawtypes")
	private MouseWheelFilter() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException {
		ClassLoader classLoader;
		classLoader = getClass().getClassLoader();
		Class clazz;
		clazz = classLoader.loadClass("org.eclipse.swt.internal.win32.OS");

		this.wmVscroll = clazz.getDeclaredField("WM_VSCROLL").getInt(null);
		this.wmHscroll = clazz.getDeclaredField("WM_HSCROLL").getInt(null);
		this.sbLineUp = clazz.getDeclaredField("SB_LINEUP").getInt(null);
		this.sbLineDown = clazz.getDeclaredField("SB_LINEDOWN").getInt(null);

		Class<?> handleTypeClass;
		// Handle-sized parameters are long on 64-bit and int otherwise, and getDeclaredMethod
		// needs the exact primitive types to find the overload.
		handleTypeClass = Platform2.is64Bit() ? Long.TYPE : Integer.TYPE;
		this.sendMessage = clazz.getDeclaredMethod("SendMessage", handleTypeClass, Integer.TYPE, handleTypeClass,
				handleTypeClass);
		this.controlHandle = Control.class.getDeclaredField("handle");
	}

	public final void handleEvent(Event event) {
		Display display;
		display = event.display;
		Control cursorControl;
		cursorControl = display.getCursorControl();

		// If the event already targets the control under the pointer, normal SWT handling is left
		// alone; with no control under the pointer there is nothing to redirect to.
		if (event.widget == cursorControl) {
			return;
		} else if (cursorControl == null) {
			return;
		}

		// Cancels delivery to the original widget, so only the redirected scroll takes effect.
		event.doit = false;

		Object listener;
		// The data key is the interface's fully qualified name; a control opts in by storing a
		// MouseWheelListener under that key with setData, and then no scroll messages are sent.
		listener = cursorControl.getData(MouseWheelListener.class.getName());
		if (listener instanceof MouseWheelListener) {
			MouseEvent mouseEvent;
			mouseEvent = new MouseEvent(event);
			((MouseWheelListener) listener).mouseScrolled(mouseEvent);
			return;
		}

		int wmScroll;
		Control targetControl;
		targetControl = cursorControl;
		// Vertical scrolling is preferred, then horizontal; only when the control itself has
		// neither usable bar does the search move up to a ScrolledComposite ancestor.
		if (isScrollable(cursorControl, true)) {
			wmScroll = this.wmVscroll;
		} else if (isScrollable(cursorControl, false)) {
			wmScroll = this.wmHscroll;
		} else {
			ScrolledComposite scrolledComposite;
			scrolledComposite = findScrolledComposite(cursorControl);
			if (scrolledComposite == null) {
				return;
			} else if (isScrollable(scrolledComposite, true)) {
				targetControl = scrolledComposite;
				wmScroll = this.wmVscroll;
			} else if (isScrollable(scrolledComposite, false)) {
				targetControl = scrolledComposite;
				wmScroll = this.wmHscroll;
			} else {
				return;
			}
		}

		int count;
		count = event.count;
		int wParam;
		wParam = this.sbLineUp;

		// A positive count sends SB_LINEUP and a negative one SB_LINEDOWN; for example, count -3
		// becomes three SB_LINEDOWN messages, and count 0 sends none.
		if (event.count < 0) {
			count = -count;
			wParam = this.sbLineDown;
		}
		try {
			if (Platform2.is64Bit()) {
				long lParam;
				// The target's native handle is read from Control's handle field and passed first
				// to SendMessage, followed by the scroll message, the line request and 0.
				lParam = this.controlHandle.getLong(targetControl);

				int i;
				i = 0;
				while (i < count) {
					this.sendMessage.invoke(null, new Object[] { Long.valueOf(lParam), Integer.valueOf(wmScroll),
							Integer.valueOf(wParam), Integer.valueOf(0) });
					i++;
				}
			} else {
				int lParam;
				lParam = this.controlHandle.getInt(targetControl);

				int i;
				i = 0;
				while (i < count) {
					this.sendMessage.invoke(null, new Object[] { Integer.valueOf(lParam), Integer.valueOf(wmScroll),
							Integer.valueOf(wParam), Integer.valueOf(0) });
					i++;
				}
			}
		} catch (IllegalArgumentException iae) {
			log.warn("could not invoke OS.SendMessage", iae);
		} catch (IllegalAccessException iae2) {
			log.warn("could not invoke OS.SendMessage", iae2);
		} catch (InvocationTargetException ite) {
			log.warn("could not invoke OS.SendMessage", ite);
		}

	}

	/**
	 * A bar counts as usable only when the control has the matching style bit, is a Scrollable,
	 * returns a bar, and that bar's minimum, maximum and selection are not all zero.
	 */
	private static boolean isScrollable(@NotNull Control control, boolean vertical) {
		int verticalMask;
		verticalMask = vertical ? SWT.V_SCROLL : SWT.H_SCROLL;

		if ((control.getStyle() & verticalMask) == 0) {
			return false;
		} else if (!(control instanceof Scrollable)) {
			return false;
		}

		Scrollable scrollable;
		scrollable = (Scrollable) control;

		ScrollBar scrollBar;
		scrollBar = vertical ? scrollable.getVerticalBar() : scrollable.getHorizontalBar();
		if (scrollBar == null) {
			return false;
		}

		boolean disabled;
		// A bar whose range and position are all zero is treated as having nothing to scroll.
		disabled = scrollBar.getMinimum() == 0 && scrollBar.getMaximum() == 0 && scrollBar.getSelection() == 0;
		if (disabled) {
			return false;
		}

		return true;
	}

	/**
	 * The search starts from the control's parent, never the control itself, and returns the
	 * nearest ScrolledComposite ancestor, or null once the top is reached.
	 */
	private static ScrolledComposite findScrolledComposite(@NotNull Control control) {
		while (true) {
			Control parent;
			parent = control.getParent();
			if (parent == null) {
				return null;
			} else if (parent instanceof ScrolledComposite) {
				return (ScrolledComposite) parent;
			}

			control = parent;
		}
	}
}
