package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the display text of a command id.
 */
public interface IdFormatter {
	@NotNull
	String format(@NotNull ActionId id);
}
