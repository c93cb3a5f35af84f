package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Registers an item of a page's operation queue: each change of the item runs the queue again from
 * it, with the page that shows the outcome.
 */
public interface QueueRegistrar extends TextModifyRegistry
{
	void register(@NotNull ChangeEvent item, @NotNull Page3 page);
}
