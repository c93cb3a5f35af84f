/*
 * Tracks which registered group of SWT controls holds keyboard focus and keeps each group's
 * selection target in step with it. register hangs a FocusHandler on every control of a new
 * FocusGroup and adds a deselect and a select listener. FocusHandler then updates activeGroup and
 * runs the listeners in list order. getActiveName reports a group only while one of its controls
 * is enabled.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.Logger;
import nortania.LoggerFactory;

/**
 * General handler for managing keyboard focus for components that should be treated as one by triggered actions.
 */
public final class FocusGroupManager {
	static final Logger	log		= LoggerFactory.getLogger("q.multicomponent.focus");

	/**
	 * Deactivate listeners are inserted at the head and activate listeners appended, so on each
	 * change every deselect runs before any select.
	 */
	final List					listeners	= new ArrayList();

	private final Set			groups	= new HashSet();
	FocusGroup					activeGroup;

	public final void register(@NotNull SelectionTarget target, @NotNull String name, @NotNull Set controls,
			@NotNull Set otherControls) {
		final FocusGroup group = new FocusGroup(name, controls, otherControls);
		Assert2.check(!groups.contains(group));
		addFocusListeners(group, group.controls);
		addFocusListeners(group, group.otherControls);
		// The new group can become active only when no group is active yet, so an existing active
		// group is kept even if the new group holds focus.
		if (activeGroup == null) {
			// the new group becomes active if one of its enabled controls has the focus
			boolean active = false;
			for (Iterator it = group.controls.iterator(); it.hasNext();) {
				final Control widget = (Control) it.next();
				if (widget.isEnabled() && widget.isFocusControl()) {
					active = true;
					break;
				}
			}
			if (!active) {
				for (Iterator it = group.otherControls.iterator(); it.hasNext();) {
					final Control widget = (Control) it.next();
					if (widget.isEnabled() && widget.isFocusControl()) {
						active = true;
						break;
					}
				}
			}
			if (active) {
				activeGroup = group;
			}
		}

		// add listeners for selection target
		// dereg on top, set in tail
		listeners.add(0, new DeactivateListener(this, name, target));
		listeners.add(new ActivateListener(this, name, target));
		// Sets the initial state, since no listener fires until the next focus change; a null
		// active name equals no group name.
		target.setSelected(name.equals(getActiveName()));
	}

	public final String getActiveName() {
		if (activeGroup == null) {
			return null;
		}
		// An active group with no enabled control counts as none: if every control in both sets is
		// disabled, this returns null while activeGroup stays set.
		boolean hasEnabled = false;
		for (Iterator it = activeGroup.controls.iterator(); it.hasNext();) {
			final Control element = (Control) it.next();
			if (element.isEnabled()) {
				hasEnabled = true;
				break;
			}
		}
		if (!hasEnabled) {
			for (Iterator it = activeGroup.otherControls.iterator(); it.hasNext();) {
				final Control element = (Control) it.next();
				if (element.isEnabled()) {
					hasEnabled = true;
					break;
				}
			}
		}
		if (!hasEnabled) {
			return null;
		}
		return activeGroup.name;
	}

	private void addFocusListeners(FocusGroup group, Set controls) {
		for (final Iterator iter = controls.iterator(); iter.hasNext();) {
			final Control c = (Control) iter.next();
			c.addFocusListener(new FocusHandler(this, group));
		}

	}

}
