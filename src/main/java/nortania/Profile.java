/*
 * Saved compare entry: a name, the left and right folders and ProfileSettings held through
 * OpenParams, a checkpoint, and a link to the ProfileSource that stores it. writeTo and readFrom
 * are mirror images. Each writes or reads name, the two folder paths and the settings object, then
 * hands the same writer or reader to the checkpoint, so checkpoint fields sit beside the profile's
 * own fields.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A saved folder compare: a name, the two folders, the profile settings and the synchronize
 * checkpoint. Kept in projects.xml by ProfileSource.
 */
public final class Profile extends OpenParams implements Settings3
{
	private String name;
	/**
	 * Final and never replaced; readFrom fills this same instance in place.
	 */
	private final Checkpoint checkpoint = new Checkpoint();
	/**
	 * Null until a store calls setSource; ProfileSource.remove sets it back to null.
	 */
	private ProfileSource source;

	public Profile(String name, File left, File right, ProfileSettings settings)
	{
		super(left, right, settings);
		this.name = name;
	}

	Profile()
	{
		// Used by the "Profile" factory in ProfileSource, which then calls readFrom.
		this(null, null, null, new ProfileSettings());
	}

	public final String getName()
	{
		return name;
	}

	/**
	 * The store that holds this profile; null while it is not saved.
	 */
	public final ProfileSource getSource()
	{
		return source;
	}

	final void setSource(ProfileSource source)
	{
		this.source = source;
	}

	public final Checkpoint getCheckpoint()
	{
		return checkpoint;
	}

	@Override
	public final String toString()
	{
		return name;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeString("name", name);
		// A missing folder is written as a null path, which readFrom turns back into a null File.
		writer.writeString("left", getLeft() != null ? getLeft().getPath() : null);
		writer.writeString("right", getRight() != null ? getRight().getPath() : null);
		writer.writeObject("settings", getSettings());
		checkpoint.writeTo(writer);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		// The current name is the fallback argument passed to the reader.
		name = reader.readString("name", name);
		String left = reader.readString("left", null);
		String right = reader.readString("right", null);
		// The (Settings3) cast on null selects the readObject overload; a missing entry gives null
		// and then a fresh ProfileSettings.
		ProfileSettings settings = (ProfileSettings)reader.readObject("settings", (Settings3)null);
		set(left != null ? new File(left) : null, right != null ? new File(right) : null, settings != null ? settings : new ProfileSettings());
		checkpoint.readFrom(reader);
	}
}
