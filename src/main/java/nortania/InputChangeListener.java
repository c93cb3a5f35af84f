package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the text of an input field changes.
 */
public interface InputChangeListener {
	void inputChanged(@NotNull ChangeEvent event);
}
