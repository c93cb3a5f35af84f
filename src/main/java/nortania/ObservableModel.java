package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * A model that tells its listeners when it changes.
 */
public abstract class ObservableModel
{
	private final List listeners = new ArrayList();

	public final void addListener(OptionListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Iterates a copy, so a listener may add or remove listeners.
	 */
	protected final void fireChanged()
	{
		for (Object listener : new ArrayList(listeners))
		{
			((OptionListener)listener).refresh();
		}
	}
}
