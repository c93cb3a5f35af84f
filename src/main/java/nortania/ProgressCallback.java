package nortania;

/**
 * A progress reporter that shows the status and progress in widgets.
 */
interface ProgressCallback extends ProgressReporter
{
}
