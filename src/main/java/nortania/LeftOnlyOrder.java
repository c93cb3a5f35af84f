package nortania;

import java.io.File;

/**
 * Synchronizes from the left side to the right side.
 */
final class LeftOnlyOrder implements SyncList.Direction
{
	@Override
	public final File getSource(AbstractDiffNode node)
	{
		return node.getLeftFile();
	}

	@Override
	public final File getTarget(AbstractDiffNode node)
	{
		return node.getRightFile();
	}
}
