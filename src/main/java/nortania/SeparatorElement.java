/*
 * Element that makes a visited node handle a separator. It holds no state, so writing and reading
 * its settings do nothing.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SeparatorElement implements ItemVisitor
{
	public final void visit(@NotNull MenuNode node)
	{
		node.visitSeparator();
	}

	// -----------------------------------------------------------------------

	public final String toString()
	{
		return "separator";
	}

	// -----------------------------------------------------------------------

	public final void writeTo(@NotNull SettingsWriter writer)
	{
	}

	public final void readFrom(@NotNull SettingsReader reader)
	{
	}
}
