/*
 * Menu visitor that flattens a menu tree into one entry per action id, with the text prefixed by
 * its submenu path. entries acts as a stack of "Name | " prefixes that is pushed and popped around
 * each submenu visit. In submenus File and Recent, an id formatted as "Open..." becomes "File |
 * Recent | Open", which is passed to appendEntry.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class MenuItemElement extends ContainerElement
{
	public MenuItemElement(@NotNull IdFormatter idFormatter)
	{
		this.idFormatter = idFormatter;
	}

	// -----------------------------------------------------------------------

	@Override
	public final void visitId(@NotNull ActionId id)
	{
		final StringBuilder buffer = new StringBuilder();
		for (String entry : (List<String>) entries)
			buffer.append(entry);

		String name = idFormatter.format(id);
		// A trailing ellipsis is stripped so entries show the bare command name.
		if (name.endsWith(DialogStrings.ellipsis))
			name = name.substring(
				0,
				name.length() - DialogStrings.ellipsis.length());
		buffer.append(name);

		appendEntry(buffer.toString(), id);
	}

	@Override
	public final void visitSubMenu(@NotNull MenuGroup subMenu)
	{
		entries.add(subMenu.getName() + " | ");
		super.visitSubMenu(subMenu);
		// Popping after the visit restores the prefix of the enclosing menu for the siblings that
		// follow.
		entries.remove(entries.size() - 1);
	}

	// -----------------------------------------------------------------------

	protected abstract void appendEntry(String text, ActionId id);

	// -----------------------------------------------------------------------

	private final List entries = new ArrayList();
	private final IdFormatter idFormatter;
}
