/*
 * Closes the type-ahead search when its table reports an enable change.
 */
package nortania;

import com.miratra.app.gui.ChangeHandler;

final class ModelChangeListener implements ChangeHandler
{
	private TypeAheadSearch owner;

	ModelChangeListener(TypeAheadSearch owner)
	{
		this.owner=owner;
	}

	public final void handle()
	{
		owner.close();
	}
}
