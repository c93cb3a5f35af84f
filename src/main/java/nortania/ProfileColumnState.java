package nortania;

/**
 * The single column of the welcome window's profile table: the profile's name.
 */
final class ProfileColumnState extends ColumnDefinition
{
	ProfileColumnState()
	{
		super("Profile");
	}

	@Override
	public final String getText(Object element)
	{
		return ((Profile)element).getName();
	}
}
