package nortania;

/**
 * What a ResourceReleaser runs each time it releases.
 */
interface ReleaseTarget
{
	void run();
}
