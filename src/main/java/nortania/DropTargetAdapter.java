package nortania;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

/**
 * Forwards SWT drop events to the handler's static helpers.
 */
final class DropTargetAdapter implements DropTargetListener {
	private AbstractDropHandler handler;

	DropTargetAdapter(AbstractDropHandler handler) {
		this.handler = handler;
	}

	public final void dragEnter(DropTargetEvent event) {
		// The platform reports DROP_DEFAULT when no modifier is pressed; it becomes copy if
		// the source offers it, otherwise none.
		if (event.detail == DND.DROP_DEFAULT) {
			if ((event.operations & DND.DROP_COPY) != 0) {
				event.detail = DND.DROP_COPY;
			} else {
				event.detail = DND.DROP_NONE;
			}
		}

	}

	public final void dragLeave(DropTargetEvent event) {
	}

	public final void dragOperationChanged(DropTargetEvent event) {
	}

	public final void dragOver(DropTargetEvent event) {
		// The feedback is reset to scroll plus expand on every move, so the insert marker
		// from the previous position does not stay.
		event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
		AbstractDropHandler.processDragOver(this.handler, event);
	}

	public final void dropAccept(DropTargetEvent event) {
	}

	public final void drop(DropTargetEvent event) {
		AbstractDropHandler.processDrop(this.handler, event);
	}
}
