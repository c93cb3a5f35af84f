/*
 * Holds an ordered list of element items (action ids and stretch markers) plus visible and
 * text-below-icon flags, and can persist them through the settings reader and writer. addItem
 * replays every item, in list order, into a container through one ElementContext, so each id
 * becomes an action and each stretch marker sets the container's stretching.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ElementGroup implements Settings3
{
	public final void addId(@NotNull ActionId id)
	{
		elements.add(new IdElement(id));
	}

	public final void addStretch(boolean supportsStretching)
	{
		elements.add(new StretchElement(supportsStretching));
	}

	public final void addItem(@NotNull ActionContainer container, @NotNull ActionMapper mapper)
	{
		applyAll(new ElementContext(this, container, mapper));
	}

	// -----------------------------------------------------------------------

	private void applyAll(ElementContext context)
	{
		// The order of the list decides the order in which actions are added to the container.
		for (ElementItem elementItem : (List<ElementItem>) elements)
		{
			elementItem.apply(context);
		}
	}

	// -----------------------------------------------------------------------

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeList("items", elements);
		writer.writeBoolean("textBelowIcon", textBelowIcon);
		writer.writeBoolean("visible", visible);
	}

	public final void readFrom(@NotNull SettingsReader reader)
		throws SettingsParseException
	{
		reader.readList("items", elements);
		// The current value is passed as the default, so a missing key keeps the flag as it was.
		textBelowIcon = reader.readBoolean("textBelowIcon", textBelowIcon);
		visible = reader.readBoolean("visible", visible);
	}

	// -----------------------------------------------------------------------

	private final List elements = new ArrayList();

	private boolean visible = true;
	private boolean textBelowIcon = true;
}
