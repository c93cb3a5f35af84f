package com.miratra.app.gui;

/**
 * An object receiving events of all components belonging to a focus group
 */
public interface GroupChangeListener {
	/**
	 * Sent when the active group changes.
	 */
	public abstract void onGroupChanged();
}
