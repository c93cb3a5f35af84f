/*
 * Element item that sets whether the container is stretched, and persists the flag under the key
 * "stretching". toString shows "<-->" for a stretching element and "|" for one that does not
 * stretch.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class StretchElement implements ElementItem
{
	@SuppressWarnings({ "UnusedDeclaration" })
	private StretchElement()
	{
	}

	public StretchElement(boolean stretching)
	{
		this.stretching = stretching;
	}

	// -----------------------------------------------------------------------

	public final void apply(ElementContext context)
	{
		context.setStretched(stretching);
	}

	// -----------------------------------------------------------------------

	public final String toString()
	{
		return stretching ? "<-->" : "|";
	}

	// -----------------------------------------------------------------------

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeBoolean("stretching", stretching);
	}

	public final void readFrom(@NotNull SettingsReader reader)
		throws SettingsParseException
	{
		// A missing key reads as false, which means not stretching.
		stretching = reader.readBoolean("stretching", false);
	}

	// -----------------------------------------------------------------------

	private boolean stretching;
}
