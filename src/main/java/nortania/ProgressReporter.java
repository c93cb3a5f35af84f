package nortania;

/**
 * Receives the status text and the progress of running work.
 */
public interface ProgressReporter
{
	void setStatus(String status);

	void setProgress(long current, long total);
}
