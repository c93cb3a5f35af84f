package nortania;

import java.io.IOException;

/**
 * File > Profile Settings...: edits the display settings (the exclude patterns) of the profile a
 * folder compare window shows in DisplaySettingsPage; on OK, projects.xml is saved and the
 * folders are compared again.
 */
final class ProfileSettingsAction extends BaseAction
{
	private final CompareState state;
	private final DirectoryCompareWindow window;

	ProfileSettingsAction(CompareState state, DirectoryCompareWindow window)
	{
		super("Profile Settings...");
		this.state = state;
		this.window = window;
	}

	/**
	 * Only a saved profile has settings of its own.
	 */
	@Override
	protected final boolean computeEnabled()
	{
		return state.getCurrentEntry() != null;
	}

	@Override
	protected final void perform()
	{
		Profile profile = state.getCurrentEntry();
		new DisplaySettingsPage(profile.getSettings(), new String[] {"Display"}, window).open(new SelectionHandler()
		{
			@Override
			protected void onConfirm()
			{
				try
				{
					state.getSource().save();
				}
				catch (IOException e)
				{
					IoErrorHandler.showIoErrorDialog(e, window);
				}
				window.refresh();
			}
		});
	}
}
