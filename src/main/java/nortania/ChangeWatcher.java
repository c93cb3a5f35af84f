package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Runs a callback on every edit of the watched text fields.
 */
final class ChangeWatcher implements ModifyListener {
	private final Runnable callback;

	ChangeWatcher(Runnable callback, boolean unused) {
		this.callback = callback;
	}

	final void watch(Text text) {
		text.addModifyListener(this);
	}

	public final void modifyText(ModifyEvent e) {
		this.callback.run();
	}
}
