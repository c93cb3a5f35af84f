package nortania;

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
		// The platform reports DROP_DEFAULT (16) when no modifier is pressed; it becomes copy if
		// the source offers it, otherwise none.
		if (event.detail == 16) {
			if ((event.operations & 1) != 0) {
				event.detail = 1;
			} else {
				event.detail = 0;
			}
		}

	}

	public final void dragLeave(DropTargetEvent event) {
	}

	public final void dragOperationChanged(DropTargetEvent event) {
	}

	public final void dragOver(DropTargetEvent event) {
		// The feedback is reset to scroll plus expand (8|16) on every move, so the insert marker
		// from the previous position does not stay.
		event.feedback = 24;
		AbstractDropHandler.processDragOver(this.handler, event);
	}

	public final void dropAccept(DropTargetEvent event) {
	}

	public final void drop(DropTargetEvent event) {
		AbstractDropHandler.processDrop(this.handler, event);
	}
}
