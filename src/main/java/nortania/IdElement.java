/*
 * Element item that stands for one action id: when applied it asks the context to map the id and
 * add the action, and it persists the id under the key "id". toString relies on the id being set,
 * by the public constructor or by readFrom.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class IdElement implements ElementItem
{
	@SuppressWarnings({ "UnusedDeclaration" })
	private IdElement()
	{
	}

	public IdElement(@NotNull ActionId id)
	{
		this.id = id;
	}

	// -----------------------------------------------------------------------

	public final void apply(ElementContext context)
	{
		context.addAction(id);
	}

	// -----------------------------------------------------------------------

	public final String toString()
	{
		return id.toString();
	}

	// -----------------------------------------------------------------------

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		id.write("id", writer);
	}

	public final void readFrom(@NotNull SettingsReader reader)
		throws SettingsParseException
	{
		// Replaces the id with the one read from the settings.
		id = ActionId.read("id", reader);
	}

	// -----------------------------------------------------------------------

	private ActionId id;
}
