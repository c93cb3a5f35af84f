package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An input item whose changes are reported to its listeners, for example a field of a dialog page
 * that a page checks each time it changes.
 */
public interface ChangeEvent {
	/**
	 * Reports every later change of this item to the listener.
	 */
	void attach(@NotNull ChangeListener2 listener);

	/**
	 * False while the item takes no input (for example while disabled), so it is not checked.
	 */
	boolean isRunnable();
}
