package nortania;

/**
 * What the window system does differently on macOS: one menu bar at the top of the screen shared
 * by all windows (so a dialog has to disable the menu of the window below it), and dialogs shown
 * without a title.
 */
public final class PlatformSupport
{
	private PlatformSupport()
	{
	}

	public static boolean hasSharedMenuBar()
	{
		return Platform2.isMacOs();
	}

	public static boolean hidesDialogTitles()
	{
		return Platform2.isMacOs();
	}
}
