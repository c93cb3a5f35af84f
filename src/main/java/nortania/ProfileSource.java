/*
 * Keeps the profile list and the selected profile, and reads and writes them as XML through a
 * mapping that ties the "Profiles" and "Profile" elements to their classes. load always returns a
 * store bound to its file. add and remove update the list and save at once. readFrom links each
 * profile back to this store and finds the selected profile by name.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The saved profiles, kept in projects.xml in the settings folder, and the profile last opened,
 * which the welcome window preselects.
 */
public final class ProfileSource implements Settings3
{
	private static final Logger log = LoggerFactory.getLogger("nortania.profiles");
	private final List profiles = new ArrayList();
	private File file;
	private Profile selected;

	/**
	 * Never returns null: a missing or broken file gives an empty store that saves to file.
	 */
	public static ProfileSource load(File file, Set<File> corruptFiles)
	{
		// Stays null when any of the three caught exceptions occurs, so an empty store is made
		// below.
		ProfileSource source = null;
		try
		{
			source = (ProfileSource)XmlStore.load(XmlStore.parse(file), createXmlMapping(), XmlOptions.defaults());
		}
		catch (SettingsParseException e)
		{
			IoErrorHandler.renameCorruptFile(e, file, log, corruptFiles);
		}
		catch (XmlParseException e)
		{
			IoErrorHandler.renameCorruptFile(e, file, log, corruptFiles);
		}
		catch (FileNotFoundException e)
		{
			IoErrorHandler.logMissingFile(e, file, log);
		}
		if (source == null)
		{
			source = new ProfileSource();
		}
		// The file is not part of the XML, so it is set after loading; save writes back to it.
		source.file = file;
		return source;
	}

	/**
	 * A new mapping is built for each load and each save.
	 */
	private static Mapping2 createXmlMapping()
	{
		MappingBuilder builder = new MappingBuilder();
		builder.register("Profiles", ProfileSource.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new ProfileSource();
			}
		});
		builder.register("Profile", Profile.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new Profile();
			}
		});
		builder.include(SettingsDefaults.getDefaults());
		return builder;
	}

	ProfileSource()
	{
	}

	public final void save() throws IOException
	{
		try
		{
			XmlStore.store(XmlStore.toDocument(this, "Profiles", createXmlMapping()), file, "UTF-8");
		}
		catch (SettingsParseException e)
		{
			throw new MissingElementException(e);
		}
	}

	/**
	 * Sorted by name.
	 */
	public final List<Profile> getProfiles()
	{
		// Sorts a copy, so the stored order is unchanged. String.valueOf sorts a null name as the
		// text "null". "beta" and "Alpha" come out as Alpha, then beta.
		List<Profile> result = new ArrayList<Profile>(profiles);
		Collections.sort(result, new java.util.Comparator<Profile>()
		{
			public int compare(Profile a, Profile b)
			{
				return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
			}
		});
		return result;
	}

	public final Profile getSelectedProfile()
	{
		// A selected profile that has since left the list reads as null.
		return profiles.contains(selected) ? selected : null;
	}

	/**
	 * Not saved here; the choice is written on the next save.
	 */
	public final void setProfile(Profile profile)
	{
		selected = profile;
	}

	public final void add(Profile profile) throws IOException
	{
		profiles.add(profile);
		profile.setSource(this);
		save();
	}

	public final void remove(Profile profile) throws IOException
	{
		profiles.remove(profile);
		profile.setSource(null);
		// Cleared so that writeTo does not store the name of a removed profile.
		if (selected == profile)
		{
			selected = null;
		}
		save();
	}

	/**
	 * name must not be null, because it is the receiver of equalsIgnoreCase. If the list holds
	 * both "Work" and "work", the first in list order is returned.
	 */
	public final Profile findByName(String name)
	{
		for (Object profile : profiles)
		{
			if (name.equalsIgnoreCase(((Profile)profile).getName()))
			{
				return (Profile)profile;
			}
		}
		return null;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeList("profiles", profiles);
		// The selection is stored by name and resolved again with findByName in readFrom.
		writer.writeString("selected", selected != null ? selected.getName() : null);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		// Fills the existing final list.
		reader.readList("profiles", profiles);
		for (Object profile : profiles)
		{
			((Profile)profile).setSource(this);
		}
		String name = reader.readString("selected", null);
		selected = name != null ? findByName(name) : null;
	}
}
