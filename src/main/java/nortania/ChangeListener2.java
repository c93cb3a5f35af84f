package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told when an input item changes.
 */
public interface ChangeListener2 {
	void onChange(@NotNull ChangeEvent event);
}
