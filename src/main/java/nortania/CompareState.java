package nortania;

import java.util.List;

/**
 * The profile a folder compare window shows, saved or not, and the saved profiles.
 */
public final class CompareState
{
	private final ProfileSource source;
	private OpenParams current;

	public CompareState(ProfileSource source, OpenParams current)
	{
		this.source = source;
		this.current = current;
	}

	/**
	 * The window's profile, or null while the compare is not saved as a profile.
	 */
	public final Profile getCurrentEntry()
	{
		return current instanceof Profile ? (Profile)current : null;
	}

	public final OpenParams getParams()
	{
		return current;
	}

	public final void setParams(OpenParams params)
	{
		current = params;
	}

	/**
	 * The compare settings of both sides of a previewed pair.
	 */
	public final CompareParams getSettings()
	{
		return CompareParams.defaults();
	}

	public final List getEntries()
	{
		return source.getProfiles();
	}

	public final ProfileSource getSource()
	{
		return source;
	}
}
