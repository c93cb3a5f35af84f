/*
 * Attaches a drop target to a text field so that dropping one or more files or folders onto it
 * replaces the field's text with the first dropped path.
 */
package nortania;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Text;

/**
 * Sets up a path field: a file or folder dropped onto it gives its path.
 */
final class TextFieldUtils {
	private TextFieldUtils() {
	}

	static void configure(final Text text) {
		DropTarget target = new DropTarget(text, DND.DROP_COPY | DND.DROP_DEFAULT);
		target.setTransfer(new Transfer[] {FileTransfer.getInstance()});
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// FileTransfer gives the dropped paths as a String array; only the first is used,
				// and any other or empty payload leaves the text unchanged.
				if (event.data instanceof String[] && ((String[])event.data).length > 0) {
					text.setText(((String[])event.data)[0]);
				}
			}
		});
	}
}
