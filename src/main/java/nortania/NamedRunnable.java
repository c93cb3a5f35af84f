package nortania;

/**
 * A task with a name, which names the thread that runs it.
 */
public interface NamedRunnable extends Runnable
{
	String getName();
}
