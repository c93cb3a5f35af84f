package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a window's own command handlers before its menu bar is built.
 */
public interface CommandCustomizer {
	void customize(@NotNull CommandHandlerRegistry registry);
}
