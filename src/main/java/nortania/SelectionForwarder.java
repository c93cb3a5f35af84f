/*
 * Adapter that connects an SWT selection to a BaseAction; BaseAction.getSelectionListener creates
 * it.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards {@link SelectionEvent}s to {@link BaseAction#handleSelection(SelectionEvent)}.
 */
final class SelectionForwarder extends SelectionAdapter
{
	SelectionForwarder(BaseAction action)
	{
		this.action = action;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		// Runs on selection only; default-selection events are not forwarded.
		action.handleSelection(event);
	}

	// -----------------------------------------------------------------------

	private BaseAction action;
}
