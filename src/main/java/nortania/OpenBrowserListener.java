package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens a link of the update check page's text in the browser; the event's text is the address.
 */
final class OpenBrowserListener extends SelectionAdapter
{
	private final UpdateCheckPage page;

	OpenBrowserListener(UpdateCheckPage page)
	{
		this.page = page;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		if (!Browser.open(event.text))
		{
			CompareImages.openFolderCompare("Check for New Version", "Could not open your browser.", "Please open the following URL yourself in the browser:\n" + event.text, false, this.page.getOwner());
		}
	}
}
