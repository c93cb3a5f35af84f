/*
 * Disposes the window's shell as soon as it loses activation, closing it.
 */
package nortania;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class ShellDeactivateListener2 extends ShellAdapter {
	private ResizableWindow host;

	ShellDeactivateListener2(ResizableWindow host) {
		this.host = host;
	}

	@Override
	public final void shellDeactivated(ShellEvent e) {
		host.shell.dispose();
	}
}
