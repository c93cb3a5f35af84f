/*
 * Contract for running a task with proxy credentials; the registered constant makes register() run
 * when the interface initializes.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface ProxyContext
{
	boolean registered = register();
	
	static boolean register()
	{
		new DefaultProxyContext();
		
		return true;
	}
	
	String getName();
	
	boolean isEnabled();
	
	void runWith( String password, @NotNull Runnable runnable );
	
	boolean isAvailable();
}
