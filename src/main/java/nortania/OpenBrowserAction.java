package nortania;

/**
 * "Open in Browser" of the update check page: opens the page's address and closes the page.
 */
final class OpenBrowserAction extends OpenUrlAction
{
	private final UpdateCheckPage page;

	OpenBrowserAction(UpdateCheckPage page, String text, String url, String parentTitle, DialogOwner owner)
	{
		super(text, url, parentTitle, owner);
		this.page = page;
	}

	@Override
	protected final void perform()
	{
		super.perform();
		this.page.close(0);
	}
}
