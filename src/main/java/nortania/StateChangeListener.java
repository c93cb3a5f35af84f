package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told when an input item changes its state, before the page checks it.
 */
public interface StateChangeListener
{
	void onStateChanged(@NotNull ChangeEvent changed);
}
