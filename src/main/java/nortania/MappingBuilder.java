package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Mapping2 assembled from registered type names and included mappings. Its own entries are
 * looked up first, then the included mappings in the order they were added.
 */
public final class MappingBuilder implements Mapping2
{
	private final Map factories = new HashMap();
	private final Map names = new HashMap();
	private final Set aliases = new HashSet();
	private final List included = new ArrayList();

	public MappingBuilder()
	{
	}

	/**
	 * Objects of type are written under name, and elements stored under name are read through
	 * factory.
	 */
	public final void register(@NotNull String name, @NotNull Class type, @NotNull SettingsFactory3 factory)
	{
		register(name, factory);
		this.names.put(type, name);
	}

	/**
	 * A name that is only read, for example one that older versions wrote.
	 */
	public final void register(@NotNull String name, @NotNull SettingsFactory3 factory)
	{
		this.factories.put(name, factory);
	}

	/**
	 * A type name that older files hold for values no longer read. Such elements are accepted and
	 * read as absent.
	 */
	public final void registerAlias(@NotNull String name)
	{
		this.aliases.add(name);
	}

	public final void include(@NotNull Mapping2 mapping)
	{
		this.included.add(mapping);
	}

	@Nullable
	public final String getName(@NotNull Class type)
	{
		String name = (String) this.names.get(type);
		for (Iterator i = this.included.iterator(); name == null && i.hasNext(); )
		{
			name = ((Mapping2) i.next()).getName(type);
		}
		return name;
	}

	@Nullable
	public final SettingsFactory3 getFactory(@NotNull String name)
	{
		SettingsFactory3 factory = (SettingsFactory3) this.factories.get(name);
		for (Iterator i = this.included.iterator(); factory == null && i.hasNext(); )
		{
			factory = ((Mapping2) i.next()).getFactory(name);
		}
		return factory;
	}

	public final boolean isRegistered(@NotNull String name)
	{
		if (this.factories.containsKey(name) || this.aliases.contains(name))
		{
			return true;
		}
		for (Iterator i = this.included.iterator(); i.hasNext(); )
		{
			if (((Mapping2) i.next()).isRegistered(name))
			{
				return true;
			}
		}
		return false;
	}
}
