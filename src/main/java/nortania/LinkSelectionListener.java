/*
 * Selection listener given to the detail text that MessageDialog creates when its
 * hyperlinkListener is set; widgetSelected takes the event text along with that Column.
 */
package nortania;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class LinkSelectionListener implements SelectionListener {
	private MessageDialog dialog;

	LinkSelectionListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		Column column = this.dialog.hyperlinkListener;
		String string = event.text;
	}

	public final void widgetDefaultSelected(SelectionEvent event) {
	}
}
