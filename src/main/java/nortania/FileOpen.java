package nortania;

/**
 * Opens a folder compare window for the controller: for two folders, or for a saved profile.
 */
public final class FileOpen
{
	private final AppController controller;

	public static FileOpen forController(AppController controller)
	{
		return new FileOpen(controller);
	}

	private FileOpen(AppController controller)
	{
		this.controller = controller;
	}

	public final void open(OpenParams params)
	{
		DirectoryCompareWindow.open(controller, params);
	}
}
