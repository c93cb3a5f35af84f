package nortania;

import java.io.File;

/**
 * Synchronizes from the right side to the left side.
 */
final class RightOnlyOrder implements SyncList.Direction
{
	@Override
	public final File getSource(AbstractDiffNode node)
	{
		return node.getRightFile();
	}

	@Override
	public final File getTarget(AbstractDiffNode node)
	{
		return node.getLeftFile();
	}
}
