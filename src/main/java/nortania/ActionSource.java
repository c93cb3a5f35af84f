package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hands out the action bound to an id, for the menus that MenuRegistry builds. Null means the id
 * has no action here, and the menu leaves it out.
 */
public interface ActionSource
{
	@Nullable
	BaseAction getAction(@NotNull ActionId id);
}
