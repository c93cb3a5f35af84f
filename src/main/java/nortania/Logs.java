/*
 * Installs a JFace log handler when initialize is called; every status JFace reports afterwards
 * goes through one shared logger, with its level chosen by severity.
 */
package nortania;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.ILogger;
import org.eclipse.jface.util.Policy;

/**
 * Routes the messages of JFace into the program's log ("org.eclipse.jface").
 */
public final class Logs
{
	private Logs()
	{
	}

	public static void initialize()
	{
		final Logger logger = LoggerFactory.getLogger("org.eclipse.jface");
		Policy.setLog(new ILogger()
		{
			public void log(IStatus status)
			{
				// Only ERROR maps to error; every other severity, INFO and OK included, is logged
				// as a warning.
				if (status.getSeverity() == IStatus.ERROR)
				{
					logger.error(status.getMessage(), status.getException());
				}
				else
				{
					logger.warn(status.getMessage(), status.getException());
				}
			}
		});
	}
}
