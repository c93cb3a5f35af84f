package nortania;

/**
 * Directory compare options plus the default profile settings. Every flag starts true and keeps
 * its current value when the stored entry lacks its key.
 */
public final class DirectorySettings implements Settings3
{

  /**
     * Creates the settings mapping for the directory settings.
     * @return The created MappingBuilder object.
     */
	public static Mapping2 createSettingsRegistry()
	 {
		// Both registered names use factories that create DirectorySettings, so either stored name
		// reads back into this class.
		MappingBuilder builder;
		(builder = new MappingBuilder()).include(SettingsDefaults.getDefaults());
		builder.register("DirectorySettings", DirectorySettings.class, new DirectorySettingsFactory());
		builder.register("DirectoryCompareSettings", new DirectoryCompareSettingsFactory());
		// The builder itself is returned as the mapping.
		return builder;
	 }

  /** Defines if an empty directory gets pruned during the process of synchronisation. */
	private boolean pruneEmptyDirectories = true;
  /** Defines if empty directories get added or removed. */
	private boolean addRemoveEmptyDirectories = true;
  /** Defines if the compared files are shown recursively. */
	private boolean recursiveView = true;
  /** Defines if unchanged files get shown during comparison. */
	private boolean showUnchangedFiles = true;
  /** Defines if files that only reside on the left side get shown during comparison. */
	private boolean showLeftOnlyFiles = true;
  /** Defines if files that only reside on the right side get shown during comparison. */
	private boolean showRightOnlyFiles = true;
  /** Defines if files with changed line endings get shown during comparison. */
	private boolean showEolChangedFiles = true;
  /** Default profile settings used during comparison. */
	private ProfileSettings defaultProfileSettings;

	/**
	 * Defines if an empty directory gets pruned during the process of synchronisation.
     * @return Boolean.
	 */

	public final boolean isPruneEmptyDirectories()
	{
		return this.pruneEmptyDirectories;
	}

	/**
     * Set if an empty directory gets pruned during the process of synchronisation.
     * @param flag boolean flag.
	 */

	public final void setPruneEmptyDirectories(boolean flag)
	{
		this.pruneEmptyDirectories = flag;
	}

	/**
	 * Defines if empty directories get added or removed.
     * @return Boolean.
	 */

	public final boolean isAddRemoveEmptyDirectories() {
	    return this.addRemoveEmptyDirectories;
	}

	/**
	 * Defines if empty directories get added or removed.
     * @param flag boolean flag.
	 */

	public final void setAddRemoveEmptyDirectories(boolean flag) {
	    this.addRemoveEmptyDirectories = flag;
  }

	/**
	 * Defines if the compared files are shown recursively.
     * @return Boolean
	 */

	public final boolean isRecursiveView()
	{
		return this.recursiveView;
	}

	/**
	 * Defines if the compared files are shown recursively.
     * @param flag Boolean flag.
	 */

	public final void setRecursiveView(boolean flag)
	{
		this.recursiveView = flag;
	}

	/**
	 * Defines if unchanged files get shown during comparison.
     * @return Boolean
	 */

	public final boolean isShowUnchangedFiles()
	{
		return this.showUnchangedFiles;
	}

	/**
     * Set whether or not unchanged files get shown during comparison.
     * @param flag Boolean flag.
	 */

	public final void setShowUnchangedFiles(boolean flag)  {
		this.showUnchangedFiles = flag;
	}

	/**
	 * Defines if files that only reside on the left side get shown during comparison.
     * @return Boolean
	 */

	public final boolean isShowLeftOnlyFiles()
	{
		return this.showLeftOnlyFiles;
	}

	/**
	 * Set whether or not all left only files get shown during comparison.
     * @param flag Boolean flag.
	 */

	public final void setShowLeftOnlyFiles(boolean flag)
	{
		this.showLeftOnlyFiles = flag;
	}

	/**
	 * Defines if files that only reside on the right side get shown during comparison.
     * @return Boolean
	 */

	public final boolean isShowRightOnlyFiles()
	{
		return this.showRightOnlyFiles;
	}

	/**
     * Set whether or not right only files should be shown during comparison.
     * @param flag Boolean flag.
	 */

	public final void setShowRightOnlyFiles(boolean flag)
	{
		this.showRightOnlyFiles = flag;
	}

	/**
	 * Defines if files with changed line endings are shown during comparison.
     * @return Boolean
	 */

	public final boolean isShowEolChangedFiles()
	{
		return this.showEolChangedFiles;
	}

	/**
	 * Set whether or not files with changed line endings are shown.
	 * @param flag Boolean flag.
	 */

	public final void setShowEolChangedFiles(boolean flag) {
		this.showEolChangedFiles = flag;
	}

	/**
	 * Returns the default profile settings, creating them on first access.
     * @return The profile settings.
	 */

	public final ProfileSettings getDefaultProfileSettings()
	{
		// Created lazily, so callers never get null, even when nothing was read.
		if (this.defaultProfileSettings == null)
		{
			this.defaultProfileSettings = new ProfileSettings();
		}

		return this.defaultProfileSettings;
	}

	/**
	 * Values are written under fixed keys, and read must use the same keys for them to round-trip.
	 */
	public final void writeTo(SettingsWriter writer)
	{
		if (writer == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			// The profile settings are written first, under their own key, before the flags.
			writer.writeObject("defaultProfileSettings", this.defaultProfileSettings);
			writer.writeBoolean("pruneEmptyDirectories", this.pruneEmptyDirectories);
			writer.writeBoolean("addRemoveEmptyDirectories", this.addRemoveEmptyDirectories);
	        writer.writeBoolean("recursiveView", this.recursiveView);
	        writer.writeBoolean("showUnchangedFiles", this.showUnchangedFiles);
	        writer.writeBoolean("showLeftOnlyFiles", this.showLeftOnlyFiles);
	        writer.writeBoolean("showRightOnlyFiles", this.showRightOnlyFiles);
	        writer.writeBoolean("showEolChangedFiles", this.showEolChangedFiles);
		}
	}

	/**
	 * A SettingsParseException propagates as is, and fields assigned before the failure stay
	 * replaced.
	 */
	public final void readFrom(SettingsReader reader) throws SettingsParseException
	{
		if (reader == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			// Null is the fallback here, so a missing entry leaves the field null until the branch
			// below.
			this.defaultProfileSettings = (ProfileSettings)reader.readObject("defaultProfileSettings", (Settings3)null);
			// Each flag's current value is the fallback, so absent keys keep the default true.
			this.pruneEmptyDirectories = reader.readBoolean("pruneEmptyDirectories", this.pruneEmptyDirectories);
			this.addRemoveEmptyDirectories = reader.readBoolean("addRemoveEmptyDirectories", this.addRemoveEmptyDirectories);
	        this.recursiveView = reader.readBoolean("recursiveView", this.recursiveView);
	        this.showUnchangedFiles = reader.readBoolean("showUnchangedFiles", this.showUnchangedFiles);
	        this.showLeftOnlyFiles = reader.readBoolean("showLeftOnlyFiles", this.showLeftOnlyFiles);
	        this.showRightOnlyFiles = reader.readBoolean("showRightOnlyFiles", this.showRightOnlyFiles);
	        this.showEolChangedFiles = reader.readBoolean("showEolChangedFiles", this.showEolChangedFiles);
			// Without a nested entry, a fresh ProfileSettings is created and its settings are read
			// from this same reader level instead.
			if (this.defaultProfileSettings == null)
			{
				this.getDefaultProfileSettings().getSettings().readFrom(reader);
			}

		}
	}
}
