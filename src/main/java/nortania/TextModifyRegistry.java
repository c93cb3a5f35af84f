package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Where a page registers its text fields: each edit of a field has the page check it again.
 */
public interface TextModifyRegistry
{
	void register (@NotNull ChangeEvent item, @NotNull Page3 page);

	default void addListener (@NotNull ChangeEvent item, @NotNull Page3 page)
	{
		register (item, page);
	}
}
