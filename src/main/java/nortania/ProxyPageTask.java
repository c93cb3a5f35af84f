/*
 * Action behind the proxy button of HttpProxyPage: it opens a FilterPanel on the page's settings,
 * context and owner and ignores the result.
 */
package nortania;

final class ProxyPageTask
	extends BaseAction
{
	private HttpProxyPage page;
	
	ProxyPageTask( HttpProxyPage page, String name )
	{
		super( name );
		this.page = page;
	}
	
	@Override
	protected final void perform()
	{
		final FilterPanel filterPanel = new FilterPanel( page.passwordSaveMode, page.settings, page.context, page.getOwner() );
		filterPanel.open( ResultListener.NONE );
	}
}
