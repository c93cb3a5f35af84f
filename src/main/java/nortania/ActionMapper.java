package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves an element's id to its action; null leaves the element out.
 */
public interface ActionMapper
{
	@Nullable
	BaseAction map(@NotNull ActionId id);
}
