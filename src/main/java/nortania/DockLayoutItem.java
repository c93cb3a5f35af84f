package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * One dockable view in a layout: its name, whether it is shown, and its last size (the sash weight
 * along its split, the full extent across it).
 */
public final class DockLayoutItem
{
	private final String name;
	private int width;
	private int height;
	private boolean visible;
	DockLayoutStack stack;

	public DockLayoutItem(@NotNull String name, int width, int height, boolean visible)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.visible = visible;
	}

	@NotNull
	public final String getName()
	{
		return name;
	}

	/**
	 * The stack that holds this item; null while none does.
	 */
	public final DockLayoutStack getStack()
	{
		return stack;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int height)
	{
		this.height = height;
	}

	public final String toString()
	{
		return name;
	}
}
