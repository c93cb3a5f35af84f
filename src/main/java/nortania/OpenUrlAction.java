/*
 * Action that opens a fixed URL in the browser and stays disabled while the URL is null. When the
 * browser cannot be opened, it passes the title, two messages that include the URL, false and the
 * owner to CompareImages.openFolderCompare.
 */
package nortania;

import com.miratra.app.gui.UiThread;

public class OpenUrlAction extends BaseAction
{
	public OpenUrlAction(
		String text,
		String url,
		String parentTitle,
		DialogOwner linked)
	{
		this(parentTitle, linked);

		setName(text);

		UiThread.assertUiThread();

		this.url = url;
		// Runs a second time because the private constructor computed enabled before url was set.
		updateEnabled();
	}

	// -----------------------------------------------------------------------

	private OpenUrlAction(String parentTitle, DialogOwner parent)
	{
		UiThread.assertUiThread();

		this.parent = parent;
		this.title = parentTitle;
		updateEnabled();
	}

	@Override
	protected final boolean computeEnabled()
	{
		// A null URL keeps the action disabled, which also stops execute from calling perform.
		return super.computeEnabled() && null != url;
	}

	// -----------------------------------------------------------------------

	@Override
	protected void perform()
	{
		if (!Browser.open(url))
		{
			CompareImages.openFolderCompare(
				title,
				"Could not open your browser.",
				"Please open the following URL yourself in the browser:\n"
				+ url,
				false,
				parent);
		}
	}

	// -----------------------------------------------------------------------

	private final String title;
	private final DialogOwner parent;
	private String url;
}
