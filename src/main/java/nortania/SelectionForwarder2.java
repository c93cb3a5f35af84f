/*
 * Turns each JFace selection change into a list through TreeViewerPanel.toSelectionList and hands
 * that list to the consumer given at construction, which must not be null.
 */
package nortania;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionForwarder2 implements ISelectionChangedListener {
	private final CollectionConsumer handler;

	SelectionForwarder2(CollectionConsumer handler) {
		if (handler == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.handler = handler;
		}
	}

	public final void selectionChanged(SelectionChangedEvent event) {
		this.handler.accept(TreeViewerPanel.toSelectionList(event.getSelection()));
	}
}
