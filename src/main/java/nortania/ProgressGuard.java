/*
 * Calls UpdateTracker.update on creation and again in finish.
 */
package nortania;

import com.miratra.common.gui.UpdateTracker;

final class ProgressGuard
{
	ProgressGuard(AbstractSyncTreeView view)
	{
		UpdateTracker.update();
	}

	static void finish(final ProgressGuard guard)
	{
		UpdateTracker.update();
	}
}
