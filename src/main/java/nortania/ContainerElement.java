/*
 * Menu node that walks into submenus by having each submenu visit it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class ContainerElement extends MenuNode
{
	protected ContainerElement()
	{
	}

	@Override
	public void visitSubMenu(@NotNull MenuGroup subMenu)
	{
		subMenu.visit(this);
	}
}
