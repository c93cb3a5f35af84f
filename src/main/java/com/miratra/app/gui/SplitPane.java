package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;

/**
 * A container of an arbitrary number of resizeable components, arranged either vertically or horizontally and
 * separated by sashes.
 * <p>
 * The weight of a component (stored as its layout data) is used to distribute the size in the pane's dimension.
 */
public final class SplitPane extends Composite {
	
	/**
	 * Controls and sashes as of the last layout. After setControls, sashes holds max(0, controls -
	 * 1) entries.
	 */
	private final List controls = new ArrayList();
	private final List sashes = new ArrayList();
	final SplitLayout layout;
	/**
	 * Thickness in pixels of each sash along the split axis.
	 */
	private int sashWidth = 3;
	private int sashStyle;
	private Listener sashListener;

	/**
	 * Creates a SplitPane and handles all resize events for it. With SWT.VERTICAL the components are arranged
	 * vertically, otherwise horizontally; SWT.BORDER and SWT.SMOOTH are passed on to the sashes.
	 */
	public SplitPane(Composite parent, int style) {
		// Only the border and text direction bits reach the composite; the orientation and smooth
		// bits go to the sashes.
		super(parent, style & (SWT.BORDER | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT));
		layout = new SplitLayout();
		setLayout(layout);
		// Sashes run across the split, so a vertical pane gets horizontal sashes and vice versa.
		sashStyle = (style & SWT.VERTICAL) != 0 ? SWT.HORIZONTAL : SWT.VERTICAL;
		if ((style & SWT.BORDER) != 0) {
			sashStyle |= SWT.BORDER;
		}
		if ((style & SWT.SMOOTH) != 0) {
			sashStyle |= SWT.SMOOTH;
		}
		sashListener = new SashEventListener(this);
	}

	/**
	 * Returns whether this split pane is arranged horizontally or vertically.
	 */
	public final int getOrientation() {
		// Turns the sash orientation back into the pane orientation.
		return ((sashStyle & SWT.VERTICAL) != 0) ? SWT.HORIZONTAL : SWT.VERTICAL;
	}

	public final int getSashWidth() {
		return sashWidth;
	}

	public final int getWeight(@NotNull Control control) {
		// Checks against all non-sash children, visible or not.
		Assert2.check(getVisibleControls(false).contains(control));
		return SplitLayout.getWeight(control);
	}

	public final void setWeight(@NotNull Control control, int newWeight) {
		Assert2.check(newWeight >= 0);
		Assert2.check(getVisibleControls(false).contains(control));
		// Stored as an Integer in the layout data and read back by SplitLayout.getWeight; it takes
		// effect at the next layout.
		control.setLayoutData(new Integer(newWeight));
	}

	/**
	 * Forces a sash event and redistribution of child components.
	 */
	public final void fireSashEvent() {
		// Without a sash there is at most one control, so there is nothing to redistribute.
		if (sashes.isEmpty()) {
			return;
		}
		final Sash sash = (Sash) sashes.get(0);
		final Rectangle bounds = sash.getBounds();
		final Event event = new Event();
		// A zero-offset drag of the first sash: the event position equals the sash's current
		// bounds.
		event.widget = sash;
		event.x = bounds.x;
		event.y = bounds.y;
		layout.dragSash(event, this);
	}

	/**
	 * Returns a List of the SashPane's children that are {@link Control}-objects but not Sashes, optionally only the
	 * visible ones.
	 */
	final List getVisibleControls(boolean excludeInvisible) {
		final List comps = new ArrayList();
		final Control[] children = getChildren();
		for (int i = 0, max = children.length; i < max; i++) {
			final Control child = children[i];
			// Sashes are children too and must be skipped; invisible controls are dropped only
			// when asked.
			if (child instanceof Sash || excludeInvisible && !child.getVisible()) {
				// skip
			} else {
				comps.add(child);
			}
		}
		return comps;
	}

	/**
	 * Assigns a list of components to this SplitPane and already creates properly setup sashes to allow fast resize
	 * event handling. It is expected that the list is the result of calling getVisibleControls(), so all entries in the
	 * passed list are already {@link Control}s.
	 * 
	 * @return is the list of sashes.
	 */
	final List setControls(@NotNull List newControls) {
		// update sets
		controls.clear();
		controls.addAll(newControls);
		
		// One sash between each pair of neighbours: 3 controls need 2 sashes, 0 or 1 controls need
		// none.
		final int newSashCount = Math.max(0, newControls.size() - 1);
		// drop disposed sashes
		final Sash[] copy = (Sash[]) sashes.toArray(new Sash[sashes.size()]);
		for (int i = 0, max = copy.length; i < max; i++) {
			final Sash sash = copy[i];
			if (sash.isDisposed()) {
				sashes.remove(sash);
			}
		}
		// delete too much
		while (sashes.size() > newSashCount) {
			final Sash sash = (Sash) sashes.remove(sashes.size() - 1);
			sash.dispose();
		}
		// create sash if needed
		for (int i = sashes.size(); i < newSashCount; i++) {
			final Sash sash = new Sash(this, sashStyle);
			sash.setToolTipText(getToolTipText());
			// The listener relays drags to SplitLayout.dragSash.
			sash.addListener(SWT.Selection, sashListener);
			sash.setBackground(null);
			sashes.add(sash);
		}
		return Collections.unmodifiableList(sashes);
	}

	/**
	 * Returns an unmodifiable view of the currently assigned components.
	 */
	final List getControls() {
		return Collections.unmodifiableList(controls);
	}

	final List getSashes() {
		return Collections.unmodifiableList(sashes);
	}
}
