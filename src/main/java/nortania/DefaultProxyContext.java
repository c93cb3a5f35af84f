/*
 * Inert proxy context: it reports itself disabled and unavailable, with an empty name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class DefaultProxyContext
	implements ProxyContext
{
	@Override
	public final boolean isEnabled()
	{
		return false;
	}
	
	@Override
	public final String getName()
	{
		return "";
	}
	
	@Override
	public final void runWith( String password, @NotNull Runnable runnable )
	{
		if( runnable == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		// The password is ignored and the task runs synchronously on the caller's thread.
		runnable.run();
	}
	
	@Override
	public final boolean isAvailable()
	{
		return false;
	}
}
