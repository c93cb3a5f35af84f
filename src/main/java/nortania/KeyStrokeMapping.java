/*
 * Keeps per-action key strokes in a LinkedHashMap, so they are written in the order the actions
 * were first set. writeTo turns each map entry into an Entry and writes the list under
 * "keyStrokes". readFrom reads that list back and replaces the whole map. registerTypes pairs the
 * type names "KeyStrokeMapping" and "KeyStrokeEntry" with factories on the MappingBuilder, and
 * each factory makes an empty object for readFrom to fill.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The key strokes the user has set for the actions of one window kind, kept in accelerators.xml.
 * An action that is contained with a null key stroke has had its default key removed.
 */
public final class KeyStrokeMapping implements Settings3
{
	private final Map keyStrokes = new LinkedHashMap();

	public static void registerTypes(@NotNull MappingBuilder builder)
	{
		// Each factory returns a fresh empty object; Entry's no-argument constructor exists for
		// this.
		builder.register("KeyStrokeMapping", KeyStrokeMapping.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new KeyStrokeMapping();
			}
		});
		builder.register("KeyStrokeEntry", Entry.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new Entry();
			}
		});
	}

	public final boolean contains(@NotNull ActionId action)
	{
		// Uses containsKey rather than a null check on get, so an action stored with a null stroke
		// still counts as contained.
		return this.keyStrokes.containsKey(action);
	}

	@Nullable
	public final KeyStroke getKeyStroke(@NotNull ActionId action)
	{
		return (KeyStroke) this.keyStrokes.get(action);
	}

	public final void setKeyStroke(@NotNull ActionId action, @Nullable KeyStroke keyStroke)
	{
		// A null stroke keeps the action in the map, which is different from an action that was
		// never set.
		this.keyStrokes.put(action, keyStroke);
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		List entries = new ArrayList();
		for (Iterator i = this.keyStrokes.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry) i.next();
			entries.add(new Entry((ActionId) e.getKey(), (KeyStroke) e.getValue()));
		}
		writer.writeList("keyStrokes", entries);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		// The empty list passed in is the default, so the map ends up empty.
		List entries = reader.readList("keyStrokes", new ArrayList());
		// Clearing first makes reading replace the map rather than merge into it; when an action
		// appears twice in the list, its last stroke wins.
		this.keyStrokes.clear();
		for (Iterator i = entries.iterator(); i.hasNext(); )
		{
			Entry entry = (Entry) i.next();
			this.keyStrokes.put(entry.action, entry.keyStroke);
		}
	}

	/**
	 * One action and its key stroke, stored in the formal notation of KeyStroke.format.
	 */
	static final class Entry implements Settings3
	{
		private ActionId action;
		private KeyStroke keyStroke;

		Entry()
		{
		}

		Entry(ActionId action, KeyStroke keyStroke)
		{
			this.action = action;
			this.keyStroke = keyStroke;
		}

		public final void writeTo(@NotNull SettingsWriter writer)
		{
			this.action.write("action", writer);
			// A null stroke is written as a null string, which readFrom turns back into null.
			writer.writeString("keyStroke", this.keyStroke == null ? null : this.keyStroke.format());
		}

		public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
		{
			this.action = ActionId.read("action", reader);
			String text = reader.readString("keyStroke", null);
			try
			{
				// KeyStroke.getInstance parses the text that format produced. A bad string throws
				// ParseException, which is wrapped so that reading the settings fails with the
				// text named.
				this.keyStroke = text == null ? null : KeyStroke.getInstance(text);
			}
			catch (ParseException e)
			{
				throw new SettingsParseException("invalid key stroke '" + text + "'", e);
			}
		}
	}
}
