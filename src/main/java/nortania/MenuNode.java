/*
 * Base for menu visitors: every visit hook does nothing unless a subclass overrides it. accept
 * stores the visitor only for the duration of one visit and clears it in a finally block, so
 * getVisitor is valid only while accept is running.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class MenuNode
{
	protected MenuNode()
	{
	}

	// -----------------------------------------------------------------------

	protected void visitId(@NotNull ActionId actionId)
	{
	}

	protected void visitSeparator()
	{
	}

	protected void visitSubMenu(@NotNull MenuGroup subMenu)
	{
	}

	protected void visitText(@NotNull String text)
	{
	}

	// -----------------------------------------------------------------------

	final void accept(@NotNull ItemVisitor visitor)
	{
		this.visitor = visitor;


		try
		{
			visitor.visit(this);
		}
		finally
		{
			// Cleared even when the visit throws, so no stale visitor remains.
			this.visitor = null;
		}
	}

	// -----------------------------------------------------------------------

	@NotNull
	final ItemVisitor getVisitor()
	{
		// Outside accept the field is null, so this check fails.
		return Assert2.notNull(visitor);
	}

	// -----------------------------------------------------------------------

	private ItemVisitor visitor;
}
