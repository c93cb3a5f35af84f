package com.miratra.app.gui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Has no equals or hashCode, so two groups with the same name and controls are distinct objects.
 */
final class FocusGroup {
	/**
	 * Name of the group
	 */
	final String		name;

	/**
	 * Controls of the group
	 */
	final Set			controls;

	/**
	 * Further controls of the group
	 */
	final Set			otherControls;

	FocusGroup(@NotNull String name, @NotNull Set controls, @NotNull Set otherControls) {
		super();
		this.name = name;
		// read-only copy
		this.controls = Collections.unmodifiableSet(new HashSet(controls));
		this.otherControls = Collections.unmodifiableSet(new HashSet(otherControls));
	}

	@Override
	public final String toString() {
		return name;
	}
}
