/*
 * Warning dialog for a failed connection that offers to open the proxy settings, cancel or retry.
 * It keeps the password save mode, settings and proxy context only so that ProxyPageTask can hand
 * them to the FilterPanel it opens.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class HttpProxyPage
	extends MessageDialog
{
	final String passwordSaveMode;
	final HttpProxySettings settings;
	final ProxyContext context;
	
	public HttpProxyPage( @NotNull String message, @NotNull String detail,
		@NotNull String passwordSaveMode, @NotNull HttpProxySettings settings,
		@NotNull ProxyContext context, @NotNull DialogOwner owner )
	{
		super( MessageDialog.WARNING, DialogStrings.getConnectionFailedTitle(), message, detail, owner );
		
		this.passwordSaveMode = passwordSaveMode;
		this.settings = settings;
		this.context = context;
	}
	
	@Override
	protected final Button createButton( @NotNull ButtonBarBuilder buttonBar, @NotNull MnemonicAssigner mnemonicAssigner )
	{
		// The proxy button runs ProxyPageTask instead of reporting a choice code.
		buttonBar.addButton( new ProxyPageTask( this, DialogStrings.withEllipsis( DialogStrings.getProxyDialogTitle() ) ), ButtonKind.affirmation );
		createButtonFor( DialogStrings.getCancel(), -1, ButtonKind.cancel, buttonBar, null );
		// The retry button is the one returned and reports ButtonChoiceListener.AFFIRM, while
		// cancel reports -1.
		return createButtonFor( DialogStrings.getRetryLabel(), ButtonChoiceListener.AFFIRM, ButtonKind.affirmation, buttonBar, null );
	}
}
