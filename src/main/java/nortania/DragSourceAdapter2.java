/*
 * Drag source listener for a table set up by DragSourceSetup. dragStart lets computeDragItems
 * choose the items, or cancel the drag when it finds none, and marks the owner as dragging
 * otherwise. dragFinished always clears the stored drag list and resets the flag.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

final class DragSourceAdapter2 extends DragSourceAdapter {
	private Column dragSource;
	private Column fallbackExporter;
	private DragSourceSetup owner;

	DragSourceAdapter2(DragSourceSetup owner, Column dragSource, Column fallbackExporter) {
		super();
		this.owner = owner;
		this.dragSource = dragSource;
		this.fallbackExporter = fallbackExporter;
	}

	public final void dragStart(DragSourceEvent event) {
		List items;
		if ((items = DragSourceSetup.computeDragItems(this.owner, event)) == null) {
			return;
		}

		this.owner.dragging = true;
	}

	public final void dragSetData(DragSourceEvent event) {
		// A one-element string array is set first and is replaced only when an exporter column
		// accepts the requested transfer type; that exporter converts the list held by Assert2.
		event.data = new String[]{"" };
		if (this.fallbackExporter != null && this.fallbackExporter.getTransfer().isSupportedType(event.dataType)) {
			event.data = this.fallbackExporter.toData((List) Assert2.getDragData());
		}

	}

	public final void dragFinished(DragSourceEvent event) {
		Assert2.clearDragData();
		if (this.owner.dragging) {
			this.owner.dragging = false;
		}
	}
}
