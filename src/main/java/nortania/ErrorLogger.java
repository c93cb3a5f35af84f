package nortania;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;
import org.jetbrains.annotations.NotNull;

/**
 * Sets up logging: log4j from the LogConfig, and every logged event also into the BugLog, so that
 * a bug report holds the log of the session.
 */
public final class ErrorLogger extends AppenderSkeleton
{
	private final BugLog bugLog;

	private ErrorLogger(@NotNull BugLog bugLog)
	{
		this.bugLog = bugLog;
	}

	public static void install(@NotNull String version, @NotNull LogConfig config, @NotNull BugLog bugLog)
	{
		config.apply();
		bugLog.log("NortaNia " + version);
		org.apache.log4j.Logger.getRootLogger().addAppender(new ErrorLogger(bugLog));
	}

	@Override
	protected final void append(LoggingEvent event)
	{
		this.bugLog.logWithHeader(event.getLevel() + " " + event.getLoggerName() + " - " + event.getRenderedMessage());
		ThrowableInformation info = event.getThrowableInformation();
		if (info != null)
		{
			this.bugLog.logThrowable(info.getThrowable());
			// An internal error of the running program: the log is archived to a bug zip and the
			// bug report dialog shown, once per run.
			if (event.getLevel().isGreaterOrEqual(org.apache.log4j.Level.ERROR) && !this.reported && com.miratra.app.gui.Gui.hasDisplay())
			{
				this.reported = true;
				this.bugLog.reportBugSimple("Internal Error", Assert2.getProductName(), ProductInfo.getInstance().getPath(), Assert2.getSupportContact(), info.getThrowable().toString(), com.miratra.app.gui.Gui.getOwner().getDefaultOwner());
			}
		}
	}

	private boolean reported;

	public final boolean requiresLayout()
	{
		return false;
	}

	public final void close()
	{
	}
}
