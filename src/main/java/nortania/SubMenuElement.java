/*
 * Element that makes a visited node handle a submenu, and persists that submenu under the key
 * "subMenu". The no-argument constructor leaves subMenu null until readFrom fills it, and toString
 * needs it to be set.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SubMenuElement implements ItemVisitor
{
	public SubMenuElement()
	{
	}

	public SubMenuElement(MenuGroup subMenu)
	{
		this.subMenu = subMenu;
	}

	public final void visit(@NotNull MenuNode node)
	{
		node.visitSubMenu(subMenu);
	}

	// -----------------------------------------------------------------------

	public final String toString()
	{
		return "menu " + subMenu.getName();
	}

	// -----------------------------------------------------------------------

	public final MenuGroup getSubMenu()
	{
		return subMenu;
	}

	// -----------------------------------------------------------------------

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeObject("subMenu", subMenu);
	}

	public final void readFrom(@NotNull SettingsReader reader)
		throws SettingsParseException
	{
		subMenu = (MenuGroup) reader.readObject(
			"subMenu",
			null);
		// A missing submenu is rejected with InvalidSettingsException rather than being kept as
		// null.
		if (subMenu == null)
			throw new InvalidSettingsException("subMenu expected");
	}

	// -----------------------------------------------------------------------

	private MenuGroup subMenu;
}
